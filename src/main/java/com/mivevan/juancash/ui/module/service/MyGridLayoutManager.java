/*
 * A GridLayoutManager whose vertical scrolling needs scrollEnabled as well as the superclass's
 * answer; the only constructor sets the flag true and nothing here clears it.
 */
package com.mivevan.juancash.ui.module.service;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled;

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.scrollEnabled = true;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
