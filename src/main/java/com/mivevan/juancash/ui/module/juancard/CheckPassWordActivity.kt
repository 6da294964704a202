/*
 * Collects a password from the passview widget and, depending on the type extra, either submits a
 * refund with it or verifies it and then runs a card operation. The launcher companion puts the
 * title, type and optional RefundParams into the Intent, and initViews reads them back, so the
 * page must be opened through start or startForRefund. A refund with params calls
 * MerchantRepository.refund. Any other case calls TradeRepository.checkPassword2, and on success
 * TYPE_UPDATE goes to updatePin and TYPE_RESETPIN goes to resetPin, both using the card id stored
 * under KEY_JUANCARD_ID. The refund, update and reset paths each end with RESULT_OK and finish,
 * the reset path only after its dialog button is tapped.
 */
package com.mivevan.juancash.ui.module.juancard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.pmerchant.apply.RefundParams
import com.mivevan.juancash.bean.pmerchant.refund.RefundData
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import kotlinx.android.synthetic.main.activity_check_password.*

/**
 * 卡密码交互页面
 */
class CheckPassWordActivity : RequestActivity() {

    // Read from KEY_TYPE and 0 when the extra is absent; 0 matches none of the TYPE_ constants, so
    // a verified password then triggers no follow-up call.
    private var type = 0
    // Present only when the page is opened through startForRefund; verifyRefundPassword writes the
    // entered password into it before sending.
    private var refundParams: RefundParams? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_check_password)
        initViews()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        type = intent?.getIntExtra(CheckPassWordLauncher.KEY_TYPE, 0) ?: 0
        refundParams = intent?.getParcelableExtra(CheckPassWordLauncher.KEY_REFUNDPARAMS)
        // A missing title extra gives an empty title rather than null.
        title_bar.setTitle(intent?.getStringExtra(CheckPassWordLauncher.KEY_TITLE)?:"")
        title_bar.setBackListener({ finish() })
        passview.setPayClickListener(object : PayClickListener {
            override fun onClose() {
            }

            // Empty or null input is ignored, so no request is sent and no loading dialog appears.
            override fun onPasswordEntered(password: String?) {
                if (TextUtils.isEmpty(password)) {
                    return
                }
                submitPassword(this@CheckPassWordActivity, password ?: "")
            }
        })
        passview.setmTitle(this
                .getString(R.string.passview_update_title))
        passview.btnGo.visibility = View.VISIBLE
        passview.btnGo.text = getString(R.string.passview_update_button)
        // The contact page opens only when DoubleUtils.isFastDoubleClick returns false for this
        // tap.
        passview.btnGo.setOnClickListener { if (!DoubleUtils.isFastDoubleClick()) {
            PayWebActivity1.startWithUrl(this,getString(R.string.action_contact_juanpay),
                    BaseConfig.baseAppValue + "#/helpfile/contactUs")
        } }
    }

    /**
     *  提交密码
     */
    private fun submitPassword( activity: CheckPassWordActivity, password: String) {
        // The listener passes this@CheckPassWordActivity, so the call lands on this same instance.
        activity.verifyRefundPassword(password)
    }

    /**
     * 更新卡密码
     */
    private fun submitPasswordUpdate( activity: CheckPassWordActivity, password: String) {
        // The caller passes the card id from SharedPreferences here, so updatePin receives a card
        // id even though the parameter is named password.
        activity.updatePin(password)
    }

    /**
     *  获取卡密码类型
     */
    fun getPasswordType(): Int {
        // Read by the checkPassword2 success callback to choose between updatePin and resetPin.
        return type
    }

    /**
     * 验证密码
     * @param password
     */
    private fun verifyRefundPassword(password: String) {
        // Each callback below dismisses this dialog in onComplete.
        LoadDialog.show(this)
        val task: Task?
        val callback: LoginValidCallback<*>?
        if (type == CheckPassWordLauncher.TYPE_REFUND && refundParams !=null) {
            //如果是退款，多一个参数的请求
            val refundParams = refundParams?:return
            // This changes the shared refundParams object itself, so a retry sends the latest
            // password.
            refundParams.payPwd = password
            task = MerchantRepository.refund(refundParams)
            callback = object : LoginValidCallback<RefundData>(this@CheckPassWordActivity) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CheckPassWordActivity)
                }

                // The RefundData body is not used; success only returns RESULT_OK to the caller.
                override fun onSuccess(refundData: RefundData?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } else {

            // This branch also runs for TYPE_REFUND when refundParams is null, so that case only
            // verifies the password.
            task = TradeRepository.checkPassword2(password)
            callback = object : LoginValidCallback<String>(this@CheckPassWordActivity) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CheckPassWordActivity)
                }

                override fun onSuccess(s: String?) {
                    // The card id is read at success time from the KEY_JUANCARD_ID preference, not
                    // taken from the Intent.
                    val cardId = SharedPreferencesUtils.getString("KEY_JUANCARD_ID")

                    if (getPasswordType() == CheckPassWordLauncher.TYPE_UPDATE) {
                        submitPasswordUpdate(this@CheckPassWordActivity, cardId)
                    } else if (getPasswordType() == CheckPassWordLauncher.TYPE_RESETPIN) {
                        resetPin(this@CheckPassWordActivity, cardId)
                    }
                }
            }

        }
        // Both branches assign task and callback, so whichever pair was chosen above is executed
        // here.
        execute(task, callback)
    }

    /**
     * 更新密码
     * @param cardId
     */
    private fun updatePin(cardId: String) {
        // Locks the card with the id. Success returns RESULT_OK and closes the page
        // without a dialog.
        val request = JuanCardRepository.lockCard(cardId)
        val callback = object : LoginValidCallback<String>(this@CheckPassWordActivity) {

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@CheckPassWordActivity)
            }

            override fun onSuccess(s: String?) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        execute(request, callback)
    }

    /**
     * 提示密码更新结果
     */
    private fun showPinUpdatedDialog() {
        var mobile: String = CachesHelp.getJuancardInfoData().mobile?:""
        if (mobile.isNotEmpty()) {
            mobile.length
        }
        val message = getString(R.string.juancard_update_pin_sucess_tips)
        DialogHelper.showDialog(this, message, getString(R.string.content_juancard_updateinfo), getString(R.string.action_iknow), object : ButtonClickListener {
            override fun onButtonClick() {
                setResult(Activity.RESULT_OK)
                finish()
            }

        }).apply {
            // A non-cancelable dialog leaves the button as the only way out, so the result is set
            // only in onButtonClick.
            setCancelable(false)
            setTitleIcon(R.drawable.dialog_correct)
        }
    }

    /**
     * 重置密码
     * @param cardId
     */
    private fun resetPin(activity: CheckPassWordActivity, cardId: String) {
        LoadDialog.show(activity)
        val request = JuanCardRepository.unlockCard(cardId)
        val callback = object : LoginValidCallback<String>(activity) {

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@CheckPassWordActivity)
            }

            override fun onSuccess(s: String?) {
                // Unlike updatePin, success here shows a dialog first and leaves setting the
                // result to its button.
                showPinUpdatedDialog()
            }

        }
        execute(request, callback)
    }

    /**
     *  CheckPassWord页面跳转
     */
    companion object CheckPassWordLauncher {
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_REFUNDPARAMS = "key_refund_params"

        /**
         * The three TYPE_ values are compared against the KEY_TYPE extra in verifyRefundPassword.
         */
        const val TYPE_UPDATE = 1001//为更改卡密码
        const val TYPE_RESETPIN = 1002//忘记密码

        const val TYPE_REFUND = 1004//退款

        /**
         * Puts no refund params, so a TYPE_REFUND passed here still goes through checkPassword2.
         */
        fun start(activity: Activity, title: String,requestCode: Int ,type: Int) {
            val intent = Intent(activity, CheckPassWordActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivityForResult(intent,requestCode)
        }

        /**
         * The refundParams are used only when type is TYPE_REFUND; with any other type they are
         * ignored.
         */
        fun startForRefund(activity: Activity, title: String, requestCode: Int, type: Int, refundParams: RefundParams) {
            val intent = Intent(activity, CheckPassWordActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_REFUNDPARAMS, refundParams)
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
