/*
 * Stand-in for the JPush push SDK (cn.jpush): no push service runs here, and its calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Marks a screen as shown; there are no usage statistics to send here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Names the alias and tags that pushes would be addressed to; no push comes here. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
