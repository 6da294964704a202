/*
 * Confirms the payment password entered on PwdFirstActivity and submits it to the server. onInit
 * takes the first password and the token from the intent extras, reuses the first screen's layout
 * with a different subject line, and wires the listeners. The input listener compares each
 * complete entry with pwd. It shows an error line on a mismatch and enables the button only on an
 * exact six-character match. A click checks the entry again with PasswordUtil and sends it through
 * UserApiHelper.initPayPwd2. On success it shows a dialog whose button sets RESULT_OK and opens
 * HomeActivity with the token.
 */
package com.mivevan.juancash.ui.module.pay.set

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tuo.customview.VerificationCodeView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.login.SmsBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.PasswordUtil
import com.android.framework.widget.dialog.listener.ButtonClickListener

class PwdSecondActivity : RequestActivity() {


    /**
     * First password from the previous screen. If the extra is missing it is null, and
     * inputComplete then keeps the button disabled.
     */
    var pwd: String? = ""
        private set
    var token: String? = ""
        private set

    companion object {
        fun getPwdKey(): String {
            return pwdKey
        }

        private val pwdKey = "key_pwd"

        fun getTokenKey(): String {
            return tokenKey
        }

        private var tokenKey = "key_token"

        private var merchantPwdKey = "KEY_MERCHANT_SET_PWD"

        fun getRequestCode(): Int {
            return requestCode
        }

        private var requestCode = 111

        /**
         * Starts for a result so the launching activity receives this screen's outcome. The
         * request code is chosen by the caller.
         */
        fun start(context: AppCompatActivity, pwd: String, token: String, requestCode: Int) {
            val intent = Intent(context, PwdSecondActivity::class.java)
            intent.putExtra(getPwdKey(), pwd)
            intent.putExtra(getTokenKey(), token)
            context.startActivityForResult(intent, requestCode)
        }

    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<Button>(R.id.btn).setOnClickListener {
            val confirmPwd = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
            // The comparison with pwd is not repeated here. It relies on inputComplete having
            // enabled the button only when the entry matches.
            if (PasswordUtil.isPasswordAvailable(confirmPwd)) {
                submitNewPassword()
            } else {
                showToast(getString(R.string.set_pwd_error_hint))
            }
        }
        findViewById<VerificationCodeView>(R.id.icv).setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
                // Disables the button once a deletion leaves fewer than six characters. For
                // example, deleting one character from a full six-character entry disables it.
                if (findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim().isBlank() || findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim().length < 6) {
                    findViewById<Button>(R.id.btn).isEnabled = false
                }
            }

            override fun inputComplete() {
                val confirmPwd = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
                // The cases apply in order. With no stored password, the button is disabled and
                // the error is hidden. A match enables the button only at six characters. A
                // mismatch of six or more characters shows the error, and a shorter mismatch hides
                // it. For example, with pwd "123456", the entry "123457" shows the error and
                // "12345" hides it.
                if (pwd.isNullOrBlank()) {
                    findViewById<Button>(R.id.btn).isEnabled = false
                    findViewById<TextView>(R.id.tv_error_pwd).visibility = View.GONE
                } else if (pwd == confirmPwd) {
                    findViewById<TextView>(R.id.tv_error_pwd).visibility = View.GONE
                    findViewById<Button>(R.id.btn).isEnabled = confirmPwd.length == 6
                } else if (confirmPwd.length > 5) {
                    findViewById<TextView>(R.id.tv_error_pwd).visibility = View.VISIBLE
                } else findViewById<TextView>(R.id.tv_error_pwd).visibility = View.GONE
            }
        })
    }

    /**
     * 提交新支付密码
     */
    private fun submitNewPassword() {
        val confirmPwd = findViewById<VerificationCodeView>(R.id.icv).inputContent.toString().trim()
        // A null token is sent as an empty string. LoginValidCallback receives this activity, and
        // onSuccess calls its super before showing the dialog.
        execute(UserApiHelper.initPayPwd2(confirmPwd, token ?: ""), object : LoginValidCallback<SmsBean.DataBean>(this@PwdSecondActivity) {
            override fun onSuccess(responseBean: SmsBean.DataBean?) {
                super.onSuccess(responseBean)
                showSuccessDialog()
            }

        })
    }

    private fun showSuccessDialog() {
        SpecialDialogHelp.showRegisterDialog(this,
                getString(R.string.CONGRATULATIONS),
                getString(R.string.We_have_created_for_you_JuanCash_account),
                object : ButtonClickListener {
                    override fun onButtonClick() {
                        // Sets RESULT_OK before opening HomeActivity, which receives the token and
                        // this class's simple name as arguments.
                        setResult(RESULT_OK)
                        HomeActivity.startWithToken(this@PwdSecondActivity,
                                token ?: "",
                                PwdSecondActivity::class.java.simpleName)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 111 with RESULT_OK. It reports back through merchantPwdKey set
        // to true and then finishes.
        if (requestCode == PwdSecondActivity.getRequestCode() && resultCode == Activity.RESULT_OK) {
            val intent1 = Intent()
            intent1.putExtra(merchantPwdKey, true)
            setResult(Activity.RESULT_OK, intent1)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        pwd = intent.getStringExtra(pwdKey)
        token = intent.getStringExtra(tokenKey)
        // Shares activity_pwd_first with the first screen. Only the subject text is changed, to
        // the confirm hint.
        setContentView(R.layout.activity_pwd_first)
        findViewById<TextView>(R.id.tv_pwd_subject).text = getString(R.string.set_pwd_input_confirm_hint)
        initListener()
    }


}
