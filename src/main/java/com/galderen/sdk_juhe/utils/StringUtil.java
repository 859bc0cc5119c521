package com.galderen.sdk_juhe.utils;

import android.os.SystemClock;

public class StringUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one delay in the past makes the very first call never count as fast.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /** True when called again within a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        // The time is updated on every call, fast or not, so steady rapid taps keep reporting
        // fast.
        lastClickTime = now;
        return fast;
    }
}
