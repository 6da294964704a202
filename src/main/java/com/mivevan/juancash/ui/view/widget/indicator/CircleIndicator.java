/*
 * Shows one dot per page, rebuilds the dots when the manager reports a new page count, and marks
 * the reported page. setLayoutManager first builds pageCount dots, then sets a page listener on
 * the manager that drives createDots and select. createDots leaves every dot faint and clears
 * selected, and select moves the solid drawable from the old dot to the new one.
 */
package com.mivevan.juancash.ui.view.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivevan.juancash.ui.view.widget.grid.PagerGridLayoutManager;

/**
 * A row of dots, one per page of a PagerGridLayoutManager; the dot of the current page is solid,
 * the others faint.
 */
public class CircleIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int NORMAL_COLOR = Color.argb(100, 255, 255, 255);

    private int selected = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setLayoutManager(PagerGridLayoutManager layoutManager, int pageCount) {
        createDots(pageCount);
        // setPageListener reports at once, so the count and the current page are already applied
        // here.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                if (pageSize != getChildCount()) {
                    createDots(pageSize);
                }
            }

            @Override
            public void onPageSelect(int pageIndex) {
                select(pageIndex);
            }
        });
        // select ignores the index already selected, so this changes nothing when the listener has
        // just marked that page.
        select(layoutManager.getCurrentPageIndex());
    }

    private void createDots(int count) {
        removeAllViews();
        selected = -1;
        // Dots are 6 dp with 3 dp margins on each side, so their centres sit 12 dp apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackground(dotDrawable(NORMAL_COLOR));
            addView(dot, params);
        }
        // A single page needs no indicator.
        setVisibility(count > 1 ? VISIBLE : GONE);
    }

    private void select(int index) {
        // Ignores repeats and indices with no dot, such as -1 or a page past the last one.
        if (index == selected || index < 0 || index >= getChildCount()) {
            return;
        }
        // The old dot is faded only if it still exists.
        if (selected >= 0 && selected < getChildCount()) {
            getChildAt(selected).setBackground(dotDrawable(NORMAL_COLOR));
        }
        getChildAt(index).setBackground(dotDrawable(SELECTED_COLOR));
        selected = index;
    }

    private static GradientDrawable dotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
