/*
 * Hosts a WebView page and runs a two-way JSON message channel between the page and the app. The
 * page calls the `android` object's `device(json)`; the call moves to the UI thread, and
 * handleJsMethod then either runs a native action or fills a JsBean that sendToJs returns as a
 * `deviceCallback('...')` call. Custom schemes and non-web links are caught in the WebViewClient
 * and turned into activity starts. The WebChromeClient drives the progress bar, the title,
 * full-screen video and the file chooser. Results that arrive later (file chooser, scan, GPS fix,
 * payment, authorization) come back through onActivityResult, listeners or callbacks, which again
 * end in callJs and sendToJs.
 */
package com.mivevan.juancash.ui.module.web.view

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.AppLogger
import com.android.framework.widget.ToastUtil
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.h5.JsBean
import com.mivevan.juancash.bean.h5.JsData
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.ScanActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.emq.EmqIndexActivity
import com.mivevan.juancash.ui.module.envelope.JuanRedBagTransferActivity
import com.mivevan.juancash.ui.module.juancard.JuanCardActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneChargeNewActivity
import com.mivevan.juancash.ui.module.service.LifeServiceActivity
import com.mivevan.juancash.ui.module.web.applet.AppletAuthHelper
import com.mivevan.juancash.ui.module.web.applet.WebImageSaver
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.json.JsonUtils
import com.mivevan.juancash.util.location.GPSLocationListener
import com.mivevan.juancash.util.location.GPSLocationManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.net.URISyntaxException

/**
 * 页面
 * 1.webview 2.JS调用native 3.native调用js
 */
