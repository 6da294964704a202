package com.mivevan.juancash.util.common.language;

import android.content.Context;
import android.text.TextUtils;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.util.SharedPreferencesUtils;

import java.util.Locale;

/**
 * The app's display language: the one chosen in SettingLanguageActivity ("key_app_language":
 * "zh" or "en"), else Chinese when the phone is set to Chinese and English otherwise.
 */
public class JuanCashLanguageUtils {
    private static final String KEY_APP_LANGUAGE = "key_app_language";

    /**
     * "zh" or "en".
     */
    public static String getAppLanguage(Context context) {
        String language = SharedPreferencesUtils.getString(context, KEY_APP_LANGUAGE, "");
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
                ? Locale.CHINESE.getLanguage() : Locale.ENGLISH.getLanguage();
    }

    public static boolean isZh(Context context) {
        return Locale.CHINESE.getLanguage().equals(getAppLanguage(context));
    }

    /**
     * The app language, read through the application context; sent to web pages and in the web
     * user agent.
     */
    public static String getLan() {
        return getAppLanguage(BaseApp.getInstance());
    }
}
