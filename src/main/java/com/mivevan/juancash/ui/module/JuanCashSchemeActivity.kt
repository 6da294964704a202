/*
 * Entry point for juancash scheme links: it reads the intent URI, sends the pay and juancashpay
 * hosts to their payment screens, and routes everything else through openTargetPage. Each
 * forwarded screen receives the URI under EXTRA_URI, which JuancashSchemePayActivity reads back
 * with the same key. Apart from the branch that jumps inside a running home screen, each path
 * finishes this activity once the next one is started.
 */
package com.mivevan.juancash.ui.module

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.android.framework.logger.ActivityStack
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.event.ImageSelection
import com.mivevan.juancash.ui.base.activity.BaseActivity
import com.mivevan.juancash.ui.module.businesspay.pay.OpenPayActivity
import com.mivevan.juancash.ui.module.mine.gesture.check.CheckGestureActivity
import com.mivevan.juancash.util.JumpUtils
import org.greenrobot.eventbus.EventBus

class JuanCashSchemeActivity : BaseActivity() {
    private val TAG = "juan_cash-scheme-"
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }


   /*
   获取scheme页面对应的host，主要是为了判断scheme是否支持
    */
    private fun handleIntent() {
        // intent.data may be null. Calling toString on a null Uri gives "null" for the log, and
        // the safe calls leave scheme and host null, so TextUtils.equals fails and the URI goes to
        // openTargetPage.
        val uri = intent.data
        val url = uri.toString()
        AppLogger.errorWithTag(TAG, "url: $url")

        val scheme = uri?.scheme
        AppLogger.errorWithTag(TAG, "scheme: $scheme")
        val host = uri?.host
        // Both payment hosts finish and return right after starting their screen, so
        // openTargetPage is not also run.
        if (TextUtils.equals(SCHEME_JUANCASH, scheme)) {
            if (host == HOST_PAY) { // 支付
                val intent = Intent(this, JuancashSchemePayActivity::class.java)
                intent.putExtra(Companion.EXTRA_URI, uri)
                startActivity(intent)
                finish()
                return
            } else if (host == HOST_JUANCASH_PAY) { // 支付
                val intent = Intent(this, OpenPayActivity::class.java)
                intent.putExtra(Companion.EXTRA_URI, uri)
                startActivity(intent)
                finish()
                return
            }
        }
        openTargetPage(uri)
    }

    private fun postSchemeEvent(data: Uri?) {
       /*
       requestCode表示哪个event，data为uri
        */
        EventBus.getDefault().post(ImageSelection(REQUEST_CODE, data))
    }

    /**
     * The checks run in order. With no home instance, the app starts from the splash screen
     * carrying the URI. If the gesture check screen is in the stack, a new check is started and
     * the event is posted at once. In debug mode the check gets the URI and the event follows 300
     * ms later. Otherwise JumpUtils opens the target in the running app.
     */
    fun openTargetPage(uri: Uri?) {
        if (HomeActivity.getInstance() == null) { // 未打开
            val intent = Intent(this, SplashScreenActivity::class.java)
            intent.putExtra(Companion.EXTRA_URI, uri)
            startActivity(intent)
        } else if (ActivityStack.getInstance().findActivity(CheckGestureActivity::class.java) != null) { // 手势验证界面显示
            val requestCode: Int = REQUEST_CODE
            CheckGestureActivity.startForResult(this, requestCode)
            EventBus.getDefault().post(ImageSelection(requestCode, uri))
        }else if (JuanCashApplication.getInstance2().isDebugMode) {
            CheckGestureActivity.startForResultWithUri(this,uri, REQUEST_CODE)
            Handler().postDelayed(
                { postSchemeEvent(uri) },
                300
            )
        } else if (HomeActivity.getInstance() != null) {
            /*on has opened*/
            JumpUtils.jumpByUri(this, uri, true)
            // Returns before the finish call below, so this activity is left open after the jump.
            return
        }else { // 未打开
            val intent = Intent(this, SplashScreenActivity::class.java)
            intent.putExtra(Companion.EXTRA_URI, uri)
            startActivity(intent)
        }
        finish()
    }
    /*
    this is main activity in scheme ,judge the scheme ,
    and redirect the request to the right address
     */
    companion object {
        val SCHEME_JUANCASH = "juancash"
        val HOST_OPEN_WEBPAGE = "openwebpage"
        val HOST_REDBAG = "redbag"
        val HOST_AGENT = "agent"
        val HOST_JUANCASH_PAY = "juancashpay"
        /*
        HOST_JUANCASH_PAY,payment entry
         */
        val HOST_QRCODE = "qrcode"
        val EXTRA_URI = "app_uri"
        val HOST_PAY = "pay"
        val HOST_ELOAD = "eload"
        val HOST_REMIT_TO_CHINA = "remittochina"
        val HOST_LIFE_SERVICE = "lifeservice"
        val HOST_JUANCARD = "juancard"
        val HOST_PAGE_CONFIG = "pageconfig"
        /**
         * Request code passed to CheckGestureActivity and carried in the posted ImageSelection
         * events.
         */
        val REQUEST_CODE: Int = 1001
    }
}