abstract class BaseWebFragment : LazyLoadFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Prefixes matched with startsWith in the string form of shouldOverrideUrlLoading; any URL
     * that begins with one of them is handled natively and never loaded in the WebView.
     */
    val qrcodeScheme = "juancash://qrcode"
    val payScheme = "juancash://pay"
    val phoneChargeScheme = "juancash://" + JuanCashSchemeActivity.HOST_ELOAD
    val emqScheme = "juancash://" + JuanCashSchemeActivity.HOST_REMIT_TO_CHINA
    val juanCardScheme = "juancash://" + JuanCashSchemeActivity.HOST_JUANCARD
    val lifeServiceScheme = "juancash://" + JuanCashSchemeActivity.HOST_LIFE_SERVICE
    val redBagScheme = "juancash://redbag"


    /**
     * Chooses the cache-enabling or cache-clearing branch of initWebSettings, and also gates
     * password and form-data saving.
     */
    private var useAppCache = true
    private var pageLoaded = true
    /**
     * Request code for the file chooser activity; onActivityResult routes results with this code
     * to filePathCallback, and treats any other code as a possible scan result.
     */
    val requestCode = 5174
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    private var pageType = 0
    /**
     * JSON object text, taken from getDefaultPageValue in initView and parsed into a string map
     * when the page asks for getPageValue.
     */
    private var pageValue: String? = null
    /**
     * Mirrors setUserVisibleHint so that a fragment the user cannot see neither shows the loading
     * dialog nor starts a location permission prompt.
     */
    private var visibleToUser = false
    /**
     * Callback of the single pending file chooser; it is set in onShowFileChooser and cleared once
     * onActivityResult has answered it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    abstract fun getPageType(): Int

    /**
     * Passed to ApiConfig.isOwnPage to decide whether the token may be handed out, and to
     * ConfigPageHelp on page jumps.
     */
    abstract fun getPageId(): String?

    /* 默认的页面的值
     * @return String
     */
    open fun getDefaultPageValue(): String? {
        return ""
    }

    /**
     * lateinit, so initView must have run before any client callback, bridge call or sendToJs
     * touches it.
     */
    protected lateinit var webView: WebView
    protected lateinit var mProgressbar: ProgressBar
    /**
     * Kept as a field so the pay result callback can dismiss the same dialog instance when the
     * result code is -2.
     */
    var payFragment: OpenPayDialogFragment? = null
    protected abstract fun createWebView(): WebView
    abstract fun createProgressBar(): ProgressBar
    protected abstract fun getLayoutId2(): Int

    /**
     * 页面加载完成，先于onWebPageFinished回调
     */
    open fun onPageReady() {}
    /**
     * Order matters: the WebView and progress bar must exist before the bridge is registered and
     * the clients are set. The bridge is exposed to page scripts under the name `android`, so the
     * page calls `android.device(...)`.
     */
    override fun initView(view: View?) {
        super.initView(view)
        pageType = getPageType()
        webView = createWebView()
        mProgressbar = createProgressBar();
        pageValue = getDefaultPageValue()
        webView.addJavascriptInterface(JsBridge(), "android")
        initWebSettings()
    }

    /**
     * Applies the WebView settings once, right after the view is created; it also installs
     * chromeClient and viewClient, which every page event depends on.
     */
    private fun initWebSettings() {
        webView.webChromeClient = chromeClient
        webView.webViewClient = viewClient
        webView.clearHistory()
        val webSettings = webView.settings
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        if (useAppCache) {
            //1.开启缓存 允许DB存储（多用于非文件方式的数据保存，如h5的localstorage）
            var absolutePath = activity?.applicationContext?.cacheDir?.absolutePath
            // Cache files go under the application cache directory, in a `webcache` subfolder.
            webSettings.setAppCachePath(absolutePath + "/webcache")
            webSettings.setAppCacheEnabled(true)
            webSettings.setDatabaseEnabled(true)
            webSettings.setDomStorageEnabled(true)
            //设置缓存大小
            webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        } else {
            // With the app cache off, the HTTP cache and both WebView database files are deleted,
            // so every start begins without stored data.
            webView.clearCache(true)
            activity?.deleteDatabase("webview.db")
            activity?.deleteDatabase("webviewCache.db")
        }

        // Appends the app marker so that pages can detect the app. For example, version code 120
        // gives `<default agent> juancash/120/<language code>`.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " juancash/" + AppUtils.getAppVersionCode() + "/" + JuanCashLanguageUtils.getLan());
        webSettings.setSupportMultipleWindows(true)

        // 启动或禁用WebView中的文件访问,启动或禁用从文件网址访问文件
        webSettings.setAllowFileAccess(true)
        webSettings.setAllowFileAccessFromFileURLs(true)


        // Database storage goes into a private `cache` directory created through getDir; the path
        // is null when the fragment has no activity.
        val applicationContext = activity?.applicationContext
        val path = applicationContext?.getDir("cache", Context.MODE_PRIVATE)?.path
        webSettings.setDatabasePath(path)
        webSettings.setDomStorageEnabled(true)

        if (useAppCache) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //先阻塞网络图片的加载
        webSettings.setBlockNetworkImage(true)

        // Starts with a software layer; onProgressChanged switches to a hardware layer when
        // progress reaches exactly 80.
        setHardwareLayer(false)

        webSettings.setAllowContentAccess(true)

        webSettings.setUseWideViewPort(true) //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        // 允许js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        if (useAppCache) {
            webSettings.setSavePassword(true)
            webSettings.setSaveFormData(true)
        }
        // js可用,图片加载可用
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        //允许js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false)
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
    }

    /**
     * JS给Android 发送消息
     */

    inner class JsBridge {
        @JavascriptInterface
        fun device(json: String?) {
            if (json == null) {
                return
            }
            val jsData = GsonUtils.fromJson(json, JsData::class.java)
            val methodName = jsData.methodName
            // On the UI thread, where the WebView tells the page's URL and the page's dialogs may show
            activity?.runOnUiThread { handleJsMethod(methodName, json) }
        }

    }


    /**
     * 是否加载完
     *
     * @param pageLoaded
     */
    fun setPageLoaded(pageLoaded: Boolean) {
        this.pageLoaded = pageLoaded
    }

    /**
     * Handles progress, title, full-screen video and file chooser events; customView and
     * customViewCallback track at most one full-screen view at a time.
     */
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        private var customViewCallback: CustomViewCallback? = null
        private var customView: View? = null
        // Returning false leaves the alert to the WebView's default dialog.
        override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
            return false
        }

        override fun onJsBeforeUnload(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            AppLogger.debug("hzd", "onJsBeforeUnload   == " + message + " result" + result)
            return super.onJsBeforeUnload(view, url, message, result)
        }

        override fun onJsPrompt(
            view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
        ): Boolean {
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            super.onConsoleMessage(message, lineNumber, sourceID)
        }

        /**
         * 网页的标题
         */

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            onTitleChanged(view.title ?: "")
        }

        // Each value takes exactly one branch. With a sequence of 10, 80, 100, the value 10 shows
        // the bar at 10; 80 only switches to a hardware layer and leaves the bar where it was; 100
        // hides the bar.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            AppLogger.debug("ansen", "newProgress==" + newProgress)

            when (newProgress) {
                80 -> {
                    setHardwareLayer(true)
                }
                100 -> {
                    mProgressbar.visibility = View.GONE
                }
                else -> {
                    mProgressbar.visibility = View.VISIBLE
                    mProgressbar.progress = newProgress
                }
            }
        }

        /**
         * 显示video的自定义view
         *
         * @param view 自定义view
         * @param callback 回调接口
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback) {
            // Only one custom view is allowed; a second request is answered at once with
            // onCustomViewHidden. The video goes into the R.id.fl_video frame while the WebView is
            // hidden. The forced landscape orientation then reaches onConfigurationChanged, which
            // sets the full-screen window flags.
            super.onShowCustomView(view, callback)
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            customView = view
            customView?.setVisibility(View.VISIBLE)
            customViewCallback = callback
            (getView()?.findViewById<View>(R.id.fl_video) as FrameLayout).addView(customView)
            (getView()?.findViewById<View>(R.id.fl_video) as FrameLayout).setVisibility(View.VISIBLE)
            webView.setVisibility(View.GONE)
            (getView()?.findViewById<View>(R.id.fl_video) as FrameLayout).bringToFront()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        /**
         *隐藏video的自定义View
         *
         *
         *退出全屏时先移除自定义view，再把webview显示出来，并恢复屏幕方向
         */
        override fun onHideCustomView() {
            // Undoes onShowCustomView in reverse order: remove the view, show the WebView, tell
            // the callback, then release the orientation. This also sends onConfigurationChanged
            // back through its portrait branch. Errors from the callback are swallowed so that the
            // orientation is still restored.
            super.onHideCustomView()
            if (customView == null) {
                return
            }
            customView?.setVisibility(View.GONE)
            (getView()?.findViewById<View>(R.id.fl_video) as FrameLayout).removeView(customView)
            customView = null
            (getView()?.findViewById<View>(R.id.fl_video) as FrameLayout).setVisibility(View.GONE)
            webView.setVisibility(View.VISIBLE)
            try {
                customViewCallback?.onCustomViewHidden()
            } catch (e: Exception) {
            }
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // A chooser still waiting is first answered with null, so the WebView is not left with a
        // callback that never returns. Returning true means this fragment now owns the callback
        // and must answer it later, in onActivityResult. If the chooser activity cannot start, the
        // callback is dropped and false is returned, which tells the WebView that no chooser
        // opened.
        override fun onShowFileChooser(
            webView: WebView?, callback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?
        ): Boolean {
            if (filePathCallback != null) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
            filePathCallback = callback
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = fileChooserParams?.createIntent()
                try {
                    startActivityForResult(intent, requestCode)
                } catch (e: Exception) {
                    filePathCallback = null;
                    return false;
                }
            }
            return true
        }

    }


    /**
     * 页面加载完成后回调
     */
    open fun onWebPageFinished() {
    }

    /*个人位置更新*/
    var locationManager: GPSLocationManager? = null

    /**
     * Last known position. Only the first non-null GPS fix after it becomes null is stored and
     * sent to the page; onStop clears it again.
     */
    var location: Location? = null

    /**
     * 扫码返回的结果
     * @param result
     *
     */
    private fun onScanResult(result: String?) {
        // Sends the scanned text to the page as scanQRCodeCallback; onActivityResult calls this
        // only for a non-null result.
        val jsBean = JsBean()
        jsBean.setScanResult(result)
        callJs("scanQRCodeCallback", jsBean)
    }


    /**
     * Open so that subclasses can change how a save result reaches the page; the base version
     * sends the flag under saveImageCallback.
     */
    open fun sendSaveImageResult(success: Int) {
        val jsBean = JsBean()
        jsBean.setSuccess(success)
        callJs("saveImageCallback", jsBean)
    }

    /**
     * Turns custom schemes and non-web links into native actions, shows or hides the progress bar
     * around each load, and calls the page-finished hooks.
     */
    private val viewClient: WebViewClient = object : WebViewClient() {

        override fun onReceivedHttpError(
            view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        // Map links also launch the external app restricted to the given package. This does not
        // cancel the load, so the page still opens in the WebView as well.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            AppLogger.info("ansen", "onPageStarted:" + url)
            mProgressbar.visibility = View.VISIBLE
            if (view != null) {
                AppLogger.info("ansen", "u-a-:" + view.settings.userAgentString)
            }
            AppLogger.error("ansen", "onPageStarted path : " + url)
            if (url != null && (url.contains("www.google.com/maps") || url.contains("maps.app.goo.gl"))) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.setPackage("com.google.android.apps.maps")
                startActivity(intent)
            }
        }

        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler?, error: SslError?
        ) {
            // 证书错误时不继续加载
            handler?.cancel()

        }

        // Newer platform WebViews call this form. An http or https URL returns false, so the
        // WebView loads it itself. Any other URL is first tried with ACTION_VIEW; only when that
        // throws does super run, and the default implementation passes the URL on to the string
        // form below.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request?.url.toString().startsWith("http:") || request?.url.toString()
                    .startsWith("https:")
            ) {

                return false
            } else {
                AppLogger.error("ansen", "shouldOverrideUrlLoading path : " + request?.url?.path)
                try {
                    val t_intent = Intent(Intent.ACTION_VIEW, request?.url)
                    startActivity(t_intent)
                    return true
                } catch (e1: java.lang.Exception) {
                    AppLogger.error("assen", "ERROR1 : $e1")
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * 拦截解决拨打电话以及网址跳转
         *
         * @param view
         * @param url
         * @return
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Checks run in a fixed order: app schemes first, then the empty string, `intent`,
            // `tel:`, `mailto:`, map links, then web URLs; the first match wins. Every branch that
            // returns true keeps the WebView from loading the URL.
            AppLogger.info("ansen", "shouldOverrideUrlLoading:" + url)

            if (url != null) {
                if (url.startsWith(payScheme)) {
                    onPayScheme(url)
                    return true
                } else if (url.startsWith(qrcodeScheme)) {
                    onQrcodeScheme(url)
                    return true
                } else if (url.startsWith(emqScheme)) {
                    EmqIndexActivity.startActivity(activity)
                    return true
                } else if (url.startsWith(lifeServiceScheme)) {
                    LifeServiceActivity.start(activity, "")
                    return true
                } else if (url.startsWith(redBagScheme)) {
                    val packageId = url.replace("juancash://redbag/", "")
                    val intent = Intent(activity, JuanRedBagTransferActivity::class.java)
                    intent.putExtra(JuanRedBagTransferActivity.key, packageId)
                    startActivity(intent)
                    return true
                } else if (url.startsWith(juanCardScheme)) {
                    val intent = Intent(activity, JuanCardActivity::class.java)
                    startActivity(intent)
                    return true
                } else if (url.startsWith(phoneChargeScheme)) {
                    PhoneChargeNewActivity.launch(activity)
                    return true
                } else {
                    // An empty URL is consumed and nothing is loaded.
                    if (TextUtils.equals(url, "")) {
                        return true
                    } else if (url.startsWith("intent")) {
                        // 处理intent协议，有browser_fallback_url时加载该地址
                        try {
                            val i: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            val fallbackUrl: String? = i.getStringExtra("browser_fallback_url")
                            if (fallbackUrl != null && (fallbackUrl.startsWith("http:") || fallbackUrl.startsWith("https:"))) {
                                webView.loadUrl(fallbackUrl)
                                return true
                            }
                            i.addCategory(Intent.CATEGORY_BROWSABLE)
                            i.component = null
                            i.selector = null
                            startActivity(i)
                        } catch (e: URISyntaxException) {
                        } catch (e: Exception) {
                            AppLogger.error("ansen", "ERROR1 : $e")
                        }
                        return true
                    } else if (url.startsWith("tel:")) {
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(i)
                        return true
                    } else if (url.startsWith("mailto:")) {
                        // SENDTO with the mailto URI opens a mail composer with an empty subject
                        // and body.
                        val data = Intent(Intent.ACTION_SENDTO)
                        data.setData(Uri.parse(url))
                        data.putExtra(Intent.EXTRA_SUBJECT, "")
                        data.putExtra(Intent.EXTRA_TEXT, "")
                        startActivity(data)
                        return true
                    } else if (url.contains("www.google.com/maps") || url.contains("maps.app.goo.gl")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.setPackage("com.google.android.apps.maps")
                        startActivity(intent)
                        return true
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        // Web URLs return false and load normally in the WebView.
                        return false
                    } else {
                        // Other schemes are handed to any app that can view them; if none can, the
                        // exception is logged and the default handling below decides.
                        try {
                            val t_intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(t_intent)
                            return true
                        } catch (e1: Exception) {
                            AppLogger.error("ansen", "ERROR1 : $e1")
                        }
                    }
                }
            }


            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, rrorResponse: WebResourceError?) {
            super.onReceivedError(view, request, rrorResponse)
        }

        /**
         * 加载结束时会回调
         *
         * @param view
         * @param url
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Order of hooks: the bar is hidden first, then onPageReady runs, then
            // onWebPageFinished, then onTitleChanged; pageLoaded is set to false last.
            super.onPageFinished(view, url)
            mProgressbar.visibility = View.GONE
            AppLogger.info("ansen", "onPageFinished:" + url + " title " + view?.title)
            onPageReady()
            onWebPageFinished()
            onTitleChanged(view?.title ?: "")
            setPageLoaded(false)
        }

        override fun onSafeBrowsingHit(
            view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?
        ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
        }
    }

    /**
     * JS调用Native的协议
     */
    open fun onQrcodeScheme(url: String) {

    }
    open fun onPayScheme(url: String) {

    }

    /**
     * 标题变更
     * @param title
     */
     open fun onTitleChanged(title: String) {

    }

    /**
     * 获取位置信息
     * web需要重写	getLocationSuccessCallback/getLocationFailCallback
     */
    fun sendLocation() {
        val jsBean = JsBean()
        jsBean.setLatitude(if (null != location) location!!.latitude else 0.0)
        jsBean.setLongitude(if (null != location) location!!.longitude else 0.0)
        val jsData = JsData<Any>()
        jsData.setMethodName("getLocationSuccessCallback")
        jsData.setData(jsBean)
        val jsonObjectStr = FastJsonUtils.toJSONString(jsData)
        if (!jsonObjectStr.isNullOrBlank()) {
            sendToJs(jsonObjectStr)
        }
    }

    /**
     * 显示进度条
     */
    open fun showLoading() {
        // The dialog appears only while the fragment is visible to the user; hideLoading has no
        // such check.
        if (visibleToUser) {
            LoadDialog.show(context)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
    }

    /**
     * 去掉进度条
     */
    open fun hideLoading() {
        LoadDialog.dismiss(context)
    }

    /**
     * 硬件加速
     */
    fun setHardwareLayer(isHardwareLayer: Boolean) {
        // Switching the layer type affects drawing of the whole WebView; it is called with false
        // in initWebSettings and with true at 80% progress.
        webView.setLayerType( if (isHardwareLayer) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE, null)
    }


    inner class GpsLocationListener : GPSLocationListener {


        /**
         * The first non-null fix saves a timestamp in preferences, stores the location and sends
         * it to the page. Later fixes are ignored while location stays set. A null fix answers the
         * page with getLocationFailCallback and no data.
         */
        override fun UpdateLocation(location: Location?) {
            if (location != null) {


                if (this@BaseWebFragment.location == null) {
                    SharedPreferencesUtils.setLong(activity, "KEY_JUAN_USER_UPDATE_POSITION_TIME", System.currentTimeMillis())
                    LoadDialog.show(activity)
                    this@BaseWebFragment.location = location
                    AppLogger.debug("hzd","lat "+location.latitude+"  long "+location.longitude)


                    sendLocation()
                }

            } else {
                val jsData = JsData<Any>()
                jsData.setMethodName("getLocationFailCallback")
                jsData.setData(null)
                val jsonObjectStr = FastJsonUtils.toJSONString(jsData)
                if (!jsonObjectStr.isNullOrBlank()) {
                    sendToJs(jsonObjectStr)
                }
            }

        }

        override fun UpdateStatus(provider: String, status: Int, extras: Bundle) {

        }

        /**
         * Maps status codes 0 to 4 to toasts; any other value shows nothing.
         */
        override fun UpdateGPSProviderStatus(gpsStatus: Int) {
            when (gpsStatus) {
                0 -> {
                    Toast.makeText(activity, "GPS开启", Toast.LENGTH_LONG).show()
                }
                1 -> {
                    Toast.makeText(activity, "GPS关闭", Toast.LENGTH_LONG).show()
                }
                2 -> {
                    Toast.makeText(activity, "GPS不可用", Toast.LENGTH_LONG).show()
                }
                3 -> {
                    Toast.makeText(activity, "GPS暂时不可用", Toast.LENGTH_LONG).show()
                }
                4 -> {
                    Toast.makeText(activity, "GPS可用啦", Toast.LENGTH_LONG).show()
                }
            }

        }

    }

    /**
     * EasyPermissions runs this method again once request code 100 is granted. With permission
     * granted, the cached location is used first. GPS starts only when there is no cached location
     * and ContactCacheHelp.judgeUpdateTimeHour(act, 180000) returns true; in every other case
     * sendLocation answers at once. Without permission, a confirm dialog comes before the system
     * request. A host that is not an AppCompatActivity gets no answer.
     */
    @AfterPermissionGranted(100)
    private fun requestPermission() {

        activity?.let {
            if (EasyPermissions.hasPermissions(it, *locationPermissions)) {
                //已经打开权限
                val act = it
                if (act is AppCompatActivity) {
                    location = CachesHelp.getMyLocation()
                    if (location == null && ContactCacheHelp.judgeUpdateTimeHour(act, 180000)) {
                        locationManager = GPSLocationManager.getInstances(act)
                        locationManager?.start(GpsLocationListener())
                    } else {
                        sendLocation()
                    }
                }
            } else {
                // Do not have permissions, request them now
                DialogHelper.showConfirm(
                    it,
                    getString(R.string.use_postion_quanxian_tips),
                    getString(R.string.user_position_quanxian_title),
                    getString(R.string.confirm),
                    getString(com.luck.picture.lib.R.string.cancel),
                    object : InputDialogCallback {
                        override fun onBtnConfirm(view: View?) {
                            EasyPermissions.requestPermissions(
                                this@BaseWebFragment, getString(R.string.user_position_quanxian_title), 100, *locationPermissions
                            )
                        }

                        override fun onBtnCancel(view: View?) {

                        }

                    }
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root view gets no layout params from the container.
        return LayoutInflater.from(context).inflate(getLayoutId2(), null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        // Dropping the location and stopping GPS means the next location request waits for a new
        // fix before it answers.
        super.onStop()
        location = null
        locationManager?.stop()
        locationManager = null
    }

    /**
     * Starts GPS updates right after the grant; the host must be an AppCompatActivity, or the cast
     * throws.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        activity?.let {
            locationManager = GPSLocationManager.getInstances(it as AppCompatActivity);
            locationManager?.start(GpsLocationListener())
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * Switches between full-screen in landscape and non-full-screen in portrait; the orientation
     * changes that onShowCustomView and onHideCustomView request arrive here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 调用js
     *
     * @param content json
     */
    protected fun sendToJs(content: String) {
        // 转义反斜杠和单引号，使内容留在js的单引号字符串内
        val escaped = content.replace("\\", "\\\\").replace("'", "\\'")
        val method = "javascript:deviceCallback('$escaped')"
        AppLogger.error("js-method-excute", "method-deviceCallback")
        activity?.runOnUiThread(Runnable { evaluateMethod(method) })
    }

    /**
     * On KitKat and later, evaluateJavascript runs the script and the script's return value is
     * only logged. Older versions load the `javascript:` URL instead.
     */
    private fun evaluateMethod(method: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(method) { value: String? -> logJsCallback(value) }
        } else {
            webView.loadUrl(method)
        }
    }

    private fun logJsCallback(value: String?) {
        AppLogger.error("js-method-callback", "method-deviceCallback$value")
    }

    /**
     * File chooser results go to the pending callback, and parseResult gives null for a cancelled
     * chooser. The callback is cleared afterwards, so a second result is ignored. Any other code
     * is checked against the scanner's request code, and only a non-null scan string reaches the
     * page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            val callBack = filePathCallback ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callBack.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            }
            filePathCallback = null
        } else {
            val res = ScanActivity.Launcher
            if (requestCode == res.scanRequestCode) {
                val scanResult = data?.getStringExtra(res.keyScanResult)
                if (scanResult != null) {
                    onScanResult(scanResult)
                }
            }
        }
    }

    /**
     * Opens the home screen as a new task; this fragment and its activity stay alive in the
     * background.
     */
    fun goHome() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * Runs in two phases. Action methods in the first `when` do their work and return without any
     * reply. Every other name, unknown ones included, falls through to the second `when` and
     * always gets a reply under the same methodName, with a JsBean that may be empty. dataMap is
     * `data` serialized again and read back as a string map. The `copy` and `appSaveImage` calls
     * require `data` to be present, because dataMap is dereferenced with !!.
     */
    protected fun handleJsMethod(methodName: String, data: String) {
        val jsData = FastJsonUtils.fromJson(data, JsData::class.java)
        val dataMap = FastJsonUtils.fromJson(
            FastJsonUtils.toJSONString(jsData.data),
            object : TypeReference<HashMap<String?, String?>?>() {})
        when (methodName) {
            "clientShowLoading" -> {
                showLoading()
                return
            }
            "clientDismissLoading" -> {
                hideLoading()
                return
            }
            "getLocationPermission" -> {
                if (visibleToUser) {
                    requestPermission()
                }
                return
            }
            "copy" -> {
                AppLogger.error("tag", "data--$data")
                val value = dataMap!!["value"]
                val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = value
                val prompt = dataMap!!["prompt"]
                // A missing or blank prompt shows the default "already copied" text instead.
                if (prompt.isNullOrBlank() || prompt.isEmpty()) {
                    ToastUtil.show(context, Toast.LENGTH_LONG, getString(R.string.already_copied))
                } else {
                    ToastUtil.show(context, Toast.LENGTH_LONG, prompt)
                }

                return
            }
            "appPageJump" -> {
                // Both jump methods pass the whole message to pageJump; the page id decides where
                // the jump comes from.
                pageJump(data, getPageId())
                return
            }
            "appPageJumpLocal" -> {
                pageJump(data, getPageId())
                return
            }
            "appDetermine" -> {
                goHome()
                return
            }
            "appletsLogin", "appKycAuth" -> {
                // Requires the host to be a RequestActivity. Refusals are answered with no data, a
                // granted login sends the code as redirectUrl, and a granted KYC sends the whole
                // response object unchanged.
                val authParams = FastJsonUtils.toJSONString(dataMap)
                AppletAuthHelper.authorize(activity as RequestActivity, methodName, authParams, object : com.mivevan.juancash.ui.module.web.applet.JsBridge {
                    override fun onKycAuthRefused() {
                        callJs("kycAuthRefuseCallback", null)
                    }

                    override fun onLoginRefused() {
                        callJs("appletsLoginRefuseCallback", null)
                    }

                    override fun onLoginAgreed(code: String) {
                        val jsBean = JsBean()
                        jsBean.setRedirectUrl(code)
                        callJs("appletsLoginAgreeCallback", jsBean)
                    }

                    override fun onKycAuthAgreed(data: ApiResponse<JSONObject>) {
                        callJsWithData("kycAuthAgreeCallback", data)
                    }
                })
                return
            }
            "appSaveImage" -> {
                // A missing imageData value ends the call silently, with no reply to the page.
                val imageData = dataMap!!["imageData"] ?: return
                WebImageSaver.saveImageToGallery(this, imageData)
                return
            }
            "appScanQRCode" -> {
                startScan()
                return
            }
        }
        val jsBean = JsBean()
        when (methodName) {
            "getAppVersionCode" -> {
                jsBean.setAppVersionCode(AppUtils.getAppVersionCode().toString())
            }
            "getAppVersion" -> {
                jsBean.setAppVersion(AppUtils.getAppVersionName())
            }
            "getAppName" -> {
                jsBean.setAppName(AppUtils.getAppName())
            }
            "getProjectName" -> {}
            "getBundleId" -> {}
            "getToken" -> {
                // The language is always sent; the token and user fields are added only when
                // ApiConfig.isOwnPage accepts the current URL.
                jsBean.setLanguage(JuanCashLanguageUtils.getLan())
                // The token and the user's identity go to the app's own pages only
                if (ApiConfig.isOwnPage(webView.url, getPageId())) {
                    jsBean.setToken(UserInfo.getInstance().token)
                    jsBean.setUserid(UserInfo.getInstance().uid)
                    jsBean.setUsername(UserInfo.getInstance().showName)
                    jsBean.setUserLevel(UserInfo.getInstance().level)
                }
            }
            "getLanguageAndToken" -> {
                if (ApiConfig.isOwnPage(webView.url, getPageId())) {
                    jsBean.setToken(UserInfo.getInstance().token)
                }
                jsBean.setLanguage(JuanCashLanguageUtils.getLan())
            }
            "getPageValue" -> if (!pageValue.isNullOrBlank() && !pageValue!!.isEmpty()) {
                // pageValue must be a JSON object of strings; an empty or blank value leaves the
                // page value unset.
                val pageValueMap = FastJsonUtils.fromJson(pageValue, object : TypeReference<HashMap<String, String?>?>(){})
                jsBean.setPageValue(pageValueMap)
            }
            "getLanguage" -> jsBean.setLanguage(JuanCashLanguageUtils.getLan())
            "clientPay" -> {
                // customPaySuccessPage stays false if reading it from the message throws. The
                // payment string is read from data.payResult, and startPay runs only when both
                // levels are present. The reply after this `when` is sent right away, before the
                // payment finishes; the final result comes later as clientPayResultCallback on the
                // same JsBean.
                var customPaySuccessPage = false
                try {
                    customPaySuccessPage = jsData.customPaySuccessPage
                } catch (e: java.lang.Exception) {
                }
                val payData = JsonUtils.getJsonStr(data, "data")
                if (payData != null) {
                    val result = JsonUtils.getJsonStrFromObj(payData, "payResult")
                    if (result != null) {
                        startPay(result, customPaySuccessPage, jsBean)
                    }
                }
            }
            else -> {
            }
        }
        // Reply for the second phase, including method names that matched no branch.
        val jsData1 = JsData<Any>()
        jsData1.setMethodName(methodName)
        jsData1.setData(jsBean)
        val jsonObjectStr = FastJsonUtils.toJSONString(jsData1)
        if (!jsonObjectStr.isNullOrBlank()) {
            sendToJs(jsonObjectStr)
        }
    }


    /**
     * A null bean leaves the data field unset, so the page receives only the method name.
     */
    fun callJs(methodName: String, jsBean: JsBean?) {
        val jsData = JsData<Any>()
        jsData.setMethodName(methodName)
        if (jsBean != null) {
            jsData.setData(jsBean)
        }
        val jsonObjectStr = FastJsonUtils.toJSONString(jsData)
        if (!jsonObjectStr.isNullOrBlank()) {
            sendToJs(jsonObjectStr)
        }
    }

    /**
     * Unlike callJs, it accepts any data type, such as the raw ApiResponse from KYC authorization.
     */
    fun <T> callJsWithData(methodName: String, data: T) {
        val jsData = JsData<T>()
        jsData.setMethodName(methodName)
        jsData.setData(data)
        val jsonObjectStr = FastJsonUtils.toJSONString(jsData)
        if (!jsonObjectStr.isNullOrBlank()) {
            sendToJs(jsonObjectStr)
        }
    }

    /**
     * Strips one leading and one trailing double quote, falls back to the raw text if that leaves
     * nothing, then removes every backslash. For example, `"{\"id\":\"7\"}"` becomes `{"id":"7"}`.
     * The result is verified by TradeRepository.payVerify2, and on success OpenPayDialogFragment
     * is shown with the response. Result code 0 adds the PayResult as a JSON object, and -2 also
     * closes the dialog. A request failure reports errorCode -1 with the message. onComplete
     * closes the loading dialog opened here.
     */
    private fun startPay(payResult: String?, customPaySuccessPage: Boolean, jsBean: JsBean) {
        var payStr = payResult
        LoadDialog.show(context)
        if (payResult!!.startsWith("\"")) {
            payStr = payStr?.substring(1, payStr!!.length)
        }
        if (payResult.endsWith("\"")) {
            payStr = payStr?.substring(0, payStr!!.length - 1)
        }
        if (TextUtils.isEmpty(payStr)) {
            payStr = payResult
        }
        payStr = payStr?.replace("\\", "")
        val task = TradeRepository.payVerify2(payStr ?: "")
        sendRequest(task, object : LoginValidCallback<JSONObject?>(context) {
            override fun onSuccess(t: JSONObject?) {
                super.onSuccess(t)
                if (t != null) {
                    payFragment = OpenPayDialogFragment.newInstance(t, customPaySuccessPage)
                    payFragment?.setPayCallback(object: PayResultCallback {
                        override fun onPayResult(result: String, resultCode: Int, payResult: PayResult) {
                            jsBean.setErrorCode(resultCode)
                            if (resultCode == 0) {
                                val payJson = FastJsonUtils.toJSONString(payResult)
                                val obj: JSONObject = FastJsonUtils.fromJson(payJson, JSONObject::class.java)
                                jsBean.setResult(obj)
                            }
                            callJs("clientPayResultCallback", jsBean)
                            if (resultCode == -2) {
                                payFragment?.dismissAllowingStateLoss()
                            }
                        }
                    })
                    activity?.supportFragmentManager?.let { payFragment?.show(it, "open-pay") }
                }
            }

            override fun onFailure(code: Int, msg: String?, response: ApiResponse<JSONObject?>?) {
                super.onFailure(code, msg, response)
                jsBean.setErrorCode(-1)
                jsBean.setErrorStr(msg)
                callJs("clientPayResultCallback", jsBean)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(context)
            }
        })
    }

    /**
     * The message's data is turned into ConfigPages by writing it with fastjson and reading it
     * with Gson; nothing happens when the fragment has no activity.
     */
    private fun pageJump(json: String?, pageId: String?) {
        val data = GsonUtils.fromJson(json, JsData::class.java)
        val configPages = GsonUtils.fromJson(
            FastJsonUtils.toJSONString(
                data.data
            ), ConfigPages::class.java
        )
        activity?.let { ConfigPageHelp.pageJumps(it, configPages, pageId) }

    }

    /**
     * The scan result comes back through onActivityResult under the scanner's own request code.
     */
    private fun startScan() {
        val scan = ScanActivity.Launcher
        scan.launchWithFrom(activity, scan.fromResultPicker)
    }

    companion object
}
