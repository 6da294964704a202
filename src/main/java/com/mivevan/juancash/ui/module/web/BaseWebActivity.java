package com.mivevan.juancash.ui.module.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivevan.juancash.bean.h5.JsBean;
import com.mivevan.juancash.bean.h5.JsData;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.util.JumpUtils;
import com.mivevan.juancash.util.json.FastJsonUtils;

import org.json.JSONObject;

/**
 * Base of the web screens: sets the subclass's layout, takes its WebView and progress bar, and
 * reports the page title, the load progress and the end of loading. Links of the app's own
 * juancash:// scheme are not loaded but handed to the app: qrcode links to handleQrCode, every
 * other one to onPayUrl.
 */
public abstract class BaseWebActivity extends RequestActivity {

    private static final String SCHEME_PREFIX = "juancash://";
    private static final String QRCODE_PREFIX = "juancash://qrcode";

    protected WebView webView;
    private ProgressBar progressBar;
    private boolean cacheEnabled = true;
    private String localPath = "";

    public abstract int getPageType();

    protected abstract int getLayoutId();

    protected abstract WebView createWebView();

    public abstract ProgressBar findProgressBar();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(getLayoutId());
        webView = createWebView();
        progressBar = findProgressBar();
        initWebSettings();
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleChanged(title == null ? "" : title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                if (url.startsWith(QRCODE_PREFIX)) {
                    handleQrCode(url);
                    return true;
                }
                if (url.startsWith(SCHEME_PREFIX)) {
                    onPayUrl(url);
                    return true;
                }
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    return false;
                }
                // tel:, mailto: and other apps' links go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                onPageReady();
                onTitleChanged(view.getTitle() == null ? "" : view.getTitle());
            }
        });
    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * The page's title, whenever the page reports one and when it has loaded.
     */
    public void onTitleChanged(String title) {
    }

    /**
     * Called when a page has finished loading.
     */
    public void onPageReady() {
    }

    /**
     * A juancash:// link the page opened (payment, red packet, page config...): routed like a deep link.
     */
    public void onPayUrl(String url) {
        JumpUtils.INSTANCE.jumpByUri(this, Uri.parse(url), false);
    }

    /**
     * A juancash://qrcode link: the code is resolved like a scanned one.
     */
    public void handleQrCode(String url) {
        JumpUtils.INSTANCE.jumpByUri(this, Uri.parse(url), false);
    }

    /**
     * Tells the page whether the image it asked to save reached the gallery (1) or not (0), through
     * the page's deviceCallback with method saveImageCallback.
     */
    public void notifySaveImage(int success) {
        JsBean jsBean = new JsBean();
        jsBean.setSuccess(success);
        JsData<JsBean> jsData = new JsData<>();
        jsData.setMethodName("saveImageCallback");
        jsData.setData(jsBean);
        String content = FastJsonUtils.toJSONString(jsData).replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("javascript:deviceCallback('" + content + "')", null);
    }

    /**
     * Set before onInit (in onCreate) to load pages without the WebView cache.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        if (webView != null) {
            webView.getSettings().setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Folder of a page loaded from local files ("file://.../"), empty for a page from the network.
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * Keeps the folder of a file:// URL as the local path; other URLs leave it as it is.
     */
    public void resolveLocalPath(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("file://") && url.lastIndexOf('/') > "file://".length()) {
            localPath = url.substring(0, url.lastIndexOf('/') + 1);
        }
    }

    /**
     * The page parameters of the server's page configuration as JSON, for the page's scripts.
     */
    public String getPageParamsJson() {
        return pageParams == null ? "{}" : new JSONObject(pageParams).toString();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }
}
