/*
 * Shows status tips as toasts. showTips builds a one-off toast, while an instance re-shows the
 * same message every second for a set time. startCountdown starts a CountDownTimer and the
 * repeatShow loop together, and the loop posts itself on the handler every 1000 ms while paused is
 * false. When the timer finishes, or when stop() is called directly, stop() cancels the toast, the
 * timer and all handler posts, then sets paused. Toasts for the loop come from ToastFactory, so
 * they share its single Toast.
 */
package com.android.framework.widget.toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.R;

/**
 * 倒计时 带提示图标和级别的提示信息
 */
public class CountdownToast {

    private Context context;

    private String status;

    private int gravity;

    private String message;

    private Toast toast;

    private ToastCountdown countdown;

    /**
     * Created on the constructing thread's Looper, so the instance must be built on a thread that
     * has one, usually the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Starts true so the first startCountdown call begins the cycle. stop() sets it back and drops
     * the pending re-show, which ends the re-show loop.
     */
    private boolean paused = true;

    public CountdownToast(Context context, String status, String message) {
        this.message = message;
        this.context = context;
        this.status = status;
    }

    private class ToastCountdown extends CountDownTimer {
        public ToastCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            stop();
        }
    }


    public static void showTips(Context context, String status, String message) {
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.tips_toast, null);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        int resId = R.drawable.ic_common_tips_default;
        // Status matching is exact and case-sensitive; null or any other value keeps the default
        // icon.
        if ("SUCCESS".equals(status)) {
            resId = R.drawable.ic_common_tips_ok;
        } else if ("ERROR".equals(status)) {
            resId = R.drawable.ic_common_tips_error;
        } else if ("WARNING".equals(status)) {
            resId = R.drawable.ic_common_tips_warn;
        }
        ivStatus.setImageResource(resId);
        tvMessage.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        int duration = ToastHelper.INSTANCE.calculateDuration(message);
        // Values above 5 give LENGTH_LONG and all others give LENGTH_SHORT.
        if (duration > 5) {
            duration = Toast.LENGTH_LONG;
        } else {
            duration = Toast.LENGTH_SHORT;
        }
        toast.setDuration(duration);

        toast.show();
    }

    private void repeatShow() {
        if (paused) {
            return;
        }
        toast = ToastFactory.createToast(context, status, message);
        // A gravity of 0 means unset and falls back to centered.
        if (gravity == 0) {
            gravity = Gravity.CENTER;
        }
        toast.setGravity(gravity, 0, 0);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                repeatShow();
            }
        }, 1000);
    }


    public void stop() {
        if (toast != null) {
            toast.cancel();
        }
        if (countdown != null) {
            countdown.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        paused = true;
    }

    public void startCountdown(int duration) {
        // With duration 3000 the toast is shown at about 0, 1000 and 2000 ms, and onFinish stops
        // it at 3000. If the cycle is already running, paused is false and nothing is started.
        countdown = new ToastCountdown(duration, 1000);
        if (paused) {
            countdown.start();
            paused = false;
            repeatShow();
        }
    }


}
