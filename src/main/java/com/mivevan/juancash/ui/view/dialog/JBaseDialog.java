/*
 * A dialog that sets its layout and window size and centers itself in the constructor, so the
 * content view exists right after construction rather than only on first show.
 */
package com.mivevan.juancash.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class JBaseDialog extends Dialog {

    public JBaseDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        //设置窗口属性
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        // A height of 0 keeps the window's current height. The width is always applied, so callers
        // pass either pixels or a LayoutParams constant.
        if (height != 0) {
            layoutParams.height = height;
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
}
