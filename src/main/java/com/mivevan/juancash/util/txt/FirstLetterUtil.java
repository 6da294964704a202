package com.mivevan.juancash.util.txt;

import android.text.TextUtils;

/**
 * First letters of a name, used to group contacts.
 */
public class FirstLetterUtil {
    /**
     * The first character of each word, e.g. "jd" for "John Doe". Text without letters or digits
     * gives "".
     */
    public static String getSpells(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder spells = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    spells.append(Character.toLowerCase(c));
                    break;
                }
            }
        }
        return spells.toString();
    }
}
