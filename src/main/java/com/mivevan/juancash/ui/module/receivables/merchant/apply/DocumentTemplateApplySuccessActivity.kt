/*
 * Confirms that a template application succeeded. The title bar back, the finish button and the
 * system back all go through onBackPressed, which sets RESULT_OK and finishes. As a result, the
 * caller always receives RESULT_OK, however the screen is closed.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

/**
 * 单证模版申请成功
 */
class DocumentTemplateApplySuccessActivity : RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_docuemnt_apply_success)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<Button>(R.id.bt_finish).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /**
         * The request code is passed through unchanged so the caller can match it in
         * onActivityResult.
         */
        fun start(activity: Activity, request: Int) {
            val intent = Intent(activity, DocumentTemplateApplySuccessActivity::class.java)
            activity.startActivityForResult(intent, request)
        }

    }

}
