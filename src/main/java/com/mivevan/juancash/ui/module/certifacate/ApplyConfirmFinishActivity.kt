/*
 * Shows a confirm screen for a certification application and submits it when the user taps the
 * confirm button. The static start method packs the VerifyData, the title and the type into the
 * intent and launches the screen for a result. onInit reads those extras back before setupViews
 * wires the title bar and the button. A successful submit replaces the held data with the
 * callback's data, opens UnderCertificateActivity with it, and then reports RESULT_OK to the
 * caller before closing.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.net.UniqueCallback
import kotlinx.android.synthetic.main.activity_apply_confirm_finish.*
import java.io.Serializable

class ApplyConfirmFinishActivity : RequestActivity() {

    private var type: Int = 0
    private var title: String = ""
    var mVerifyData: VerifyData? = null

    companion object {

        val EXTRA_VERIFY_DATA: String = "key_verify"
        val EXTRA_TITLE: String = "KEY_TITLE"
        val EXTRA_TYPE: String = "KEY_TYPE"

        /**
         * The code argument becomes the request code, so the calling activity matches this
         * screen's result in onActivityResult by that value.
         */
        fun start(context: AppCompatActivity, verifyData: VerifyData?, code: Int, title: String?, type: Int) {
            val intent = Intent()
            intent.setClass(context, ApplyConfirmFinishActivity::class.java)
            intent.putExtra(EXTRA_VERIFY_DATA, verifyData as Serializable)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivityForResult(intent,code)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_apply_confirm_finish)
        mVerifyData = intent?.getSerializableExtra(EXTRA_VERIFY_DATA) as VerifyData
        title = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        // If the intent has no type extra, type falls back to 0.
        type = intent?.getIntExtra(EXTRA_TYPE, 0) ?: 0
        setupViews()
    }

    private fun setupViews() {
        title_bar.setBackListener { _ -> finish() }
        title_bar.setTitle(title)
        bt_confirm.setOnClickListener {
            // submitApply is always given an empty string as its second argument, and the
            // anonymous UniqueCallback receives the outcome.
            CertificateHelp.submitApply(this, "", object : UniqueCallback {
                override fun onSuccess(data: VerifyData?) {
                    // The stored data is overwritten with the callback's data before it is
                    // forwarded, so the next screen sees the submitted state rather than the data
                    // that came in with the intent.
                    this@ApplyConfirmFinishActivity.mVerifyData = data
                    UnderCertificateActivity.start(this@ApplyConfirmFinishActivity, mVerifyData)
                    // The result must be set before finish() for the launcher to receive RESULT_OK
                    // under the request code passed to start.
                    setResult(Activity.RESULT_OK);
                    finish()
                }

                override fun onFailed() {
                }

                override fun onErrorCode(code: Int) {
                }

            })
        }
    }
}
