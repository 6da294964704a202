package com.android.framework.prefs;

import android.content.Context;

/**
 * Reads the app's preferences file, the one the app's SharedPreferencesUtils writes.
 */
public class PrefsHelper {

    private static final String FILE_NAME = "share_date";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
