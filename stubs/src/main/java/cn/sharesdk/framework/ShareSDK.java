/*
 * Stand-in for the ShareSDK social sharing SDK (cn.sharesdk): no sharing service runs here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx;
    }
}
