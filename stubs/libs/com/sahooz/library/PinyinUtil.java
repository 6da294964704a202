// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// the Latin spelling (pinyin for Han characters) of a text. The class name is chosen here (the app used a shrunk one).
package com.sahooz.library;

import android.os.Build;

import java.util.Locale;

public class PinyinUtil {
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        String result = text.trim();
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                result = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(result);
            } catch (RuntimeException ignored) {
                // no transliteration data: keep the text as it is
            }
        }
        return result.toLowerCase(Locale.US);
    }
}
