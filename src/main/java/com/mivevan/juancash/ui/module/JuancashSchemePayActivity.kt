/*
 * Handles juancash links forwarded under JuanCashSchemeActivity.EXTRA_URI. A pay link with both
 * paycode and businessType fetches QR details and opens the amount confirmation screen. Other
 * hosts open the home screen for a logged-in user, or the register screen otherwise. The activity
 * closes itself on those paths, either after the request completes or right after choosing the
 * target.
 */
package com.mivevan.juancash.ui.module

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import com.android.framework.logger.AppLogger
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.QrInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.confirm.ConfirmAmountActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class JuancashSchemePayActivity : RequestActivity() {
    private val scheme = "juancash"
    private val hostPay = "pay"
    val logTag = "juan_cash-scheme-"

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_juancash_scheme_pay)
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.app_name))
        handleUri()
    }

    private fun handleUri() {
        // With no URI, or a scheme other than juancash, nothing is started and finish is not
        // called, so the activity stays on screen.
        val uri = intent?.getParcelableExtra<Uri>(JuanCashSchemeActivity.EXTRA_URI)
        if (uri != null) {
            val url = uri.toString()
            AppLogger.errorWithTag(logTag, "url: $url")

            val scheme = uri.scheme
            AppLogger.errorWithTag(logTag, "scheme: $scheme")

            val host = uri.host
            if (host != null) {
                AppLogger.errorWithTag(logTag, "host: " + host)
            }
            if (TextUtils.equals(this.scheme, scheme)) {
                if (host == hostPay) {
                    val paycode = uri.getQueryParameter("paycode")
                    val businessType = uri.getQueryParameter("businessType")
                    // TextUtils.isEmpty treats null as empty, so both parameters are non-null past
                    // this check and the ?: "" fallbacks only satisfy the types. Returning skips
                    // the finish below; onComplete finishes the activity instead.
                    if (!TextUtils.isEmpty(paycode) && !TextUtils.isEmpty(businessType)) {
                        requestQrInfo(paycode ?: "", businessType ?: "")
                        return
                    }
                } else {
                    // The nested if-expression picks one lambda: a non-empty token with host
                    // merchantinvite goes to goHomeForMerchantInvite, any other host with a token
                    // goes to goHome, and an empty token goes to goToRegister. A pay link missing
                    // a parameter skips this and reaches the finish call below without starting
                    // anything.
                    runOnUiThread(if (!TextUtils.isEmpty(UserInfo.getInstance().token)) if (host == "merchantinvite") (
                            { goHomeForMerchantInvite(this@JuancashSchemePayActivity) }
                            )
                    else (
                            { goHome(this@JuancashSchemePayActivity) }
                            )
                    else (
                            { goToRegister(this@JuancashSchemePayActivity) }
                            ))
                }
                finish()
            }
        }
    }


    /**
     * Starts the same HomeActivity intent as goHome, with no extra data.
     */
    private fun goHomeForMerchantInvite(activity: JuancashSchemePayActivity) {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
    }

    private fun goHome(activity: JuancashSchemePayActivity) {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
    }


    private fun goToRegister(activity: JuancashSchemePayActivity) {
        // Shows a long toast on the application context before opening the login screen.
        Toast.makeText(
            JuanCashApplication.getInstance(),
            R.string.JuanCash_Text_834,
            Toast.LENGTH_LONG
        ).show()
        activity.startActivity(Intent(activity, RegisterLoginActivity::class.java))
    }

    private fun requestQrInfo(paycode: String, businessType: String) {
        LoadDialog.show(this)
        execute(
            TradeRequests.getQrCodeInfo2(businessType, paycode),
            object : LoginValidCallback<QrInfo?>(this@JuancashSchemePayActivity) {
                // ConfirmAmountActivity is started only for a non-null result; with a null result
                // no screen is opened here.
                override fun onSuccess(qrInfo: QrInfo?) {
                    super.onSuccess(qrInfo)
                    if (qrInfo != null) {
                        ConfirmAmountActivity.start(this@JuancashSchemePayActivity,
                            businessType,
                            paycode,
                            qrInfo
                            )
                    }
                }

                // Dismisses the loading dialog shown in requestQrInfo and finishes this activity
                // 300 ms later.
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@JuancashSchemePayActivity)
                    Handler().postDelayed(
                        { finish() },
                        300
                    )
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            }
        )
    }
}
