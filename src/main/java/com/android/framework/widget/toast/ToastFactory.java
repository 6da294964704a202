/*
 * Builds status tip toasts on a single shared Toast. Each call inflates a fresh tips_toast view
 * with an icon chosen from the status and the message text, sets that view on the shared Toast and
 * returns the same object. Callers that hold an earlier return therefore see its view replaced by
 * later calls.
 */
package com.android.framework.widget.toast;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.R;

/**
 * toast 工厂类
 */
public class ToastFactory {

    /**
     * One Toast for the whole process, built with the application Context and held in a
     * static field.
     */
    private static Toast sharedToast;

    public static Toast createToast(Context context, String status, String message) {
        if (sharedToast == null) {
            sharedToast = new Toast(context.getApplicationContext());
        }
        View view = View.inflate(context.getApplicationContext(), R.layout.tips_toast, null);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        int resId = R.drawable.ic_common_tips_default;
        // An unknown or null status keeps the default icon.
        if ("SUCCESS".equals(status)) {
            resId = R.drawable.ic_common_tips_ok;
        } else if ("ERROR".equals(status)) {
            resId = R.drawable.ic_common_tips_error;
        } else if ("WARNING".equals(status)) {
            resId = R.drawable.ic_common_tips_warn;
        }
        ivStatus.setImageResource(resId);
        tvMessage.setText(message);
        sharedToast.setView(view);
        return sharedToast;
    }
}
