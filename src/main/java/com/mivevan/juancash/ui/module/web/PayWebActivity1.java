/*
 * Opens web pages in a WebView, launched through static helpers that pass a title, a full URL,
 * page configs, a local path or a value as intent extras. getUrl resolves the address and the
 * configured title from those extras, and configPages takes priority over them. initView loads
 * that address after the inherited onInit. onTitleChanged chooses between the configured title and
 * the page's own title, getPageParamsJson chooses where the parameters come from, and
 * setBarColorByConfigs styles the status bar and title bar.
 */
package com.mivevan.juancash.ui.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.android.framework.logger.AppLogger;
import com.blankj.utilcode.util.BarUtils;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pages.ClienPageVO;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.ui.view.TitleBar;
import com.mivevan.juancash.util.common.title.TitleBarHelp;

public class PayWebActivity1 extends BaseWebActivity implements TitleBar.OnBackClickListener {
    WebView pageWebView;
    ProgressBar pageProgressBar;
    String title = "";
    TitleBar titleBar;
    boolean finishWhenBack;

    /**
     * Every helper sets key_finish_when_back to false, and getUrl reads it into finishWhenBack.
     */
    public static void start(Context mContext, ConfigPages configPages) {
        Intent intent = new Intent(mContext, PayWebActivity1.class);
        intent.putExtra("key_page_configs", configPages);
        intent.putExtra("key_finish_when_back", false);
        mContext.startActivity(intent);
    }

    public static void startWithLocalPath(Context mContext, ConfigPages configPages, String localPath) {
        Intent intent = new Intent(mContext, PayWebActivity1.class);
        intent.putExtra("key_page_configs", configPages);
        intent.putExtra("key_finish_when_back", false);
        intent.putExtra("H5_LOCAL_PATH", localPath);
        mContext.startActivity(intent);
    }

    public static void startWithUrl(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, PayWebActivity1.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_full_url", url);
        intent.putExtra("key_finish_when_back", false);
        mContext.startActivity(intent);
    }

    /**
     * Only this helper supplies key_value, which getPageParamsJson returns when no configPages is
     * present.
     */
    public static void startWithUrlAndValue(Context mContext, String title, String url, String key_value) {
        Intent intent = new Intent(mContext, PayWebActivity1.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_full_url", url);
        intent.putExtra("key_finish_when_back", false);
        intent.putExtra("key_value", key_value);
        mContext.startActivity(intent);
    }

    /**
     * KEY_IS_AUTO_NEED_HTML_TITLE is read in onTitleChanged and decides whether the page's title
     * is shown when no title was passed in.
     */
    public static void startWithAutoTitle(Context mContext, String title, String url, boolean isNeedAutoTitle) {
        Intent intent = new Intent(mContext, PayWebActivity1.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_full_url", url);
        intent.putExtra("key_finish_when_back", false);
        intent.putExtra("KEY_IS_AUTO_NEED_HTML_TITLE", isNeedAutoTitle);
        mContext.startActivity(intent);
    }

    public static void startForResult(Activity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, PayWebActivity1.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_full_url", url);
        intent.putExtra("key_finish_when_back", false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onTitleChanged(String title) {
        // getUrl also resets this.title from the intent and configs, so the comparison below uses
        // the configured title.
        String url = getUrl();
        if (url == null) {
            url = "";
        }
        if(TextUtils.isEmpty(getLocalPath())){
            resolveLocalPath(getUrl());
        }


        String httpStr = "";
        if (url.startsWith("http://")) {
            httpStr = url.replace("http://", "");
        }
        String httpsStr = "";
        if (url.startsWith("https://")) {
            httpsStr = url.replace("https://", "");
        }


        boolean isTitleContainsUrl = title.contains(!url.startsWith("http://") ? httpsStr : httpStr);
        // An empty or URL-like page title is replaced by the configured title. The page title is
        // kept only when no configured title exists, and even then it is blanked if
        // KEY_IS_AUTO_NEED_HTML_TITLE is true.
        if (TextUtils.isEmpty(title) || isTitleContainsUrl) {
            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(this.title)) {
                if (getIntent().getBooleanExtra("KEY_IS_AUTO_NEED_HTML_TITLE", false)) {
                    titleBar.setTitle("");
                } else {
                    titleBar.setTitle(title);
                }
            } else {
                titleBar.setTitle(this.title);
            }
         } else {
            titleBar.setTitle(title);
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);

        //H5硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        pageWebView.loadUrl(getUrl());
        titleBar.setBackListener(this);
    }

    public String getUrl() {
        // Intent extras give the defaults; configPages, when it carries a ClienPageVO, overrides
        // both the title and the address.
        String url = getIntent().getStringExtra("key_full_url");
        finishWhenBack = getIntent().getBooleanExtra("key_finish_when_back", false);
        this.title = getIntent().getStringExtra("key_title");
        if (configPages != null) {
            ClienPageVO pageVO = configPages.getClienPageVO();
            if (pageVO != null) {
                this.title = pageVO.getTitle();
                // The h5LocalPage client type points at a local file. When its localPath param is
                // a non-empty String, the address is getLocalPath() joined directly with it, with
                // no separator added; otherwise the page's url is used.
                if(configPages.getClientType().equals("h5LocalPage") && pageVO.getPageParams()!=null && pageVO.getPageParams().get("localPath")!=null && pageVO.getPageParams().get("localPath") instanceof String && !TextUtils.isEmpty((String) pageVO.getPageParams().get("localPath"))){
                    url = getLocalPath() + pageVO.getPageParams().get("localPath");
                }else {
                    url = pageVO.getUrl();
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            AppLogger.instance.errorWithTag("zeus-web-url", url);
            if (TextUtils.isEmpty(getLocalPath())&& (!url.startsWith("http://") && !url.startsWith("https://"))) {
                url = "http://" + url;
            }
        }

        // Can be null when neither an extra nor configPages supplied an address, which
        // onTitleChanged turns into an empty string.
        return url;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed; any
        // exception during this teardown is printed and swallowed.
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
        initView();
    }


    @Override
    public String getPageParamsJson() {
        String value = getIntent().getStringExtra("key_value");
        // With configPages the base class builds the JSON; otherwise the raw key_value extra is
        // returned, which is null for every helper except startWithUrlAndValue.
        if (configPages != null) {
            return super.getPageParamsJson();
        } else {
            return value;
        }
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
        // Below API 23 the fixed blue_common colour goes to BarUtils.setStatusBarColor. From 23 on, the colour comes
        // from the page configuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.blue_common));
        } else {
            TitleBarHelp.INSTANCE.setControlColor(this, titleBar, configPages);
        }
        // hideDivider runs on both API paths, but only once titleBar has been found.
        if (titleBar != null) {
            titleBar.hideDivider();
        }
    }
}
