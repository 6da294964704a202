/*
 * Shows a confirmation step for a company owner. It reads verification data, a title and an
 * integer type from the launching intent, then either forwards all three to SubmitDocumentActivity
 * or closes. The extra keys are the same ones SubmitDocumentActivity.start writes. A RESULT_OK
 * returned under request code 1001 is passed back to this screen's caller before it finishes, so a
 * completed chain unwinds one screen at a time.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.juan_activity_company_employee.*

class ConfirmCompanyOwnerActivity : BaseTitleActivity() {


    var verifyData: VerifyData? = null
        private set
    var titleName: String? = null
        private set
    var copoType = 0
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_company_employee)

        verifyData = intent?.getSerializableExtra(EXTRA_VERIFY_DATA) as VerifyData
        // A missing title becomes an empty string and a missing type becomes 0, so the title
        // forwarded on confirm is never null.
        titleName = intent?.getStringExtra(EXTRA_TITLE_NAME) ?: ""
        copoType = intent?.getIntExtra(EXTRA_TYPE_COPO, 0) ?: 0
        setupViews()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupViews() {
        //设置 Title
        title_bar.setTitle(titleName)
        title_bar.setBackListener { view -> onBackClick(view) }
        btn.setOnClickListener { view -> onConfirmClick(view) }
        btn_deny.setOnClickListener { onDenyClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onConfirmClick(v: View) {
        // SubmitDocumentActivity.start launches with request code 1001, the same value as
        // REQUEST_NEXT here, which is how onActivityResult below recognises that screen's result.
        SubmitDocumentActivity.start(this, verifyData,titleName, copoType )
    }


    private fun onDenyClick(v: View) {
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT){
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {

        private val EXTRA_VERIFY_DATA = "verify_data"
        private val EXTRA_TITLE_NAME = "TITLE_NAME"
        private val EXTRA_TYPE_COPO = "type_copo"
        private val REQUEST_NEXT = 1001
    }
}
