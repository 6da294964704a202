/*
 * Hosts a WebView page and links it to the app in both directions. onInit sets the subclass's
 * layout, takes its WebView and progress bar, applies settings and clients, and registers JsBridge
 * under the name "android". A page call arrives off the UI thread, is moved onto it and is
 * dispatched by handleJsMethod on the method name. Most answers go back through callJs to the
 * page's deviceCallback, while a pay request first goes through the server and the cashier dialog.
 * Link taps are sorted by scheme: app links are routed inside the app, web and file links load,
 * and others go to the app that handles them.
 */
package com.mivevan.juancash.ui.module.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.framework.widget.ToastUtil;
import com.blankj.utilcode.util.AppUtils;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.R;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.h5.JsBean;
import com.mivevan.juancash.bean.h5.JsData;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.config.ApiConfig;
import com.mivevan.juancash.ui.base.activity.RequestActivity;
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment;
import com.mivevan.juancash.ui.module.web.applet.AppletAuthHelper;
import com.mivevan.juancash.ui.module.web.applet.WebImageSaver;
import com.mivevan.juancash.ui.view.widget.LoadDialog;
import com.mivevan.juancash.util.JumpUtils;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;
import com.mivevan.juancash.util.json.FastJsonUtils;
import com.mivevan.juancash.util.json.JsonUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;

