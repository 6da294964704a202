package com.android.framework.widget;

import android.content.Context;
import android.widget.Toast;

import com.android.framework.widget.toast.CountdownToast;

/**
 * Short toasts. The int type picks the icon: 1 success, anything else error.
 */
public class ToastUtil {

    private static final int TYPE_SUCCESS = 1;

    /**
     * Centered toast with a status icon and the message.
     */
    public static void show(Context context, int type, String msg) {
        CountdownToast.showTips(context, type == TYPE_SUCCESS ? "SUCCESS" : "ERROR", msg);
    }

    /**
     * Plain toast with the message only.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int type, String msg) {
        show(context, type, msg);
    }

    public static void showSuccess(Context context, int type, String msg) {
        show(context, type, msg);
    }
}
