package com.mivevan.juancash.util;

import android.os.Build;

/**
 * Phone maker checks for device-specific workarounds.
 */
public class BrandUtils {
    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
