/*
 * Shows the account cancellation notice and lets the user cancel the account once they agree to
 * the terms. The Next button is enabled only while the agreement checkbox is checked, and its
 * label text includes a link to the cancellation notice page. Confirming in a dialog leads to a
 * balance check: a positive balance stops with a tip, otherwise the cancel request is sent. On
 * success, login state and stored user data are cleared and the login screen is started.
 */
package com.mivevan.juancash.ui.module.mine

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.android.framework.widget.dialog.DialogHelper
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiRequests
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.common.linkspan.ClickUrlInnerSpan
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * 注销说明
 */
class CancelAccountActivity : RequestActivity() {

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_cancel_account)
        initViews()
    }

    private fun initViews() {

        // The button follows the checkbox state, so it starts in whatever state the layout gives
        // it until the first change.
        findViewById<CheckBox>(R.id.cb_verified).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Button>(R.id.bt_next).isEnabled = isChecked
        }

        //同意条例链接
        findViewById<TextView>(R.id.cb_verified1).text = ""
        // tips1 is shown as plain text. All of tips2 becomes a coloured link to the notice page.
        val tips1 = getString(R.string.cancel_account_permit_tips1)
        val tips2 = getString(R.string.cancel_account_permit_tips2)

        val spannableString1: SpannableString = SpannableString(tips1)
        val spannableString2: SpannableString = SpannableString(tips2)
        // The link target is BASE_URL plus the notice path, and it carries the confirm-cancel
        // title string.
        val clickUrlInnerSpan1 = ClickUrlInnerSpan(this,
                ApiConfig.BASE_URL + "inAppPage/#/cancellationNotice", getString(R.string.common_confirm_cancel_introduce))
        //设置颜色
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(com.luck.picture.lib.R.color.blue_common))

        // Both spans cover tips2 from index 0 to its full length.
        spannableString2.setSpan(clickUrlInnerSpan1, 0, tips2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString2.setSpan(foregroundColorSpan, 0, tips2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Tapping the label text toggles the checkbox as well, so the whole line acts as the
        // agreement control.
        findViewById<TextView>(R.id.cb_verified1).setOnClickListener {
            findViewById<CheckBox>(R.id.cb_verified).isChecked = !findViewById<CheckBox>(R.id.cb_verified).isChecked
            findViewById<Button>(R.id.bt_next).isEnabled = findViewById<CheckBox>(R.id.cb_verified).isChecked
        }

        // The text was emptied above, so after these appends it holds exactly tips1 followed by
        // the linked tips2.
        findViewById<TextView>(R.id.cb_verified1).append(spannableString1)
        findViewById<TextView>(R.id.cb_verified1).append(spannableString2)
        // Without this movement method, the link span in the text would not react to taps.
        findViewById<TextView>(R.id.cb_verified1).movementMethod = LinkMovementMethod.getInstance()

        // Each press asks for confirmation first; cancelling the dialog does nothing.
        findViewById<Button>(R.id.bt_next).setOnClickListener {

            val msg = getString(R.string.cancel_account_confirm_tip1)
            DialogHelper.showConfirm(this, msg, "", getString(R.string.common_confirm), getString(com.luck.picture.lib.R.string.cancel),
                    object : InputDialogCallback {
                        override fun onBtnCancel(view: View?) {
                        }

                        override fun onBtnConfirm(view: View?) {
                            //有钱不能注销
                            if (UserInfo.getInstance().money > 0) {
                                var moneyTip = getString(R.string.cancel_account_confirm_tip2)
                                DialogHelper.showDialog(this@CancelAccountActivity, moneyTip, "", null)
                            } else {
                                execute(ApiRequests.cancelAccount(),
                                        object : LoginValidCallback<PayResult>(this@CancelAccountActivity, 111) {
                                            override fun onSuccess(result: PayResult?) {
                                                // Login state and stored user data are cleared
                                                // before the login screen starts, then this screen
                                                // closes and a success toast is shown.
                                                UserUtil.setIsLogin(false)
                                                UserUtil.clear(JuanCashApplication.getInstance())
                                                RegisterLoginActivity.startLoginCleared(JuanCashApplication.getInstance(), null)
                                                finish()
                                                showToast(getString(R.string.common_confirm_cancel_success_tips))
                                            }
                                        })
                            }
                        }
                    })
        }


    }

}
