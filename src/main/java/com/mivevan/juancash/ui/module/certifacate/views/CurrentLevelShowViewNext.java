package com.mivevan.juancash.ui.module.certifacate.views;

import com.mivevan.juancash.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Both constructors inflate the content once. No constructor takes only a Context.
 */
public final class CurrentLevelShowViewNext extends LinearLayout {

    public CurrentLevelShowViewNext(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public CurrentLevelShowViewNext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private final void inflateLayout() {
        // With a null root the XML root's layout params are dropped, so width MATCH_PARENT
        // and height WRAP_CONTENT are set here.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_current_level_show_next, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
