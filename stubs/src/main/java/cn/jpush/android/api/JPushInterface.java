/*
 * Stand-in for the JPush push SDK (cn.jpush): no push service runs here. It keeps the alias and
 * tags that the app gives it; the other calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Marks a screen as shown; there are no usage statistics to send here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Keeps the alias and tags that pushes would be addressed to. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
        alias = newAlias;
        tags = newTags != null ? new HashSet<String>(newTags) : new HashSet<String>();
    }
}
