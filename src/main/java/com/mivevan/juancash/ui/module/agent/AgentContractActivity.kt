/*
 * Shows the agent contract as a web page and lets the user sign it. The invite code comes from the
 * pre-registration data in UserInfo first, then from the INVITE_CODE intent extra; with neither,
 * an edit field lets the user type one. Signing opens PayAgencyActivity with request code 11, and
 * an OK result for that code closes this screen. The sign button is shown or hidden as the page
 * scrolls.
 */
package com.mivevan.juancash.ui.module.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.module.web.BaseWebActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.ui.view.widget.LollipopFixedWebView
import com.mivevan.juancash.util.help.ScrollHideHelp

class AgentContractActivity : BaseWebActivity() {
    override fun getPageType(): Int = 0

    override fun hideKeyBoard(): Boolean = true
    var inviteCode: String? = null
    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_agent_contract

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // The pre-registration code wins: with "A1" in UserInfo and "B2" in the extra, inviteCode
        // becomes "A1".
        val stringExtra = intent.getStringExtra("INVITE_CODE")
        if (!TextUtils.isEmpty(UserInfo.getInstance().preRegisterInviteCode)) {
            inviteCode = UserInfo.getInstance().preRegisterInviteCode
        } else if (!TextUtils.isEmpty(stringExtra)) {
            inviteCode = stringExtra
        }

        initListener()

        setupInviteCodeView()

        // createWebView only looks up the layout's web view, so this call and the loadUrl below
        // act on the same view.
        createWebView()!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The contract route is appended as a hash fragment to the base address from BaseConfig.
        var url = BaseConfig.baseAppValue + "#/specification/individual"


        createWebView().loadUrl(url)

        ScrollHideHelp.addScrollListener(this, object : ScrollHideHelp.ScrollViewListener {
            override fun onShow(y: Int) {
                // At y 0 the sign button and its spacer are gone; any other reported position
                // shows them.
                if (y == 0) {
                    findViewById<Space>(R.id.view_space).visibility = View.GONE
                    findViewById<Button>(R.id.btn_sign).visibility = View.GONE
                } else {
                    findViewById<Space>(R.id.view_space).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_sign).visibility = View.VISIBLE
                }
            }
        })

    }

    private fun setupInviteCodeView() {
        // A null or blank code shows the editable field; otherwise the code is shown read-only.
        if (inviteCode == null || inviteCode?.isBlank()!!) {
            findViewById<TextView>(R.id.tv_invite_code).visibility = View.GONE
            findViewById<EditText>(R.id.et_invite_code).visibility = View.VISIBLE

        } else {
            findViewById<EditText>(R.id.et_invite_code).visibility = View.GONE
            findViewById<TextView>(R.id.tv_invite_code).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_invite_code).text = inviteCode ?: ""
        }
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        findViewById<Button>(R.id.btn_sign).setOnClickListener {
            // The typed text is stored in inviteCode, so after a non-blank entry later taps reuse
            // it and the field is no longer read.
            inviteCode = if (inviteCode == null || inviteCode?.isBlank()!!) {
                findViewById<EditText>(R.id.et_invite_code).text.toString()
            } else {
                inviteCode
            }
            // Only a code of length zero counts as missing here, so whitespace-only text goes
            // straight on; users who are already agents also skip the prompt.
            if (TextUtils.isEmpty(inviteCode) && !UserInfo.getInstance().agent) {
                //弹出信息输入
                val dialog = JBaseDialog(this, ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.dialog_tip_for_create_shop, R.style.Dialog)
                val tvCancel = dialog.findViewById<Button>(R.id.cancel)
                val tvOK = dialog.findViewById<Button>(R.id.ok)
                tvCancel.setOnClickListener { dialog.dismiss() }
                tvOK.setOnClickListener {
                    PayAgencyActivity.start(this, inviteCode, 11);
                    dialog.dismiss()
                }
                dialog.show()
            } else {
                PayAgencyActivity.start(this, inviteCode, 11);
            }
        }

        findViewById<ImageView>(R.id.iv_explain).setOnClickListener {
            // Same sizing as the prompt above; this dialog only explains and closes on its button.
            val dialog = JBaseDialog(this, ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.dialog_sign_agent_explain, R.style.Dialog)
            val ok = dialog.findViewById<Button>(R.id.bt_ok)
            ok.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun findProgressBar(): ProgressBar {
        return this!!.findViewById(R.id.progressbar)
    }

    override fun createWebView(): WebView {
        return this!!.findViewById<LollipopFixedWebView>(R.id.web_view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //从支付界面过来
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


}
