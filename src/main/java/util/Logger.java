/*
 * Thin wrappers over android.util.Log at info, debug and error levels; String.valueOf makes a null
 * message print as "null".
 */
package util;

import android.util.Log;

/**
 * Log lines of the red-packet requests.
 */
public class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
