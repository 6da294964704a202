package com.mivevan.juancash.util.common.language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Preferences of LocalManageUtil: the chosen language code (0 follows the system, 1 Chinese,
 * 2 Taiwan, 3 English) and the system locale last seen.
 */
public class SPUtil {
    private static final String SP_NAME = "language_setting";
    private static final String TAG_LANGUAGE = "language_select";
    private static final String TAG_SYSTEM_LANGUAGE = "system_language";
    private static final String TAG_SYSTEM_COUNTRY = "system_country";
    private static volatile SPUtil instance;

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        // The Application's attachBaseContext calls this with its base context, whose application
        // context is not set yet: the base context itself then opens the preferences.
        Context app = context.getApplicationContext();
        preferences = (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }

    public void saveLanguage(int select) {
        preferences.edit().putInt(TAG_LANGUAGE, select).apply();
    }

    public int getSelectLanguage() {
        return preferences.getInt(TAG_LANGUAGE, 0);
    }

    /**
     * The saved system locale, or the current default when none was saved yet.
     */
    public Locale getSystemCurrentLocal() {
        String language = preferences.getString(TAG_SYSTEM_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, preferences.getString(TAG_SYSTEM_COUNTRY, ""));
    }

    public void setSystemCurrentLocal(Locale locale) {
        preferences.edit()
                .putString(TAG_SYSTEM_LANGUAGE, locale.getLanguage())
                .putString(TAG_SYSTEM_COUNTRY, locale.getCountry())
                .apply();
    }
}
