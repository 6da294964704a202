/*
 * Stand-in for multi-languages' (jokar) com.github.jokar.multilanguages.library.MultiLanguage (the
 * library is not served): applies the Locale chosen through the LanguageLocalListener to a Context
 * (wrapped for attachBaseContext) and to the application's resources.
 */
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class MultiLanguage {
    private static LanguageLocalListener languageLocalListener;

    public static void init(LanguageLocalListener listener) {
        languageLocalListener = listener;
    }

    /**
     * Returns newBase wrapped so that its resources use the chosen Locale.
     */
    public static Context setLocal(Context newBase) {
        Locale locale = getSetLocale(newBase);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        applyLocale(config, locale);
        return newBase.createConfigurationContext(config);
    }

    /**
     * Puts the chosen Locale into the application's resources and the default Locale.
     */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = app.getResources();
        Locale locale = getSetLocale(app);
        Configuration config = new Configuration(resources.getConfiguration());
        applyLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Locale.setDefault(locale);
    }

    /**
     * After a system configuration change the application's resources follow the system again:
     * the chosen Locale is put back.
     */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }

    public static Locale getSystemLocal(Context context) {
        return getSystemLocal(context.getResources().getConfiguration());
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocal(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    private static Locale getSetLocale(Context context) {
        Locale locale = languageLocalListener != null ? languageLocalListener.getSetLanguageLocale(context) : null;
        return locale != null ? locale : getSystemLocal(context);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        config.setLayoutDirection(locale);
    }
}
