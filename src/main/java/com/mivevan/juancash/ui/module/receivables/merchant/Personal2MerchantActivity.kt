/*
 * Explains how a personal account becomes a merchant and lets the user start that process. The
 * three description strings are joined, and the middle one is highlighted. The button asks for
 * confirmation first. Only on confirm does it open the merchant creation screen with the user's
 * certified shop id, and it then closes itself.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.txt.SpannableHelp
import com.mivevan.juancash.util.user.UserVoSingleton

class Personal2MerchantActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_personal_2_merchant)
        initView()
    }

    private fun initView() {
        val describe1 = getString(R.string.merchant_apply_merchant_describe1)
        val describe2 = getString(R.string.merchant_apply_merchant_describe2)
        val describe3 = getString(R.string.merchant_apply_merchant_describe3)
        // The colour span covers just the second string. For example, with lengths 10 and 5 it
        // spans indices 10 to 15 of the joined text.
        val newSpanString = SpannableHelp.getSpannable(this,
                describe1 + describe2 + describe3,
                com.luck.picture.lib.R.color.bgBlueColor,
                describe1.length,
                describe1.length + describe2.length)

        findViewById<TextView>(R.id.tv_desc).text = newSpanString
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<Button>(R.id.bt_2_merchant).setOnClickListener {
            DialogHelper.showConfirm(this,
                    getString(R.string.merchant_2_merchant_warning),
                    getString(R.string.personal2_merchant_recruit2),
                    null, null,
                    object : InputDialogCallback {
                        override fun onBtnConfirm(v: View?) {
                            val instance = UserVoSingleton.instance
                            val userVo = instance.userVo
                            // accountCertifiedShopId is passed as read, and may be null when
                            // userVo or its id is null.
                            MerchantCreateActivity.start(this@Personal2MerchantActivity, userVo?.accountCertifiedShopId)
                            // Finishing here means going back from the creation screen skips this
                            // page.
                            finish()
                        }

                        // Cancel takes no action beyond the dialog's own handling.
                        override fun onBtnCancel(v: View?) {
                        }
                    })
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Personal2MerchantActivity::class.java)
            context.startActivity(intent)
        }
    }

}
