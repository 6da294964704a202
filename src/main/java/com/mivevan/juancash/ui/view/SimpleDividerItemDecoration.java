/*
 * Draws a horizontal divider below each visible RecyclerView child. getItemOffsets reserves
 * mDividerHeight pixels under every item. After the children are drawn, onDrawOver paints the
 * drawable just below each one, across the parent's width minus its horizontal padding.
 */
package com.mivevan.juancash.ui.view;

import com.mivevan.juancash.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private int mDividerHeight;

    /**
     * Uses the app's default divider drawable. dividerHeight is in pixels and sets both the
     * reserved gap and the height of the painted strip.
     */
    public SimpleDividerItemDecoration(Context context, int dividerHeight) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_item_decoration);
        mDividerHeight = dividerHeight;
    }

    public SimpleDividerItemDecoration(Context context, Drawable divider, int dividerHeight) {
        // A null drawable falls back to the default resource, so mDivider is set whichever
        // constructor is used.
        if (divider == null) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.divider_item_decoration);
        } else {
            mDivider = divider;
        }
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Replaces whatever the superclass set with a bottom-only offset, applied to every item
        // including the last.
        outRect.set(0, 0, 0, mDividerHeight);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts below the child's bottom margin. For example, a bottom of 300, a
            // margin of 8 and a height of 2 give a strip from y 308 to 310.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
