/*
 * Shows a store's current photo from a URL passed in the intent and lets the user replace it with
 * a gallery pick. It reuses the verification photo layout, with a fixed store-photo title. The
 * first selected picture's compressed file is uploaded for the store while a load dialog is shown.
 * Success returns RESULT_OK and closes the screen.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_merchant_apply_photo.*
import java.io.File

class MerchantPhotoActivity : RequestActivity() {
    companion object {
        private const val KEY_PHOTO_URL = "key_photo_url"
        private const val KEY_STORE_ID = "key_store_id"
        private const val REQUEST_CODE_PHOTO = 100
    }

    /**
     * Starts as the URL from the intent and is overwritten with the local compressed path once a
     * picture is picked.
     */
    private var photoUrl: String? = ""
    private var storeId: Long = 0

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_merchant_apply_photo)
        initView()
    }

    private fun initView() {
        title_bar.setBackListener { onBackClick() }
        photoUrl = intent.getStringExtra(KEY_PHOTO_URL)
        // A missing store id sends 0 with the upload.
        storeId = intent.getLongExtra(KEY_STORE_ID, 0)
        tv_cer_type.text = getString(R.string.store_photo)
        LoadManager.getInstance()
            .glideLoadRequest(this, iv_verify_state, photoUrl ?: "")

        btn_edit.setOnClickListener { onEditClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onEditClick() {
        PictureHelper.openGalleryNoCrop(this, REQUEST_CODE_PHOTO, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode != REQUEST_CODE_PHOTO) {
            return
        }
        val selectList = PictureSelector.obtainMultipleResult(data)
        // Only the first selection is used, through its compressed path rather than the original
        // file.
        photoUrl = selectList[0].compressPath
        val compressPath = selectList[0].compressPath
        val file=File(compressPath)
        LoadDialog.show(this)
        val execute = MerchantRepository.uploadShopPhoto2(storeId, file)
        // The dialog is dismissed in onComplete; only onSuccess sets the result and finishes, so
        // any other outcome leaves the screen open with the old image still shown.
        execute(execute, object : LoginValidCallback<Any>(this@MerchantPhotoActivity) {

            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@MerchantPhotoActivity)
            }
        })
    }
}
