package com.mivevan.juancash.util.txt;

import android.text.TextUtils;

/**
 * Checks that a numeric pay password or PIN is not too simple.
 */
public class PasswordUtil {
    /**
     * False for an empty password, one that is not all digits, all the same digit (e.g. "111111")
     * or a run up or down (e.g. "123456", "654321").
     */
    public static boolean isPasswordAvailable(String password) {
        if (TextUtils.isEmpty(password) || !TextUtils.isDigitsOnly(password)) {
            return false;
        }
        boolean same = true;
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            same &= diff == 0;
            ascending &= diff == 1;
            descending &= diff == -1;
        }
        return !(same || ascending || descending);
    }
}
