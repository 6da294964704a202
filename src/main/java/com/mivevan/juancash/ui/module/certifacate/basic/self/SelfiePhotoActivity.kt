/*
 * Lets the user pick and crop one photo from the gallery, then uploads it against a verification
 * entry chosen from the passed-in VerifyData. start() packs the VerifyData and an account type
 * into the intent, and onInit reads both and wires the upload button. The picker result returns
 * through onActivityResult, which picks the verify id and hands the file to
 * CertificateHelp.uploadCertificate. The screen closes with RESULT_OK only when a VerifyDataHolder
 * event arrives on the main thread, not when the upload call returns.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.self

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_photograph.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelfiePhotoActivity : RequestActivity() {

    companion object {

        /**
         * Code for the gallery picker only; onActivityResult matches against this, not against the
         * caller's requestCode given to start.
         */
        private val requestCode = 11

        val accountTypeKey = "ACCOUNT_TYPE"

        /**
         * Launcher for start activity.
         */
        fun start(activity: AppCompatActivity, verifyData: VerifyData, requestCode: Int, accountType: String) {
            val intent = Intent(activity, SelfiePhotoActivity::class.java)
            // The cast makes VerifyData travel as a Serializable extra; initListener reads it back
            // under the same "key_verify" key.
            intent.putExtra("key_verify", verifyData as Serializable)
            intent.putExtra(accountTypeKey, accountType)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * lateinit, so any access before initListener runs throws.
     */
    lateinit var mVerifyData: VerifyData

    private var accountType: String = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_photograph)
        // A missing extra becomes an empty string, which is passed to the upload unchanged.
        accountType = intent?.getStringExtra(accountTypeKey) ?: ""
        initListener()
    }

    private fun initListener() {
        val isZh = JuanCashLanguageUtils.isZh(this)
        // Only Chinese locales switch the guide image; otherwise the layout's default stays.
        if (isZh) {
            iv_guide.setImageResource(R.drawable.guide_photo_zh)
        }
        mVerifyData = intent.getSerializableExtra("key_verify") as VerifyData
        title_bar.setBackListener { onBackPressed() }
        bt_upload.setOnClickListener {
            // Rapid repeated taps are dropped so the picker is not opened twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                PictureHelper.openSingleCropGallery(this, requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Companion.requestCode) {
                // When getFirstType3Apply finds no entry, the picked photo is ignored and nothing
                // is uploaded.
                VerifyApplyFilter.getFirstType3Apply(mVerifyData)?.let { uploadPhoto(data, it.verifityId) }
            }
        }
    }

    private fun uploadPhoto(intent: Intent?, verifyId: Int) {
        val localePaths = PictureSelector.obtainMultipleResult(intent)
        val media = localePaths[0] as LocalMedia
        // The compressed copy's path is used, so the upload sends the compressed file.
        val photoFile = File(media.compressPath)
        println("length--" + photoFile.length())
        CertificateHelp.uploadCertificate(verifyId, 0, photoFile, this, null, accountType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // No data intent is attached; the caller only learns that the flow finished.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }
}
