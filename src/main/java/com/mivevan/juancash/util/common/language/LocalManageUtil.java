/*
 * Maps the language choice stored in SPUtil to a Locale and keeps that choice, and the device
 * locale, in step with the MultiLanguage library. Saving a choice writes it and then asks
 * MultiLanguage to reapply the app language. The system locale is captured separately, so the
 * "follow system" choice returns the last captured value.
 */
package com.mivevan.juancash.util.common.language;

import android.content.Context;
import android.content.res.Configuration;

import com.github.jokar.multilanguages.library.MultiLanguage;

import java.util.Locale;

public class LocalManageUtil {
    /**
     * These match switch cases 1 and 3 below; case 2 has no named constant.
     */
    public static final int LANGUAGE_INT_CN = 1;
    public static final int LANGUAGE_INT_EN = 3;
    private static final String TAG = "LocalManageUtil";

    /*
     * return Locale
     * */
    public static Locale getSetLanguageLocale(Context context) {
        SPUtil spUtil = SPUtil.getInstance(context);
        int select = spUtil.getSelectLanguage();
        // 0 follows the saved system locale, 1 is CHINA, 2 is TAIWAN and 3 is US. Any other stored
        // value also falls back to US.
        switch (select) {
            case 0:
                return getSystemLocale(context);
            case 1:
                return Locale.CHINA;
            case 2:
                return Locale.TAIWAN;
            case 3:
                return Locale.US;
            default:
                return Locale.US;
        }

    }

    /**
     * return Current System Locale
     */
    public static Locale getSystemLocale(Context context) {
        // Returns the locale last stored by saveSystemCurrentLanguage, not a fresh reading from
        // the device.
        return SPUtil.getInstance(context).getSystemCurrentLocal();
    }

    public static void saveSelectLanguage(Context context, int languageInt) {
        SPUtil.getInstance(context).saveLanguage(languageInt);
        //变更应用内语言
        MultiLanguage.setApplicationLanguage(context);
    }

    public static int getSelectLanguage(Context context) {
        SPUtil spUtil = SPUtil.getInstance(context);
        return spUtil.getSelectLanguage();
    }

    public static void saveSystemCurrentLanguage(Context context) {
        SPUtil spUtil = SPUtil.getInstance(context);
        spUtil.setSystemCurrentLocal(MultiLanguage.getSystemLocal(context));
    }

    /**
     * This overload reads the device locale from a given Configuration instead of from a Context.
     */
    public static void saveSystemCurrentLanguage(Context context, Configuration config) {
        SPUtil spUtil = SPUtil.getInstance(context);
        spUtil.setSystemCurrentLocal(MultiLanguage.getSystemLocal(config));
    }
}
