/*
 * Builds a Context whose resources use a given Locale.
 */
package com.mivevan.juancash.util.common

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class MyContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        /**
         * From API 24 it sets a LocaleList and also makes it the process default. From API 17 it
         * sets a single locale. Both paths derive a new configuration context. The branch below is
         * taken from API 17 up, since the KITKAT test is already covered by JELLY_BEAN_MR1.
         */
        fun wrap(context: Context, newLocale: Locale): ContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)
                val localeList = LocaleList(newLocale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                context = context.createConfigurationContext(configuration)
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT || sdkInt >= Build
                            .VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(newLocale)
                context = context.createConfigurationContext(configuration)
            }
            // This runs on every API level. It is the only step that applies the locale below API
            // 17, where no new context is created.
            res.updateConfiguration(configuration, res.displayMetrics)
            return ContextWrapper(context)
        }

        fun wrapConfiguration(context: Context, config: Configuration): Context {
            // Unlike wrap, this takes a ready-made Configuration and changes neither the defaults
            // nor the original resources.
            return context.createConfigurationContext(config)
        }
    }
}
