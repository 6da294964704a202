/*
 * Provides the shared screen for web-page fragments. It binds a title bar, a WebView area and an
 * error panel from one layout, loads the address taken from the hosting activity's intent, and
 * sends back, action and share taps to abstract hooks that subclasses implement. onCreate resolves
 * the local H5 app folder before any view exists. initView then binds the views and reads the
 * intent through getUrl3, so getUrl3 and the show/hide helpers depend on initView having run.
 * onDestroy detaches and tears down the WebView.
 */
package com.mivevan.juancash.ui.module.web.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.applet.AppletBean;
import com.mivevan.juancash.util.file.FileUtils;
import com.mivevan.juancash.util.help.QmkjAppUtils;

public abstract class BaseCommonH5Fragment extends BaseWebFragment implements View.OnClickListener {

    protected TextView errorText;
    protected TextView titleView;
    ProgressBar progressBar5;
    String title = "";
    private View backButton;
    private ImageView shareButton;
    protected View appletInfoView;
    protected View normalView;
    private ImageView actionButton;
    private LinearLayout containerLayout;
    private View hintView;
    private View titleBarView;
    private ImageView leftIconView;
    protected View errorView;
    /**
     * Filled from the "key_from" intent extra, 0 when absent, and read again on each getUrl3 call.
     */
    private int fromType;
    public String appFolder = "";

    public void showNormalView() {
        normalView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void onRetry() {

    }

    public void showError(String errorMsg) {
        normalView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorMsg)) {
            errorText.setText(errorMsg);
        }
        // A fresh listener replaces the previous one on every call. The retry tap hides only the
        // error panel, so normalView stays hidden until onRetry or showNormalView brings it back.
        getView().findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                onRetry();
            }
        });

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_common_h5;
    }

    @Override
    public ProgressBar createProgressBar() {
        // Looks the bar up through getView(), so this works only once the fragment's view exists.
        progressBar5 = (ProgressBar) getView().findViewById(R.id.progressbar);
        return progressBar5;
    }


    @Override
    protected WebView createWebView() {
        return webView = (WebView) getView().findViewById(R.id.webView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        webView = (WebView) view.findViewById(R.id.webView);
        getWebView().setVerticalFadingEdgeEnabled(false);
        titleBarView = view.findViewById(R.id.title_bar);
        QmkjAppUtils.INSTANCE.setTitleStatusBarHeight(getContext(), titleBarView.getLayoutParams());
        backButton = view.findViewById(R.id.backBtn);
        leftIconView = (ImageView) view.findViewById(R.id.fragment_common_navigation_bar_left_icon_iv);
        actionButton = (ImageView) view.findViewById(R.id.actionBtn);
        containerLayout = (LinearLayout) view.findViewById(R.id.containerLayout);
        hintView = view.findViewById(R.id.hint_view);
        shareButton = (ImageView) view.findViewById(R.id.shareBtn);
        titleView = (TextView) view.findViewById(R.id.titleTv);
        errorText = (TextView) view.findViewById(R.id.errorTv);
        appletInfoView = view.findViewById(R.id.appletInfoView);
        errorView = view.findViewById(R.id.errorView);
        normalView = view.findViewById(R.id.normal);

        getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // getUrl3 runs twice here, and each run re-reads the intent extras and reapplies the
        // title. A null address leaves the WebView unloaded, while an empty one is still passed to
        // loadUrl.
        if (getUrl3() != null) {
            webView.loadUrl(getUrl3());
        }
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the three listeners set in initView reach here; any other id is ignored.
        switch (v.getId()) {
            case R.id.backBtn:
                onBackClick(v);
                break;
            case R.id.actionBtn:
                onActionClick(v);
                break;
            case R.id.shareBtn:
                onShareClick(v);

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appFolder = FileUtils.INSTANCE.getBaseH5AppFolder(getContext());
    }

    /**
     * Set during getUrl3 from the "key_finish_when_back" extra, defaulting to false; this class
     * itself never reads it.
     */
    boolean finishWhenBack;

    public abstract void onBackClick(View view);

    public abstract void onActionClick(View view);

    public abstract void onShareClick(View view);


    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            if (webView != null) {
                // The WebView is detached from its parent before destroy(), as Android expects a
                // destroyed WebView to be out of the view hierarchy. Loading is stopped and
                // JavaScript switched off before the history and views are cleared.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onTitleChanged(String title) {
        // Empty titles from the page are ignored, so the title given in the intent stays shown.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public int getPageType() {
        return 0;
    }

    public void showAppletInfo(AppletBean data) {
        // 展示小程序的信息
        if (data != null && appletInfoView != null) {
            // The detail views are looked up on each call. The guard above makes this do nothing
            // before initView has bound appletInfoView.
            TextView descTv = (TextView) getView().findViewById(R.id.descTv);
            TextView nameTv = (TextView) getView().findViewById(R.id.nameTv);
            TextView orgTv = (TextView) getView().findViewById(R.id.orgTv);
            appletInfoView.setVisibility(View.VISIBLE);


            descTv.setText(data.getAppDescribe());
            nameTv.setText(data.getName());
            orgTv.setText(data.getOrganization());


        }
    }

    public String getUrl3() {
        String url;
        fromType = getActivity().getIntent().getIntExtra("key_from", 0);
        url = getActivity().getIntent().getStringExtra("key_full_url");
        finishWhenBack = getActivity().getIntent().getBooleanExtra("key_finish_when_back", false);
        title = getActivity().getIntent().getStringExtra("key_title");
        // Addresses without a scheme get "http://" put in front
        if ((TextUtils.isEmpty(url) || !url.startsWith("file://")) && !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // titleView must already be bound, which initView does before it calls this.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return url;
    }


    public void hideAppletInfo() {
        if (appletInfoView != null) {
            appletInfoView.setVisibility(View.GONE);
        }
    }

    public void setBackButtonHidden(boolean hidden) {
        if (backButton != null) {
            backButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns false when the view has not been bound yet.
     */
    public boolean isAppletInfoVisible() {
        return (appletInfoView != null && appletInfoView.getVisibility() == View.VISIBLE);
    }

}