import java.util.HashMap;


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
    /**
     * Read once by initWebSettings; setCacheEnabled changes it later.
     */
    private boolean cacheEnabled = true;
    private String localPath = "";

    public abstract int getPageType();

    protected abstract int getLayoutId();

    protected abstract WebView createWebView();

    public abstract ProgressBar findProgressBar();

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The layout is set first. createWebView must return a WebView, because settings and the
        // bridge are applied to it straight away.
        setContentView(getLayoutId());
        webView = createWebView();
        progressBar = findProgressBar();
        initWebSettings();
        // Pages reach JsBridge as window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * What the page's scripts call as android.device(json), as BaseWebFragment's bridge: the method the json names.
     */
    public class JsBridge {
        @JavascriptInterface
        public void device(final String json) {
            // A null message is dropped, and the page gets no answer.
            if (json == null) {
                return;
            }
            final JsData<?> jsData = FastJsonUtils.fromJson(json, JsData.class);
            // @JavascriptInterface calls arrive off the UI thread, and the handlers touch views
            // and the WebView, so the work is posted to the UI thread. The raw json is passed on
            // and parsed again there.
            runOnUiThread(() -> handleJsMethod(jsData.getMethodName(), json));
        }
    }

    protected void handleJsMethod(String methodName, String data) {
        JsData<?> jsData = FastJsonUtils.fromJson(data, JsData.class);
        // The data object is turned back into a string and read as a map of strings, so each
        // handler below looks its values up by name.
        HashMap<String, String> dataMap = FastJsonUtils.fromJson(FastJsonUtils.toJSONString(jsData.getData()),
                new com.alibaba.fastjson.TypeReference<HashMap<String, String>>() {});
        JsBean jsBean = new JsBean();
        // A null method name is treated as empty and reaches default, so it is answered with a
        // null method name and an empty bean.
        switch (methodName == null ? "" : methodName) {
            // Copy, page jumps, login and KYC authorisation, and image saving return before the
            // common answer at the end. Authorisation answers later through its own callbacks.
            case "copy":
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(dataMap.get("value"));
                String prompt = dataMap.get("prompt");
                // With no prompt, the default "copied" text is shown.
                ToastUtil.show(this, Toast.LENGTH_LONG, TextUtils.isEmpty(prompt) ? getString(R.string.already_copied) : prompt);
                return;
            case "appPageJump":
            case "appPageJumpLocal":
                ConfigPageHelp.pageJumps(this, FastJsonUtils.fromJson(FastJsonUtils.toJSONString(jsData.getData()), ConfigPages.class), getLocalPath());
                return;
            case "appletsLogin":
            case "appKycAuth":
                // Each refused or agreed outcome calls its own callback name on the page. A KYC
                // agreement passes the whole server response as the data.
                AppletAuthHelper.INSTANCE.authorize(this, methodName, FastJsonUtils.toJSONString(dataMap), new com.mivevan.juancash.ui.module.web.applet.JsBridge() {
                    @Override
                    public void onKycAuthRefused() {
                        callJs("kycAuthRefuseCallback", null);
                    }

                    @Override
                    public void onLoginRefused() {
                        callJs("appletsLoginRefuseCallback", null);
                    }

                    @Override
                    public void onLoginAgreed(String code) {
                        JsBean bean = new JsBean();
                        bean.setRedirectUrl(code);
                        callJs("appletsLoginAgreeCallback", bean);
                    }

                    @Override
                    public void onKycAuthAgreed(ApiResponse<JSONObject> response) {
                        callJs("kycAuthAgreeCallback", response);
                    }
                });
                return;
            case "appSaveImage":
                // Without imageData nothing is saved.
                if (dataMap.get("imageData") != null) {
                    WebImageSaver.INSTANCE.saveImageToGallery(this, dataMap.get("imageData"));
                }
                return;
            case "getAppVersionCode":
                jsBean.setAppVersionCode(String.valueOf(AppUtils.getAppVersionCode()));
                break;
            case "getAppVersion":
                jsBean.setAppVersion(AppUtils.getAppVersionName());
                break;
            case "getAppName":
                jsBean.setAppName(AppUtils.getAppName());
                break;
            // Neither this case nor the next has a break. getToken therefore also collects the
            // token and the language, and getLanguageAndToken also collects the language. An own
            // page asking getToken gets the user id, name, level, token and language; any other
            // page gets only the language.
            case "getToken":
                // The token and the user's identity go to the app's own pages only
                if (ApiConfig.INSTANCE.isOwnPage(webView.getUrl(), getLocalPath())) {
                    jsBean.setUserid(UserInfo.getInstance().uid);
                    jsBean.setUsername(UserInfo.getInstance().getShowName());
                    jsBean.setUserLevel(UserInfo.getInstance().level);
                }
            case "getLanguageAndToken":
                if (ApiConfig.INSTANCE.isOwnPage(webView.getUrl(), getLocalPath())) {
                    jsBean.setToken(UserInfo.getInstance().token);
                }
            case "getLanguage":
                jsBean.setLanguage(JuanCashLanguageUtils.getLan());
                break;
            // The page configuration's parameters as a map, or an empty map when there are none.
            case "getPageValue":
                jsBean.setPageValue(FastJsonUtils.fromJson(getPageParamsJson(), new com.alibaba.fastjson.TypeReference<HashMap<String, String>>() {}));
                break;
            case "clientPay":
                // payResult is read as a string from the data object of the raw message.
                String payResult = JsonUtils.INSTANCE.getJsonStrFromObj(JsonUtils.INSTANCE.getJsonStr(data, "data"), "payResult");
                // A missing customPaySuccessPage counts as false. The common answer below is sent
                // at once, before the pay outcome is known. The same bean is filled later and sent
                // again as clientPayResultCallback.
                startPay(payResult, Boolean.TRUE.equals(jsData.getCustomPaySuccessPage()), jsBean);
                break;
            default:
                break;
        }
        // Answers the page under the method name it called, with whatever fields the case filled.
        callJs(methodName, jsBean);
    }

    /**
     * Hands the page's payResult to the server (v3/pay/verify) and pays the order it gives in the cashier; the page hears
     * the result through clientPayResultCallback.
     */
    private void startPay(String payResult, boolean customPaySuccessPage, JsBean jsBean) {
        // Strips one leading and one trailing double quote and every backslash, so the text
        // "{\"id\":1}" with its surrounding quotes becomes {"id":1}.
        String payStr = payResult.replaceAll("^\"|\"$", "").replace("\\", "");
        // The loading dialog is dismissed in onComplete, after success or failure.
        LoadDialog.show(this);
        execute(TradeRepository.INSTANCE.payVerify2(payStr), new LoginValidCallback<JSONObject>(this) {
            @Override
            public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                OpenPayDialogFragment payFragment = OpenPayDialogFragment.Companion.newInstance(t, customPaySuccessPage);
                // resultCode 0 adds the pay object, as a JSON object, as the result. -2 also
                // closes the dialog after the page is told. Any other code only reports the code.
                payFragment.setPayCallback((result, resultCode, pay) -> {
                    jsBean.setErrorCode(resultCode);
                    if (resultCode == 0) {
                        jsBean.setResult(FastJsonUtils.fromJson(FastJsonUtils.toJSONString(pay), JSONObject.class));
                    }
                    callJs("clientPayResultCallback", jsBean);
                    if (resultCode == -2) {
                        payFragment.dismissAllowingStateLoss();
                    }
                });
                payFragment.show(getSupportFragmentManager(), "open-pay");
            }

            @Override
            public void onFailure(int code, String msg, ApiResponse<JSONObject> response) {
                super.onFailure(code, msg, response);
                // A failed verification reaches the page as error code -1 with the server's
                // message, and no dialog opens.
                jsBean.setErrorCode(-1);
                jsBean.setErrorStr(msg);
                callJs("clientPayResultCallback", jsBean);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                LoadDialog.dismiss(BaseWebActivity.this);
            }
        });
    }

    /**
     * Calls the page's deviceCallback with the method's name and data, as the page's bridge answers arrive.
     */
    public void callJs(String methodName, Object data) {
        JsData<Object> jsData = new JsData<>();
        jsData.setMethodName(methodName);
        jsData.setData(data);
        // Backslashes are doubled before single quotes are escaped, so the JSON survives inside
        // the single-quoted JavaScript string. In the other order, the backslash just added before
        // a quote would be doubled too. For example, {"a":"it's"} is sent as {"a":"it\'s"}.
        String content = FastJsonUtils.toJSONString(jsData).replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("javascript:deviceCallback('" + content + "')", null);
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Uses the field's value at onInit; later changes come through setCacheEnabled.
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A missing title is passed on as empty text.
                onTitleChanged(title == null ? "" : title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar is hidden once progress reaches 100 and shown for any lower value.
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
                // With no URL, the WebView loads as usual.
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
                // Returning false lets the WebView load web and file pages itself.
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    return false;
                }
                // tel:, mailto: and other apps' links go to the app that handles them.
                try {
                    // If no app can open the link, the exception is printed and the WebView still
                    // does not load it.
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
                // Subclasses hear the end of loading first, then the page's title once more, as
                // empty text when missing.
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
        // Passes the link to JumpUtils as a URI; subclasses can override this.
        JumpUtils.INSTANCE.jumpByUri(this, Uri.parse(url), false);
    }

    /**
     * A juancash://qrcode link: the code is resolved like a scanned one.
     */
    public void handleQrCode(String url) {
        // Routed the same way as onPayUrl unless a subclass overrides one of them.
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
        // Escaped the same way as in callJs.
        String content = FastJsonUtils.toJSONString(jsData).replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("javascript:deviceCallback('" + content + "')", null);
    }

    /**
     * Set before onInit (in onCreate) to load pages without the WebView cache.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        // Before onInit there is no WebView yet, and initWebSettings reads the field instead.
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
        // Without page parameters, the page gets "{}".
        return pageParams == null ? "{}" : new org.json.JSONObject(pageParams).toString();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stops any page still loading before the activity goes away; with no WebView there is
            // nothing to stop.
            webView.stopLoading();
        }
        super.onDestroy();
    }
}
