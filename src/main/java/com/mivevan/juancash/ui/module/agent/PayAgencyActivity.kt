/*
 * Shows the individual agent contract in a web view and lets the user sign it once the agreement
 * box is checked. Signing sends the invite code passed in by start() to beAgent. Any non-null JSON
 * reply opens a payment dialog. A payment result of 0 closes AgentContractActivity and this screen
 * with RESULT_OK, so the caller learns the result through onActivityResult.
 */
package com.mivevan.juancash.ui.module.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ProgressBar
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.web.BaseWebActivity
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_pay_agency.*

class PayAgencyActivity : BaseWebActivity() {
    // Read from the intent in initListener; stays "" when the extra is missing or blank.
    private var inviteCode: String = ""
    public override fun getPageType(): Int = 0
    override fun getLayoutId(): Int = R.layout.activity_pay_agency

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        initListener()
        // createWebView returns the layout's web_view, so the contract route is loaded into that
        // view.
        createWebView().loadUrl(BaseConfig.H5_BASE_URL + "#/contract/individual")
    }

    public override fun findProgressBar(): ProgressBar = progressbar

    override fun createWebView(): WebView {
        return web_view
    }

    private fun initListener() {
        val stringExtra = intent.getStringExtra(INVITE_CODE_KEY)
        // A null extra, which start() stores when given a null code, is normalised to "".
        inviteCode = if (stringExtra == null || stringExtra.isBlank()) "" else stringExtra
        title_bar.setBackListener { finish() }
        cb_agree.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The sign button follows the checkbox, so it is clickable only while the
                // agreement is checked.
                btn_sign.setEnabled(isChecked)
            }
        })
        btn_sign.setOnClickListener { signContract() }
    }

    private fun signContract() {
        execute(TradeRepository.instance.beAgent(inviteCode), object :
            LoginValidCallback<JSONObject>(this@PayAgencyActivity) {
            override fun onSuccess(t: JSONObject?) {
                super.onSuccess(t)
                // A null reply opens no dialog and leaves the screen as it is.
                if (t != null) {
                    val openPayDialogFragment: OpenPayDialogFragment = OpenPayDialogFragment.newInstance(t)
                    openPayDialogFragment.setPayCallback(object :
                        PayResultCallback {
                        override fun onPayResult(out_trade_no: String?, resultStatus: Int, t: PayResult?) {
                            // Status 0 completes signing, -2 only dismisses the dialog, and any
                            // other status is ignored, so the dialog stays open.
                            when (resultStatus) {
                                0 -> {
                                    // Also closes the AgentContractActivity screen before
                                    // returning RESULT_OK to the caller.
                                    ActivityUtils.finishActivity(AgentContractActivity::class.java)
                                    setResult(RESULT_OK)
                                    finish()
                                }
                                -2 -> openPayDialogFragment.dismissAllowingStateLoss()
                            }
                        }

                    })
                    openPayDialogFragment.show(getSupportFragmentManager(), "open-pay")
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    companion object {
        /**
         * Exposes the private extra key so other classes can read it without duplicating the
         * string.
         */
        val inviteCodeKey: String
            get() = INVITE_CODE_KEY

        /**
         * Opens this screen for a result; the caller's requestCode comes back with RESULT_OK after
         * a status-0 payment.
         */
        fun start(context: Activity, inviteCode: String?, requestCode: Int) {
            val intent =
                Intent(context, PayAgencyActivity::class.java)
            intent.putExtra(inviteCodeKey, inviteCode)
            context.startActivityForResult(intent, requestCode)
        }

        private val INVITE_CODE_KEY: String = "key_invite_code"
    }
}
