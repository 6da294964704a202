/*
 * Shows one dimmed loading dialog for the whole app through a single static instance. show builds
 * a fresh dialog only when none is showing, and it displays the dialog only for an Activity that
 * is not finishing. dismiss closes the dialog and clears the static reference, so the next show
 * starts over.
 */
package com.mivevan.juancash.ui.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivevan.juancash.R;

public class LoadDialog extends Dialog {

    /**
     * Shared by every show and dismiss call; null or a non-showing dialog both let show create a
     * new one.
     */
    private static LoadDialog loadDialog = null;
    private TextView mShowMessage;
    private boolean canNotCancel = false;
    private String tipMsg;

    public LoadDialog(Context context, boolean canNotCancel, String tipMsg) {
        super(context);
        this.canNotCancel = canNotCancel;
        this.tipMsg = tipMsg;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The panel theme is applied to the context before setContentView, so the layout is
        // inflated with it.
        getContext().setTheme(android.R.style.Theme_Panel);
        setContentView(R.layout.dialog_load);
        // With an empty message the dialog_tips text from the layout is kept.
        if (!TextUtils.isEmpty(this.tipMsg)) {
            mShowMessage = (TextView) findViewById(R.id.dialog_tips);
            mShowMessage.setText(this.tipMsg);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assignment rather than OR-ing leaves dim-behind as the only window flag; 0.5 darkens the
        // screen behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when canNotCancel is set, and then tipMsg is shown as a toast
        // instead of closing; otherwise Dialog handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            com.android.framework.widget.ToastUtil.show(getContext(), tipMsg);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static void dismiss(Context contexts) {
        try {
            // For a finishing activity a showing dialog is dismissed before the reference is dropped.
            if ((contexts instanceof AppCompatActivity) && ((AppCompatActivity) contexts).isFinishing()) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                loadDialog = null;
                return;
            }
            if (loadDialog != null && loadDialog.isShowing()) {
                // When the dialog's own activity is finishing, the reference is only dropped and
                // dismiss is not called.
                if ((loadDialog.getContext() != null) && (loadDialog.getContext() instanceof AppCompatActivity) && ((AppCompatActivity) loadDialog.getContext()).isFinishing()) {
                    loadDialog = null;
                    return;
                }
                loadDialog.dismiss();
                loadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the reference after any failure lets a later show create a new dialog.
            loadDialog = null;
        }
    }

    /**
     * 显示
     *
     * @param context
     */
    public static void show(Context context) {
        if ((context instanceof Activity) && (context == null || ((Activity) context).isFinishing())) {
            return;
        }
        show(context, null, false);
    }

    /**
     * 显示
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    private static void show(Context context, String msg, boolean canNotCancel) {
        if ((context instanceof AppCompatActivity) && ((AppCompatActivity) context).isFinishing()) {
            return;
        }
        // A call while a dialog is showing does nothing, so the dialog keeps the message of the
        // first call.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }

        if (context != null) {
            loadDialog = new LoadDialog(context, canNotCancel, msg);
        }
        // A non-null context that is not an Activity still builds a dialog, but that dialog is
        // never shown; a null context leaves the old reference in place and shows nothing.
        if (loadDialog != null && !loadDialog.isShowing() && (context instanceof Activity)) {
            if (!((Activity) context).isFinishing()) {
                loadDialog.show();
            }
        }
    }
}
