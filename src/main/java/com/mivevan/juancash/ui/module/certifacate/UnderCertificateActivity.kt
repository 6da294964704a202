/*
 * Shows that a certification application is under review, with the formatted application time when
 * formatting produces text. The back button and the confirm button both return to an existing
 * CertificationActivity instead of stacking a new one.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import kotlinx.android.synthetic.main.under_certificate_state.*
import java.io.Serializable

class UnderCertificateActivity : BaseTitleActivity() {

    lateinit var mVerifyData: VerifyData

    companion object Launcher {
        private const val keyData = "key_data"
        fun start(context: Context?, data: VerifyData?) {
            val starter = Intent(context, UnderCertificateActivity::class.java)
            starter.putExtra(CertificateFailedActivity.EXTRA_DATA, data as Serializable)
            context?.startActivity(starter)
        }

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.under_certificate_state)
        title_bar.setTitle(getString(R.string.title_level))
        // Requires a VerifyData serialized under key_data; the non-null cast throws if that extra
        // is absent.
        mVerifyData = intent.getSerializableExtra(keyData) as VerifyData
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
        // CertificationActivity and delivers the intent through onNewIntent instead of recreating
        // it.
        title_bar.setBackListener {
            val intent = Intent(this, CertificationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        val time = mVerifyData.applyTime.toLong()
        val strTime = TimeUtils.millis2String(time)
        // The time row keeps its layout visibility unless formatting yields text.
        if (!TextUtils.isEmpty(strTime)) {
            layout3.visibility = View.VISIBLE
            tv_time.text = strTime
        }
        bt_confirm.setOnClickListener {
            val intent = Intent(this, CertificationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }
}
