/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi): no map engine runs here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }
}
