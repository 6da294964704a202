/*
 * Shows a configured web page in a WebView under a title bar whose add button opens a cash
 * explanation screen. After the inherited onInit, initView loads the address from getUrl. getUrl
 * reads the inherited configPages and pageParams, stores the page id, name and parameters in
 * fields, and sets the title. The add button's visibility and its click action then use those
 * stored fields. onDestroy detaches and tears down the WebView.
 */
package com.mivevan.juancash.ui.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.framework.logger.AppLogger;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.CashRecordRepository;
import com.mivevan.juancash.ui.view.TitleBar;

public class DragonPayWebActivity extends BaseWebActivity implements TitleBar.OnBackClickListener {
    WebView pageWebView;
    ProgressBar pageProgressBar;
    String title = "Juancash";
    TitleBar titleBar;

    String procId = "";
    @Deprecated
    String articleKey = "";
    int pageId = 0;

    private void initView() {
        titleBar = findViewById(R.id.titleBar);

        pageWebView.loadUrl(getUrl());
        titleBar.setBackListener(this);
        titleBar.setAddVisibility(TextUtils.isEmpty(articleKey)?View.VISIBLE:View.GONE);
        titleBar.setAddListener(new TitleBar.OnAddClickListener() {
            @Override
            public void onAddClick(View mView) {
                CashRecordRepository.INSTANCE.openCashExplain(DragonPayWebActivity.this, pageId);
            }
        });
    }

    public String getUrl() {
        String url = "";
        if (configPages != null) {
            // Without configPages, pageId stays 0 and the title keeps its field default.
            pageId = configPages.getId();
            title = configPages.getName();
            try {
                // Each get(...).toString() throws if its key is missing, and the catch then leaves
                // that value and every later one unset, so a missing url also skips procId and
                // articleKey.
                url = pageParams.get("url").toString();
                procId = pageParams.get("procId").toString();
                articleKey = pageParams.get("articleKey").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        }

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        AppLogger.instance.errorWithTag("zeus-web-url", url);
        return url;
    }

    @Override
    public int getPageType() {
        return 11;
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
        // The WebView is removed from its parent before it is stopped, cleared and destroyed; any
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
    public ProgressBar findProgressBar() {
        pageProgressBar = findViewById(R.id.progress_bar);
        return pageProgressBar;
    }

    @Override
    protected WebView createWebView() {
        pageWebView = findViewById(R.id.webView);
        return pageWebView;
    }
}
