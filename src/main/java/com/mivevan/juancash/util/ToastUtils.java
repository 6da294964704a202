package com.mivevan.juancash.util;

import android.content.Context;
import android.widget.Toast;

import com.mivevan.juancash.JuanCashApplication;

/**
 * Keeps one shared Toast so a new short message replaces the visible text instead of queuing
 * behind it.
 */
public class ToastUtils {
    private static Toast sToast;
    private static Toast shortToast;

    /**
     * Duration 0 is Toast.LENGTH_SHORT. It is reset on reuse because makeText may have left a long
     * toast in sToast.
     */
    public static void makeShort(Context context, String str) {
        Toast toast = sToast;
        if (toast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), str, 0);
        } else {
            toast.setText(str);
            sToast.setDuration(0);
        }
        sToast.show();
    }

    public static void makeShort(String str) {
        Toast toast = sToast;
        if (toast == null) {
            sToast = Toast.makeText(JuanCashApplication.getInstance2(), str, 0);
        } else {
            toast.setText(str);
            sToast.setDuration(0);
        }
        sToast.show();
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG. This replaces sToast, so later makeShort calls reuse this
     * instance.
     */
    public static void makeText(String str) {
        sToast = Toast.makeText(JuanCashApplication.getInstance2(), str, 1);
        sToast.show();
    }

    public static void makeText2(Context context, String str) {
        sToast = Toast.makeText(context.getApplicationContext(), str, 1);
        sToast.show();
    }
}
