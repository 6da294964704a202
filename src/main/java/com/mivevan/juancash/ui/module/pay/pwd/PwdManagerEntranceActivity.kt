/*
 * Shows the password-management entry screen, which builds a tip from the user's mobile number and
 * offers two buttons. The forget button opens a confirm dialog, and confirming opens a contact web
 * page under BaseConfig.baseAppValue. The remember button starts ModifyPwdActivity. initListener
 * looks up views, so it must run after setContentView. It first formats the tip with the raw
 * number, and then initTips overwrites mobile with a masked form and formats the tip again.
 */
package com.mivevan.juancash.ui.module.pay.pwd

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.txt.SpannableHelp

/**
 * 密码管理页
 */
class PwdManagerEntranceActivity : RequestActivity() {

    /**
     * Once initTips runs on a non-empty number, this holds the masked form instead of the raw
     * number.
     */
    lateinit var mobile: String
    /**
     * Stays empty until initListener formats it from the string resource.
     */
    private var tipText = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_pwd_manager_entrance)
        initListener()
    }

    private fun initListener() {
           mobile = UserInfo.getInstance().mobile
           // This first formatting uses the unmasked number; initTips replaces it unless the
           // number is empty.
           tipText = String.format(getString(R.string.remember_account_pwd_tips), "($mobile)")
           findViewById<TitleBar>(R.id.title_bar).run {
               setBackListener { finish() }
           }
           findViewById<Button>(R.id.bt_forget).setOnClickListener {
               DialogHelper.showConfirm(
                   this@PwdManagerEntranceActivity,
                   getString(R.string.ps_modify_tips),
                   getString(R.string.button_cancel),
                   null, null,
                   object : InputDialogCallback {
                       override fun onBtnCancel(view: View) {}
                       // Only the confirm button acts here; the cancel callback is empty.
                       override fun onBtnConfirm(view: View) {
                           PayWebActivity1.startWithUrl(
                               this@PwdManagerEntranceActivity,
                               getString(R.string.text_contact_us),
                               BaseConfig.baseAppValue + "#/helpfile/contactUs"
                           )
                       }
                   })
           }
           findViewById<Button>(R.id.bt_remember).setOnClickListener{
               startActivity(Intent(this@PwdManagerEntranceActivity, ModifyPwdActivity::class.java))
           }
           initTips()

    }

    // Masks the middle digits of the mobile number and highlights it in the tip text
    private fun initTips() {
        // With an empty number, tv_pwd_tips is never filled in, and tipText keeps the version
        // built in initListener.
        if (TextUtils.isEmpty(mobile)) {
            return
        }
        // The number of stars is start, which is the length minus 6. An 11-digit number gives
        // start 5, so the result is 4 kept digits, 5 stars and the last 2 digits: 11 characters.
        // The number needs at least 6 characters, or the substring calls throw
        // StringIndexOutOfBoundsException.
        val start = mobile.length - 2 - 4
        val left = mobile.substring(0, 4)
        val right = mobile.substring(mobile.length - 2, mobile.length)
        mobile = mobile.substring(4, mobile.length - 2)
        val builder = java.lang.StringBuilder()
        if (start >= 0) {
            for (i in 0 until start) {
                builder.append("*")
            }
        }
        mobile = left + builder + right
        tipText = String.format(getString(R.string.remember_account_pwd_tips), "($mobile)")
        val color: Int = R.color.homeText
        // The span runs from the first "(" to just past the next ")", so it colors the whole
        // bracketed masked number, for example "(1234*****89)". The color is passed as a resource
        // id.
        SpannableHelp.setText(this@PwdManagerEntranceActivity,findViewById(R.id.tv_pwd_tips),tipText,color,tipText.indexOf("("), tipText.indexOf(")") + 1
        )
    }
}
