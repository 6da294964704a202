/*
 * Shows a pay dialog anchored to the bottom of the screen, filled with the pay password layout,
 * and hands out the PayPassView inside it.
 */
package com.mivevan.juancash.ui.module.pay.paytype;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.mivevan.juancash.R;


public class PayPassDialog {
    private AlertDialog dialog;
    private View contentView;
    private Window window;
    private Context context;
    private int themeRes;

    /**
     * The dialog is shown inside the constructor and its window is set up after show(), so
     * creating this object puts it on screen at once. Back can close it; a tap outside cannot.
     */
    public PayPassDialog(Context context) {
        this.context = context;
        themeRes = R.style.PayDialog;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_pay_layout, null);
        dialog = new AlertDialog.Builder(this.context, themeRes)
                .create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setDimAmount(0.4f);
        window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.PayDialogAnim);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Nulls the dialog, so a second call does nothing. contentView is kept, so getPayPassView
     * still works afterwards.
     */
    public void dismiss(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            window = null;
        }
    }

    public PayPassView getPayPassView(){
        return contentView.findViewById(R.id.ppvPay);
    }
}
