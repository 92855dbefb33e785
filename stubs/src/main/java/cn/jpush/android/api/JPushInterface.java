/*
 * Stand-in for the JPush push SDK (cn.jpush): no push service runs here. It keeps the settings
 * that the app gives it so that its calls have an effect that can be read back.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
