/*
 * Converts an epoch timestamp string into a formatted date string.
 */
package com.mivevan.juancash.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getStringToMills(String mills, String format) {
        // A ten-digit value is taken as seconds and padded to milliseconds, so "1234567890"
        // becomes "1234567890000". Unparseable input falls back to the current time, and mills
        // must not be null.
        if (mills.length() == 10) {
            mills = mills + "000";
        }
        long nowLong = System.currentTimeMillis();
        try {
            nowLong = Long.parseLong(mills);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Date date = new Date(nowLong);
        // An empty or null format falls back to the default pattern in the device locale.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
