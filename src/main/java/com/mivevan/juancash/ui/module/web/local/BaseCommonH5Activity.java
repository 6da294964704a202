/*
 * Abstract base for in-app H5 pages shown in a WebView under a custom title bar with back, close
 * and more buttons, an applet info panel, and loading and error views. onInit resolves the local
 * H5 app folder. initView then finds the views, loads the address from getUrl2, and routes button
 * clicks through onClick to the abstract clickBack, clickCloe and clickMore. setBarColorByConfigs
 * reads page configs from the intent and applies their navigation style to the title bar and
 * status bar. Back presses walk the WebView history before leaving, and showError's retry calls
 * loadData, which is empty here.
 */
package com.mivevan.juancash.ui.module.web.local;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.framework.logger.StatusBar;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.applet.AppletBean;
import com.mivevan.juancash.bean.pages.ClienPageVO;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.ui.module.web.BaseWebActivity;
import com.mivevan.juancash.util.file.FileUtils;
import com.mivevan.juancash.util.help.QmkjAppUtils;

import java.util.HashMap;

public abstract class BaseCommonH5Activity extends BaseWebActivity implements View.OnClickListener {
    String title = "";

    /**
     * 本地H5应用基础目录
     */
    public String h5AppFolder = "";


    WebView pageWebView;
    ProgressBar pageProgressBar;
    private View titleBarView;
    private View backButton;
    private ImageView backIcon;
    private ImageView closeButton;
    private LinearLayout titleBarLayout;
    private View titleDivider;
    private ImageView moreButton;
    protected TextView titleText;
    protected TextView errorText;
    protected View appletView;
    protected View errorView;
    protected View loadingView;


    boolean finishWhenBack;
    private int fromType;

    private void initView() {
        titleBarView = findViewById(R.id.view_status_bar);

        // Sizes the status bar placeholder before the other views are looked up;
        // applyNavigationStyle later rebinds this field to a different view.
        QmkjAppUtils.INSTANCE.setTitleStatusBarHeight(this, titleBarView.getLayoutParams());

        backButton = findViewById(R.id.backBtn);
        backIcon = findViewById(R.id.backIcon);
        closeButton = findViewById(R.id.closeButton);
        titleBarLayout = findViewById(R.id.titleBarLayout);
        titleDivider = findViewById(R.id.titleDivider);
        moreButton = findViewById(R.id.moreButton);
        titleText = findViewById(R.id.title_tv);
        errorText = findViewById(R.id.error_text);
        appletView = findViewById(R.id.applet_view);

        errorView = findViewById(R.id.error_layout);
        loadingView = findViewById(R.id.loading_view);


        //H5硬件加速
        pageWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // getUrl2 runs twice here, rereading the intent and resetting the title each time.
        // titleText must already be bound, because getUrl2 writes to it when a title is passed.
        if(getUrl2()!=null){
            pageWebView.loadUrl(getUrl2());
        }

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public String getUrl2() {
        fromType = getIntent().getIntExtra("key_from", 0);
        String url = getIntent().getStringExtra("key_full_url");
        finishWhenBack = getIntent().getBooleanExtra("key_finish_when_back", false);
        this.title = getIntent().getStringExtra("key_title");

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("file://")) {
            } else {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
            }
        }

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        return url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_h5;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first; the activity closes only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            //返回上个页面
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void hideAppletView() {
        if (appletView != null) {
            appletView.setVisibility(View.GONE);
        }
    }

