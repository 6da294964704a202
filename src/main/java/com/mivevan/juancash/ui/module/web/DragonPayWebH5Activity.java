/*
 * Loads a web page into the layout's WebView with a progress bar and sets up the title bar's back
 * and add buttons. The page address, title and ids come from the inherited configPages and
 * pageParams. onInit calls the parent init and then initView, which needs webView already assigned
 * by createWebView. resolveUrl stores title, pageId, procId and articleKey as side effects before
 * it returns the URL. onDestroy detaches the WebView and tears it down.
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

public class DragonPayWebH5Activity extends BaseWebActivity implements TitleBar.OnBackClickListener {
    WebView webView;
    TitleBar titleBar;
    String title = "Juancash";
    String procId = "";
    @Deprecated
    String articleKey = "";
    int pageId = 0;

    ProgressBar progressBar;

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        // webView is only assigned in createWebView, so that must have run before this line.
        webView.loadUrl(resolveUrl());
        titleBar.setBackListener(this);
        // articleKey was just filled by resolveUrl, so the add button shows only when no
        // articleKey came in the page params.
        titleBar.setAddVisibility(TextUtils.isEmpty(articleKey) ? View.VISIBLE : View.GONE);
        // The add button opens the cash explanation for the pageId that resolveUrl stored.
        titleBar.setAddListener(view -> CashRecordRepository.INSTANCE.openCashExplain(DragonPayWebH5Activity.this, pageId));
    }

    @Override
    protected WebView createWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        return webView;
    }


    public String resolveUrl() {
        String url = "";
        if (null != configPages) {
            pageId = configPages.getId();
            title = configPages.getName();
            // All three reads share one try block. If "url" is missing, toString on null throws,
            // and procId and articleKey keep their earlier values. A missing "procId" likewise
            // skips articleKey.
            try {
                url = pageParams.get("url").toString();
                procId = pageParams.get("procId").toString();
                articleKey = pageParams.get("articleKey").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        // titleBar must already be assigned; initView does this before loading the URL.
        if (!TextUtils.isEmpty(title)) titleBar.setTitle(title);
        AppLogger.instance.debug("zeus-web-url", url);
        return url;
    }

    @Override
    public int getPageType() {
        return 11;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dragon_pay_web_h5;
    }


    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // The view is removed from its parent, stopped and cleared before destroy. Any
            // exception during this teardown is printed, not rethrown.
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        }catch (Exception e){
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
        progressBar = findViewById(R.id.progressBar);
        return progressBar;
    }
}
