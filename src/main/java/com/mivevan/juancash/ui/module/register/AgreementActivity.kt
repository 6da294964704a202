/*
 * Shows the agreement screen, where a checkbox controls the Next button and Next opens either
 * merchant creation or registration depending on the stored user type. onInit sets the layout,
 * wires the listeners through initListener and then fills in the two page titles. The link
 * handlers open the terms and privacy pages in PayWebActivity1 using the title and URL properties,
 * which are read only when a link is tapped.
 */
package com.mivevan.juancash.ui.module.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.module.register.v18.RegisterActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger

class AgreementActivity : RequestActivity() {

    companion object Launcher {
        /**
         * Starts with no extras, because the screen takes its data from UserInfo, BaseConfig and
         * string resources.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AgreementActivity::class.java))
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Every check change copies the checked state onto bt_next, so after any toggle Next can be
     * tapped only while the box is checked.
     */
    private fun onAgreeChanged(button: CompoundButton, checked: Boolean) {
        findViewById<Button>(R.id.bt_next).isEnabled = checked
    }

    private fun bindDescription() {
        // The description is two string resources joined with no separator.
        findViewById<TextView>(R.id.tv_desc2).text =
            getString(R.string.aggrement_desc_21) + getString(R.string.aggrement_desc_22)
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackClick(it) }
        bindDescription()
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener { b, c -> onAgreeChanged(b, c) }
        findViewById<Button>(R.id.bt_next).clickWithTrigger {
            // A userType of 2 goes to merchant creation with a null argument; any other value goes
            // to RegisterActivity in its first mode, passing the current token.
            if (UserInfo.getInstance().userType == 2) {
                MerchantCreateActivity.start(this, null)
            } else {
                RegisterActivity.start(
                    this,
                    RegisterActivity.getFromModeOne(), UserInfo.getInstance().token
                )
            }
        }
        // The lambda reads termsTitle and termsUrl at tap time, so it sees the titles that onInit
        // assigns after initListener has run.
        findViewById<TextView>(R.id.tv_link1).clickWithTrigger() {
            PayWebActivity1.startWithUrl(this, termsTitle, termsUrl)
        }
        findViewById<TextView>(R.id.tv_link2).clickWithTrigger() {
            PayWebActivity1.startWithUrl(this, privacyTitle, privacyUrl)
        }
    }

    var termsTitle = ""
        private set
    var privacyTitle = ""
        private set
    /**
     * Both URLs add a hash route to BaseConfig.baseAppValue, and only the route differs between
     * terms and privacy.
     */
    var termsUrl = BaseConfig.baseAppValue + "#/Information/explain2"
        private set
    var privacyUrl = BaseConfig.baseAppValue + "#/Information/explain1"
        private set


    override fun getNav(): Boolean {
        return true
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        initListener()
        termsTitle = getString(R.string.terms_conditions)
        privacyTitle = getString(R.string.data_privacy)
    }
}
