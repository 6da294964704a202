package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The list divider: the theme's list divider (androidx DividerItemDecoration), or a 1 px line in
 * the given colour.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * @param colorRes colour resource of the line
     */
    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        super(context, orientation);
        final int color = ContextCompat.getColor(context, colorRes);
        Drawable line = new ColorDrawable(color) {
            @Override
            public int getIntrinsicHeight() {
                return 1;
            }

            @Override
            public int getIntrinsicWidth() {
                return 1;
            }
        };
        setDrawable(line);
    }
}
