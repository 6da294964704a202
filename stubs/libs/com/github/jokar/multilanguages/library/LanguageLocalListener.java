/*
 * Stand-in for multi-languages' (jokar) com.github.jokar.multilanguages.library.LanguageLocalListener
 * (the library is not served): tells MultiLanguage which Locale the user chose.
 */
package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {
    Locale getSetLanguageLocale(Context context);
}