    public boolean isAppletViewShown() {
        return (appletView != null) && (appletView.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Styling is read from the configPages argument, but the null check is on the field;
     * setBarColorByConfigs assigns the field before passing it in, so the two are the same there.
     */
    public void applyNavigationStyle(ConfigPages configPages) {
        if (this.configPages != null) {
            ClienPageVO clienPageVO = configPages.getClienPageVO();

            if (clienPageVO != null) {
                HashMap hashMap = clienPageVO.getNavigationMap();
                if (hashMap != null) {
                    // All four keys must be present, since each value is converted with toString,
                    // and both colours must be strings that Color.parseColor accepts.
                    String controlColor = hashMap.get("controlColor").toString();
                    String backgroundColor = hashMap.get("backgroundColor").toString();
                    String statusBarStyle = hashMap.get("statusBarStyle").toString();
                    String transparent = hashMap.get("transparent").toString();


                    // #333333 leaves control colours untouched. Any other value tints only the
                    // controls that are currently visible, including the divider's stroke, which
                    // requires the divider background to be a GradientDrawable.
                    if (!TextUtils.equals(controlColor, "#333333")) {
                        int color = Color.parseColor(controlColor);

                        if (backIcon != null && backIcon.getVisibility() == View.VISIBLE) {
                            backIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                        if (moreButton != null && moreButton.getVisibility() == View.VISIBLE) {
                            moreButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                            closeButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                        if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
                            titleText.setTextColor(color);
                        }

                        if (titleDivider != null && titleDivider.getVisibility() == View.VISIBLE) {
                            GradientDrawable myGrad = (GradientDrawable) titleDivider.getBackground();
                            myGrad.setStroke(1, color);
                        }
                    }


                    // backgroundColor is parsed even when it is #FFFFFF, because color2 is still
                    // used for titleBarView below.
                    int color2 = Color.parseColor(backgroundColor);
                    if (!TextUtils.equals(backgroundColor, "#FFFFFF")) {
                        if (titleBarLayout != null && titleBarLayout.getVisibility() == View.VISIBLE) {
                            titleBarLayout.setBackgroundColor(color2);
                        }
                    }

                    if (!TextUtils.equals(statusBarStyle, "white")) {
                        //状态栏字体和图标为黑色
                        StatusBar.setStatusBarStyle(this, false, false, true, true);
                    } else {
                        //状态栏字体和图标为白色。
                        StatusBar.setStatusBarStyle(this, false, false, true, false);
                    }

                    // Rebinds titleBarView from the status bar placeholder to the titleBarView id,
                    // so the code below works on this view.
                    titleBarView = findViewById(R.id.titleBarView);


                    // transparent "true" hides the bar; otherwise the bar takes the background
                    // colour, and a #FFFFFF background also forces the dark status bar style.
                    if (TextUtils.equals(transparent, "true") && titleBarView != null) {
                        titleBarView.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.equals(backgroundColor, "#FFFFFF")) {
                            //状态栏字体和图标为黑色
                            StatusBar.setStatusBarStyle(this, false, false, true, true);
                        }
                        titleBarView.setBackgroundColor(color2);
                    }
                    // Because of this return, the default style below is applied only when the
                    // configs, the page VO or the navigation map are absent.
                    return;
                }
            }
        }
        //状态栏字体和图标为黑色
        StatusBar.setStatusBarStyle(this, false, false, true, true);
    }

    public void showAppletInfo(AppletBean resultBean) {
        // Does nothing when the bean or the applet view is null; otherwise it fills the name,
        // description and organization and shows the panel.
        if (resultBean != null) {
            if (appletView != null) {
                TextView describeValue = findViewById(R.id.describe_value);
                TextView appName = findViewById(R.id.app_name);
                TextView organizationValue = findViewById(R.id.organization_value);

                appletView.setVisibility(View.VISIBLE);
                describeValue.setText(resultBean.getAppDescribe());
                appName.setText(resultBean.getName());
                organizationValue.setText(resultBean.getOrganization());
            }
        }
    }


    @Override
    public int getPageType() {
        return 0;
    }

    public void showLoading2() {
        // Relies on loadingView and errorView having been bound by initView.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showError(String msg) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            errorText.setText(msg);
        }

        // The retry listener is set again on each call; a tap hides the error view and calls
        // loadData, which is empty here unless overridden, without showing the loading view.
        findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadData();
            }
        });
    }

    public abstract void clickMore(View v);

    public abstract void clickBack(View v);

    public abstract void clickCloe(View v);

    @Override
    public void onClick(View v) {
        // Clicks from views other than the three buttons fall through with no action.
        switch (v.getId()) {
            case R.id.backBtn:
                clickBack(v);
                break;

            case R.id.closeButton:
                clickCloe(v);
                break;

            case R.id.moreButton:
                clickMore(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (pageWebView != null) {
                ViewParent parent = pageWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(pageWebView);
                }
                pageWebView.stopLoading();
                pageWebView.getSettings().setJavaScriptEnabled(false);
                pageWebView.clearHistory();
                pageWebView.clearView();
                pageWebView.removeAllViews();
                pageWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // h5AppFolder is filled before initView, so it is available from then on.
        h5AppFolder = FileUtils.INSTANCE.getBaseH5AppFolder(this);

        initView();
        //去掉上下滚动过程中的阴影
        getWebView().setVerticalFadingEdgeEnabled(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consumes the back key only while the WebView can go back; otherwise default handling
        // runs, which reaches onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ProgressBar findProgressBar() {
        pageProgressBar = findViewById(R.id.progress_bar);
        return pageProgressBar;
    }

    @Override
    protected WebView createWebView() {
        pageWebView = findViewById(R.id.webView);
        return pageWebView;
    }

    @Override
    public void setBarColorByConfigs() {
        super.setBarColorByConfigs();
        // Reloads configPages from the key_page_configs extra after the base styling, overwriting
        // the inherited field before it is passed to applyNavigationStyle.
        configPages = getIntent().getParcelableExtra("key_page_configs");
        applyNavigationStyle(configPages);
    }
}
