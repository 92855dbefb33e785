package com.easemob.redpacketui.utils;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely (within MIN_INTERVAL), so it can be ignored.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime > 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
