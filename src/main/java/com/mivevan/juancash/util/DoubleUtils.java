package com.mivevan.juancash.util;

import android.os.SystemClock;

/**
 * Guards click handlers against repeated taps.
 */
public class DoubleUtils {
    /** Taps closer together than this count as one. */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous tap was less than MIN_CLICK_INTERVAL ms ago; the caller then ignores
     * this tap. A tap that passes starts a new window.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
