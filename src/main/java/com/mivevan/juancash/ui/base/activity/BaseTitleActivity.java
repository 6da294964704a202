/*
 * Sets up the status bar and window behaviour for screens built on BaseActivity. onCreate sets a
 * white default bar color, runs super and calls the onInit hook. It then colors the status bar
 * through setBarColorByConfigs when a page config of a non-mapping type is present, and through
 * setBarColor otherwise. Last, it applies the navigation-bar workaround and, when hideKeyBoard is
 * true, the soft input mode. Setters such as setNonTranslucentColor, setIsDarkTheme,
 * setSoftInputMode and setWindowListener take effect only if called before these steps, for
 * example from onInit.
 */
package com.mivevan.juancash.ui.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.android.framework.logger.StatusBar;
import com.blankj.utilcode.util.BarUtils;
import com.luck.picture.lib.R;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.AndroidWorkaround;
import com.mivevan.juancash.util.common.title.TitleBarHelp;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;

/**
 * @类名: BaseTitleActivity
 */
public class BaseTitleActivity extends BaseActivity {
    private boolean mDisplayBack = true;
    private boolean mDisplayTitleBar = false;
    private View mView;
    /**
     * -1 means no override, and the default mode, adjust-resize with the keyboard always hidden,
     * is used instead.
     */
    private int softInputMode = -1;
    /**
     * Holds a color resource id, not a color value; ContextCompat.getColor resolves it.
     */
    private int nonTranslucentColor = -1;
    private boolean isDark = true;///是否是亮色模式,黑色字体
    AndroidWorkaround.WindowListener listener;

    private void setBarColor() {

        //设置顶部状态栏颜色
        TitleBarHelp titleBarHelp = TitleBarHelp.INSTANCE;
        TitleBar customTitleBar = titleBarHelp.getTitleBar(getWindow().getDecorView());
        int statusBarColor;
        //设置 title bar
        if (customTitleBar != null) {
            //自定义title bar 系统栏字体颜色，白色（false）还是黑色（true）
            if (titleBarHelp.isLightTitle(customTitleBar)) {
                //黑色
                this.setDarkTheme(isDark);
            }
            //自定义title bar 状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6.0 and later getBgColor is used directly as a color value. Below
                // that it is treated as a resource id and falls back to blue_common when it is not
                // positive.
                statusBarColor = customTitleBar.getBgColor();
            } else {
                int colorId = customTitleBar.getBgColor() > 0 ? customTitleBar.getBgColor() : R.color.blue_common;
                statusBarColor = androidx.core.content.ContextCompat.getColor(this, colorId);
            }
        } else {
            //默认状态
            //原生 title bar 系统栏字体颜色，白色（false）还是黑色（true）
            if (titleBarHelp.isLightCustomTitle(this, nonTranslucentColor)) {
                this.setDarkTheme(isDark);
            }
            statusBarColor = androidx.core.content.ContextCompat.getColor(this, nonTranslucentColor);

        }
        BarUtils.setStatusBarColor(this, statusBarColor);

    }

    public boolean getNav() {
        return true;
    }

    public boolean hideKeyBoard() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the default is in place before onInit can replace it.
        nonTranslucentColor = R.color.white;
        super.onCreate(savedInstanceState);
        onInit(savedInstanceState);
        if (configPages != null && !TextUtils.equals(configPages.getClientType(), ConfigPageHelp.TYPE_MAPPINGPAGE)) {
            setBarColorByConfigs();
        } else {
            setBarColor();
        }
        setVirtualKey();
        if (hideKeyBoard()) {
            if (softInputMode == -1) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                getWindow().setSoftInputMode(softInputMode);

            }
        }


    }

    /**
     * 初始化
     */
    public void onInit(Bundle savedInstanceState) {

    }

    public void setBarColorByConfigs() {
    }

    @Override
    public void setContentView(View v) {
        // Only this View overload is filtered; the other setContentView overloads reach the
        // superclass unchanged.
        if (!mDisplayTitleBar) {
            super.setContentView(v);
        }

    }


    // 只使用字段 isDark，参数不参与
    public void setDarkTheme(boolean dark) {
        StatusBar.setStatusBarStyle(this, false, false, true, this.isDark);
    }

    public void setIsDarkTheme(boolean isDark) {
        this.isDark = isDark;
    }


    public void setNonTranslucentColor(int color) {
        this.nonTranslucentColor = color;
    }


    public void setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
    }

    public void setVirtualKey() {
        // The listener field is passed as it stands, even when null, so setWindowListener has to
        // be called before onCreate reaches this step.
        if (getNav() && AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            View contentView = findViewById(android.R.id.content);
            AndroidWorkaround.assistActivity(contentView, listener);
        }
    }

    public void setWindowListener(AndroidWorkaround.WindowListener listener) {
        this.listener = listener;

    }


}
