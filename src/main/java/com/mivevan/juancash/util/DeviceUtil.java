package com.mivevan.juancash.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device identity sent with login and sms requests.
 */
public class DeviceUtil {
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
