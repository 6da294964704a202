/*
 * Shows account information in the verification flow: on init it inflates the layout, reads a
 * VerifyData passed in the Intent and wires the title bar's back action to close the screen.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.os.Bundle
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.enterprise.CertificateEnterpriseActivity
import com.mivevan.juancash.ui.view.TitleBar

class AccountMessageActivity : RequestActivity() {

    lateinit var mData: VerifyData

    companion object {
        private const val keyVerify = "key_verify"
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_account_message)
        // The launching Intent must carry a VerifyData under CertificateEnterpriseActivity's key,
        // or this cast throws.
        mData = intent.getSerializableExtra(CertificateEnterpriseActivity.keyVerify) as VerifyData
        initView()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
    }
}
