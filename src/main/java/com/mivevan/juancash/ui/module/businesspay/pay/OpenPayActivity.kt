/*
 * Handles a pay deep link forwarded in the EXTRA_URI extra. For the pay host it takes the order id
 * from the payResult query parameter, verifies it with payVerify2 and shows OpenPayDialogFragment
 * with the returned JSON. Only a non-null Uri leads to any handling. After that, paths that do not
 * start the request finish the activity at once, after a toast where the id is missing or the user
 * is logged out. The request and dialog callbacks decide the remaining cases.
 */
package com.mivevan.juancash.ui.module.businesspay.pay

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.AppLogger
import com.github.jokar.multilanguages.BaseActivity
import com.zeus.framwork.callback.TaskManagerImpl
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlin.jvm.internal.Ref

class OpenPayActivity : BaseActivity() {
    /**
     * Tag for the log lines written while reading the Uri.
     */
    val logTag = "juan_cash-scheme-"

    fun handleIntent() {
        intent?.let {
            val url: Uri? = it.getParcelableExtra(JuanCashSchemeActivity.EXTRA_URI)
            if (url != null) {
                AppLogger.instance.errorWithTag(logTag, "url: $url")
                AppLogger.instance.errorWithTag(logTag, "scheme: ${url.scheme}")
                url.host?.let { host ->
                    AppLogger.instance.errorWithTag(logTag, "host: $host")
                }
                url.host?.let { host ->
                    if (host == JuanCashSchemeActivity.HOST_JUANCASH_PAY) {
                        // Read from the payResult parameter and used as the order id; a missing or
                        // blank value shows a short toast and finishes.
                        val orderId = url.getQueryParameter("payResult")
                        if (!orderId.isNullOrBlank()) {
                            if (UserUtil.getIsLogin()) {
                                LoadDialog.show(this)
                                // Local user info is reloaded when the in-memory token is empty,
                                // before the request is built.
                                if (TextUtils.isEmpty(UserInfo.getInstance().token)) {
                                    UserUtil.setUserInfoLocal()
                                }
                                val orderDetailTask = TradeRepository.instance.payVerify2(orderId)
                                val manager = TaskManagerImpl()
                                // The callback is bound to this activity, and each override below
                                // runs the LoginValidCallback handling first through super.
                                manager.enqueue(orderDetailTask, object : LoginValidCallback<JSONObject>(this@OpenPayActivity) {
                                    override fun onSuccess(result: JSONObject?) {
                                        super.onSuccess(result)
                                        if (result != null) {
                                            // A mutable holder lets the pay callback, created
                                            // before show, reach the same dialog instance to
                                            // dismiss it.
                                            val dialog: Ref.ObjectRef<OpenPayDialogFragment> = Ref.ObjectRef()
                                            dialog.element = OpenPayDialogFragment.newInstance(result)
                                            dialog.element?.setPayCallback(object : PayResultCallback {
                                                override fun onPayResult(message: String?, code: Int, data: PayResult?) {
                                                    // Codes -2 and 0 also close the activity; any other
                                                    // code only dismisses the dialog and leaves the
                                                    // activity open underneath.
                                                    if (code == -2 || code == 0) {
                                                        this@OpenPayActivity.finish()
                                                    }

                                                    dialog.element?.dismissAllowingStateLoss()
                                                }
                                            })
                                            dialog.element?.show(supportFragmentManager, "open-pay")
                                        } else {
                                            // A null body is treated as a failure: toast and
                                            // close.
                                            ToastUtils.makeText(getString(R.string.txt22022714910))
                                            this@OpenPayActivity.finish()
                                        }
                                    }

                                    override fun onComplete() {
                                        super.onComplete()
                                        // The loading dialog shown before the request is dismissed
                                        // only here.
                                        LoadDialog.dismiss(this@OpenPayActivity)
                                    }

                                    override fun onError(e: Throwable?) {
                                        super.onError(e)
                                        // Errors and server failures both close the activity
                                        // without a toast of its own.
                                        this@OpenPayActivity.finish()
                                    }

                                    override fun onFailure(code: Int, message: String?, response: ApiResponse<JSONObject>?) {
                                        super.onFailure(code, message, response)
                                        this@OpenPayActivity.finish()
                                    }
                                })
                                // the activity stays open until the request completes
                                return
                            } else {
                                Toast.makeText(this, getString(R.string.txt2208091255), Toast.LENGTH_LONG).show()
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.txt22022714910), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Reached for any host other than the pay host, a blank order id or a logged-out
                // user, so those cases close right away.
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }
}
