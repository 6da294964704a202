/*
 * Collects the first entry of a six-digit payment password and passes it, with a token, to
 * PwdSecondActivity for confirmation. A caller opens it through start with a mode. onInit reads
 * that mode, keeps the token only for the register or reset modes, and then wires the listeners.
 * The input listener enables the button only at six characters, and the click handler checks the
 * entry again with PasswordUtil before moving on. Back navigation depends on the mode: the
 * register flow returns to RegisterActivity, and any other mode just finishes.
 */
package com.mivevan.juancash.ui.module.pay.set

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.tuo.customview.VerificationCodeView
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.register.v18.RegisterActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.txt.PasswordUtil

class PwdFirstActivity : RequestActivity() {

    /**
     * Mode read from the launching intent. It is -1 when the extra is absent, and -1 matches
     * neither registerMode nor resetMode.
     */
    private var fromMode: Int = 0

    /**
     * Stays null unless the mode is registerMode or resetMode. While it is null, a button click
     * does nothing.
     */
    private var token: String? = null

    private var isRegisterFlow = false

    companion object {

        fun getFromKey(): String {
            return fromKey
        }

        fun getTokenKey(): String {
            return tokenKey
        }

        private var fromKey = "key_from"
        private var tokenKey = "key_token"
        val registerMode = 11
        @JvmField
        var resetMode = 22
        private val nextRequestCode = 23

        /**
         * Finishes the calling activity right after launching, so the caller is gone from the back
         * stack behind this screen.
         */
        fun start(context: Activity, mode: Int, token: String?) {
            val intent = Intent(context, PwdFirstActivity::class.java)
            intent.putExtra(getFromKey(), mode)
            intent.putExtra(getTokenKey(), token)
            context.startActivity(intent)
            context.finish()
        }
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }

        findViewById<Button>(R.id.btn).setOnClickListener {
            val psw = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
            if (PasswordUtil.isPasswordAvailable(psw)) {
                // Forwards the trimmed entry as the first password and uses nextRequestCode (23)
                // as the request code.
                token?.let { PwdSecondActivity.start(this, psw, it, nextRequestCode) }
            } else {
                showToast(getString(R.string.set_pwd_error_hint))
            }
        }

        findViewById<VerificationCodeView>(R.id.icv).setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
                val psw = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
                if (psw.isBlank() || psw.length < 6) {
                    findViewById<Button>(R.id.btn).isEnabled = false
                }
            }

            override fun inputComplete() {
                val psw = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
                // The button is enabled only at exactly six characters. For example, a
                // five-character entry leaves it disabled.
                if (psw.length == 6) {
                    findViewById<Button>(R.id.btn).isEnabled = true
                } else {
                    findViewById<Button>(R.id.btn).isEnabled = false
                }
            }
        })
    }

    override fun onBackPressed() {
        if (isRegisterFlow) {
            // In the register flow, back reopens registration in its second mode with the same
            // token instead of simply finishing.
            RegisterActivity.start(this, RegisterActivity.getFromModeTwo(), token)
        } else {
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_pwd_first)
        fromMode = intent.getIntExtra(fromKey, -1)
        if (fromMode == registerMode || fromMode == resetMode) {
            token = intent.getStringExtra(tokenKey)
        }
        isRegisterFlow = fromMode == registerMode
        initListener()
    }
}
