package com.easemob.redpacketui.utils;

/**
 * Numbers from the server's text fields.
 */
public class NumberUtils {

    private static final NumberUtils INSTANCE = new NumberUtils();

    public static NumberUtils getInstance() {
        return INSTANCE;
    }

    /** The text as an int; 0 when it is empty or no number. */
    public int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
