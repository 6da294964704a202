/*
 * Keeps a focused EditText visible when the soft keyboard opens. onResume finds the first
 * ScrollView in the content view and listens for layout changes on it. onLayoutChange treats a
 * bottom edge that shrinks by more than a third of the display height as the keyboard appearing,
 * then scrolls so the remembered EditText's bottom clears the new edge. focusedEditText is set
 * only if subclasses register this activity as their EditTexts' focus listener.
 */
package com.mivevan.juancash.ui.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;

/**
 * 带有编辑框的Activity，获取焦点的时候，自动滑动到合适的位置
 */
public class BaseEditActivity extends AppCompatActivity implements View.OnLayoutChangeListener, View.OnFocusChangeListener {

    private EditText focusedEditText; //输入框
    private ScrollView scrollView;//ScrollView
    private boolean needScroll = true; //是否需要滚动
    /**
     * Kept so onDestroy can remove a delayed scroll that is still pending.
     */
    private Runnable scrollRunnable;
    private int scrollOffset; //滚动偏移量

    public View getContentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());

        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scrollView != null) {
            scrollView.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            focusedEditText = (EditText) v;
        }
    }

    @Override
    public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = getWindowManager().getDefaultDisplay().getHeight();
        height = height / 3;
        if (scrollView != null && needScroll) {
            // Once the ScrollView cannot scroll further down this turns false and stays false,
            // because it is re-checked only while still true.
            needScroll = scrollView.canScrollVertically(1);
        }
        // Example: a 1920-pixel display gives a threshold of 640. A bottom that drops from 1800 to
        // 1000 shrinks by 800, so it counts as the keyboard opening. Zero bounds are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > height) {
            if (focusedEditText != null) {
                int[] outLocation = new int[2];
                focusedEditText.getLocationOnScreen(outLocation);
                int x = outLocation[0];
                final int y = outLocation[1] + focusedEditText.getHeight();
                //判断是否已被键盘遮挡了
                if (y > bottom) {
                    if (scrollView != null) {
                        if (needScroll) {
                            scrollRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollBy(0, y - bottom + scrollOffset);
                                }
                            };
                            scrollView.postDelayed(scrollRunnable, 100);
                        } else {
                            scrollView.scrollBy(0, y - bottom + scrollOffset);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scrollView == null) {
            scrollView = findScrollView(getContentView());
        }
        // The ScrollView is looked up only on the first resume.
        getContentView().addOnLayoutChangeListener(this);
    }

    /**
     * Depth-first search in child order that returns the first ScrollView found. It returns null
     * if there is none, and then no scrolling happens.
     */
    private ScrollView findScrollView(View view) {
        if (view instanceof ScrollView) {
            return (ScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScrollView found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
