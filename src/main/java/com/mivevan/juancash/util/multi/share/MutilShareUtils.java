/*
 * Reads and writes boolean flags in one preferences file opened in multi-process mode, so a value
 * one process writes can be read by another.
 */
package com.mivevan.juancash.util.multi.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences shared by the app's processes (the main one and the push/service ones).
 */
public class MutilShareUtils {
    private static final String FILE_NAME = "multi_process_share";

    @SuppressWarnings("deprecation")
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        // commit writes to disk before returning, so another process reading right after sees the
        // value.
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
