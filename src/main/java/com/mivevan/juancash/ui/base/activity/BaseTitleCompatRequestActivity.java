/*
 * Colors the status bar of a request-capable activity, choosing the technique by Android version.
 * A subclass calls applyStatusBarStyle with the id of the view at the top of its layout. On 6.0
 * and newer that view is passed to AppUtils.setStatusBarStyle, on 5.0–5.1 the window's status bar
 * color is set directly, and on 4.4 a colored strip is laid over a translucent status bar. Below
 * 4.4 nothing changes.
 */
package com.mivevan.juancash.ui.base.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.framework.logger.AppUtils;

/**
 * 包含请求处理相关的基类activity
 *
 */
public class BaseTitleCompatRequestActivity extends RequestActivity {

    /**
     * view如果不是在window根部的话就需要view的id
     *
     * @param viewId
     */
    protected void applyStatusBarStyle(int viewId) {
        // Branches are checked newest first, so each device takes exactly one path; viewId is only
        // read on 6.0 and newer.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            AppUtils.setStatusBarStyle(this, findViewById(viewId));
        } else if (version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {
            setStatusBarColorLollipop();
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            addStatusBarTint();
        }
    }

    /**
     * Android 4.4 直接在顶部加状态栏颜色条
     */
    private void addStatusBarTint() {
        Window window = getWindow();
        // Translucent status lets the decor content extend under the status bar, which is what
        // makes the strip added below show there.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        // The strip uses a fixed 20 dp height, not a height read from the device.
        int statusBarHeight = AppUtils.dpToPx(20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.parseColor("#5097FB"));
        decorView.addView(statusBarView);
    }

    /**
     * Android 5.0 使用 statustBar Color
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColorLollipop() {
        Window window = getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#5097FB"));
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
    }
}
