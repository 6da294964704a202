/*
 * A LinearLayout that keeps only the bottom system window inset for its own fitting. It records
 * the left, top and right insets in mInsets and passes them on as zero. Both the older
 * fitSystemWindows path and the newer onApplyWindowInsets path do this, and both are final, so
 * subclasses cannot change it.
 */
package com.mivevan.juancash.ui.view.fram;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public class ZLinearLayout extends LinearLayout {

    /**
     * Indices 0 to 2 hold the last left, top and right insets seen, overwritten on each inset
     * pass.
     */
    private int[] mInsets = new int[4];

    public ZLinearLayout(Context context) {
        super(context);
    }

    public ZLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.mInsets[0] = insets.left;
            this.mInsets[1] = insets.top;
            this.mInsets[2] = insets.right;
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            // For example, insets 0,72,0,48 go on as 0,0,0,48, so with fitsSystemWindows set the
            // layout pads only its bottom by 48 px.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        }
        // Below KITKAT_WATCH, super is not called and the insets are returned untouched.
        return insets;
    }

}
