/*
 * Builds and at once shows a full-width dialog anchored to the bottom of the screen, holding a
 * SetUpPinView that callers reach through getPinView. dismissDialog closes it once.
 */
package com.mivevan.juancash.ui.module.juancard.view;

import com.mivevan.juancash.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public class PinDialog {
    private Context context;
    private int themeResId;
    private Window window;
    private View contentView;
    private AlertDialog dialog;

    public PinDialog(Context context) {
        this.context = context;
        themeResId = R.style.PinDialogTheme;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_juan_card_pin, null);

        dialog = new AlertDialog.Builder(this.context, themeResId).create();
        dialog.setCancelable(true);
        // The window content, size, gravity and animation are set after show.
        dialog.show();
        dialog.getWindow().setDimAmount(0.4f);

        window = dialog.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height fitted to the
        // content.
        window.setLayout(-1, -2);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.PinDialogAnim);
        window.setGravity(Gravity.BOTTOM);
    }

    public SetUpPinView getPinView() {
        return contentView.findViewById(R.id.pay_View);
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                // Nulling the fields makes later calls no-ops. A dialog that is not showing is
                // left as it is.
                dialog = null;
                window = null;
            }
        }
    }
}
