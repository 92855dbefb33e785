/*
 * Holds one private static string field, reachable only inside this class.
 */
package app.log;

public class LogTags {
    private static String logTag = "PushLogSC2705";
}
