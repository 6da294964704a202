/*
 * Shows a submit-document step whose title and integer type come from the intent. On confirm it
 * forwards the verification data, title and type to ApplyConfirmFinishActivity. start is the entry
 * point: it writes the three extras and opens this screen for result under 1001. When a child
 * returns RESULT_OK under that same code, this screen reports RESULT_OK and closes, so success
 * travels back through ConfirmCompanyOwnerActivity to the screen that opened it.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import java.io.Serializable
import kotlinx.android.synthetic.main.juan_activity_submit_document.*

class SubmitDocumentActivity : BaseTitleActivity() {


    var verifyData: VerifyData? = null
        private set
    var titleName: String? = null
        private set
    var copoType = 0
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_submit_document)
        verifyData = intent?.getSerializableExtra(EXTRA_VERIFY_DATA) as VerifyData

        // Missing values fall back to an empty title and type 0.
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
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onConfirmClick(v: View) {

        // The 0 is passed as given to ApplyConfirmFinishActivity.start; only a RESULT_OK under
        // request code 1001 coming back makes this screen close.
        ApplyConfirmFinishActivity.start(this, verifyData, 0, titleName, copoType)
        //跳转到提交资料完成页
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {

        private val EXTRA_VERIFY_DATA = "verify_data"
        private val EXTRA_TITLE_NAME = "TITLE_NAME"
        private val EXTRA_TYPE_COPO = "type_copo"
        private val REQUEST_NEXT = 1001

        fun start(activity: Activity?, data: VerifyData?, title: String?, copoType: Int) {

            val intent = Intent(activity, SubmitDocumentActivity::class.java)
            intent.putExtra(EXTRA_VERIFY_DATA, data as Serializable)
            intent.putExtra(EXTRA_TITLE_NAME, title)
            intent.putExtra(EXTRA_TYPE_COPO, copoType)
            // The call goes through a safe call, so nothing starts when activity is null.
            activity?.startActivityForResult(intent, REQUEST_NEXT)
        }
    }
}
