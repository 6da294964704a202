/*
 * Holds folder-path strings for images and APKs, set once by the static block when the class
 * loads; the private constructor blocks outside instances.
 */
package com.mivevan.juancash.config;

import java.io.File;

public final class AppConstants {
    private AppConstants() {
    }
    private static String appName = "jCash";
    public static String imageDir;
    public static String apkDir;

    static {
        imageDir = appName + File.separator + "/img/";
        apkDir = "/apk/";
    }

    public static final AppConstants INSTANCE = new AppConstants();
}
