/*
 * Shows one verification item for a store: its name in Chinese or English according to the locale,
 * and its first image. The user can replace the image from the gallery. The chosen pictures are
 * turned into files and uploaded with the store and item ids while a load dialog is shown. Success
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_merchant_apply_photo.*

class MerchantApplyPhotoActivity : RequestActivity() {
    companion object {
        private const val KEY_VERIFY_BEAN = "key_verify_bean"
        private const val KEY_STORE_ID = "key_store_id"
        private const val REQUEST_CODE_PHOTO = 100
    }

    // Read from the intent; a missing bean leaves the name blank, the image URL empty and the item
    // id 0.
    private var verifyBean: StoreVerifyBean? = null
    private var storeId:Long=0

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_merchant_apply_photo)
        initView()
        initData()
    }

    private fun initView() {
        title_bar.setBackListener { onBackClick() }
        verifyBean=intent.getParcelableExtra(KEY_VERIFY_BEAN)
        storeId=intent.getLongExtra(KEY_STORE_ID,0)
        // Any locale other than Chinese falls back to the English name.
        tv_cer_type.text=if (JuanCashLanguageUtils.isZh(this)){
            verifyBean?.zh_name
        }else{
            verifyBean?.en_name
        }
        // Only the first image is shown; if there is none, an empty URL is passed.
        LoadManager.getInstance().glideLoadRequest(this,iv_verify_state,verifyBean?.imageUrls?.getOrNull(0)?.imageUrl?:"")

        btn_edit.setOnClickListener { onEditClick() }
    }

    private fun initData() {

    }

    private fun onEditClick() {
        PictureHelper.openGalleryNoCrop(this, REQUEST_CODE_PHOTO, 1)
    }

    private fun onBackClick() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or one for another request leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode != REQUEST_CODE_PHOTO) {
            return
        }
        val id=verifyBean?.id?:0
        val selectList = PictureSelector.obtainMultipleResult(data)
        val repository=MerchantRepository
        val fileList=repository.toFileList(selectList)
        LoadDialog.show(this)
        val execute = repository.uploadShop2(storeId,id, fileList)
        // The dialog is dismissed in onComplete; only onSuccess sets the result and finishes, so
        // any other outcome keeps the screen open for another try.
        execute(execute, object : LoginValidCallback<Any>(this@MerchantApplyPhotoActivity) {

            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@MerchantApplyPhotoActivity)
            }
        })
    }
}
