/*
 * Hosts a web page opened from a URL passed by start, and reacts to what the page reports. onInit
 * loads the URL and records its local path. When BaseWebActivity signals that the page is ready,
 * the user's token is pushed into the page through a getToken script call. Scanned codes are
 * resolved through TradeRepository and open a transfer screen chosen by the returned type. Store
 * payment links are passed on to another handler before this screen closes.
 */
package com.mivevan.juancash.ui.module.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.widget.ProgressBar

import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.module.transfer.TransferStoreActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LollipopFixedWebView
import com.mivevan.juancash.util.net.LoginValidCallback

open class ScanWebActivity : BaseWebActivity() {

    companion object {
        private val EXTRA_FULL_URL = "key_full_url"
        private val EXTRA_TITLE = "key_title"

        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, ScanWebActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_FULL_URL, url)
            context.startActivity(intent)
        }
    }

    private var defaultTitle: String = "Walletly"


    override fun getPageType(): Int = 0

    override fun getLayoutId(): Int = R.layout.activity_scan_web

    override fun findProgressBar(): ProgressBar = this.findViewById(R.id.progressbar)

    override fun createWebView(): WebView = findViewById<LollipopFixedWebView>(R.id.web_view)

    /**
     * Besides returning the extra, this resets the title bar to defaultTitle, so each call also
     * clears any title the page has set.
     */
    private fun readUrlFromIntent(): String? {
        val url = intent.getStringExtra(EXTRA_FULL_URL)
        findViewById<TitleBar>(R.id.title_bar).setTitle(defaultTitle)
        return url
    }

    private fun injectToken() {
        // The token goes to the app's own pages only, not to any page a scanned code names
        if (!ApiConfig.isOwnPage(webView.url, getLocalPath())) {
            return
        }
        // The token is placed inside a single-quoted JavaScript string literal and passed to the
        // page's getToken function.
        val str = "javascript:getToken('" + UserInfo.getInstance().token + "')"
        // evaluateJavascript, available from KitKat, returns the script result to onTokenResult;
        // older devices run the script through loadUrl and get no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript(str) { value -> onTokenResult(value) }
        } else {
            findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(str)
        }
    }

    private fun onTokenResult(value: String?) {

    }


    private fun initView() {

        findViewById<TitleBar>(R.id.title_bar).setBackListener { _ -> onBackPressed() }
        // A missing URL loads an empty string; the same extra is read again for resolveLocalPath,
        // and injectToken later compares the page against getLocalPath.
        findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(readUrlFromIntent() ?: "")
        resolveLocalPath(readUrlFromIntent())
    }


    override fun onPageReady() {
        super.onPageReady()
        injectToken()
    }

    override fun onTitleChanged(pTitle: String) {
        if (!TextUtils.isEmpty(pTitle)) {
            findViewById<TitleBar>(R.id.title_bar).setTitle(pTitle)
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(defaultTitle)
        }
    }

    // Resolves a scanned code and opens the matching transfer screen
    override fun handleQrCode(url: String) {
        execute(TradeRepository.getReceiptQRcode2(url), object : LoginValidCallback<QRcodeData>(this@ScanWebActivity) {
            override fun onSuccess(data: QRcodeData?) {
                super.onSuccess(data)
                if (data != null) {
                    val activity = this@ScanWebActivity
                    val source: String
                    // For example, type 1 opens TransferActivity with source store_agency_cash and
                    // type 0 opens it with an empty source. Type 2 opens TransferStoreActivity
                    // instead, and any other type, like a null reply, does nothing.
                    when (data.type) {
                        0 -> source = ""
                        1 -> source = "store_agency_cash"
                        2 -> {
                            TransferStoreActivity.start(activity, data)
                            return
                        }
                        else -> return
                    }
                    TransferActivity.startWithQrData(activity, data, source)
                }
            }
        })
    }

    // Store payment links are handed to the app, then this page closes
    override fun onPayUrl(url: String) {
        super.onPayUrl(url)
        if (url.contains("businessType=")) {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The action is swapped for a custom one while the URL stays as the data, so only
            // components handling JUANCASH_STORE_PAY_V3 receive it.
            intent.action = "JUANCASH_STORE_PAY_V3"
            startActivity(intent)

            // Closing waits 800 ms after the intent is started.
            Handler().postDelayed({ finish() }, 800)


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCacheEnabled(false)
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        initView()

    }


}
