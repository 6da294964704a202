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
     * The duration is reset to Toast.LENGTH_SHORT on reuse because makeText may have left a long
     * toast in sToast.
     */
    public static void makeShort(Context context, String str) {
        Toast toast = sToast;
        if (toast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    public static void makeShort(String str) {
        Toast toast = sToast;
        if (toast == null) {
            sToast = Toast.makeText(JuanCashApplication.getInstance2(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    /**
     * Shows for Toast.LENGTH_LONG. This replaces sToast, so later makeShort calls reuse this
     * instance.
     */
    public static void makeText(String str) {
        sToast = Toast.makeText(JuanCashApplication.getInstance2(), str, Toast.LENGTH_LONG);
        sToast.show();
    }

    public static void makeText2(Context context, String str) {
        sToast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG);
        sToast.show();
    }
}
