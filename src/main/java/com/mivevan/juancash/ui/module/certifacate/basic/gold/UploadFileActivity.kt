/*
 * Shows an upload screen that keeps the VerifyData passed under key_verify. When a picture picker
 * returns with request code 1001, it uploads the first picked image's compressed file through
 * VerifyRepository.commitVerifityData2. A loading dialog covers the request, and toasts report
 * either success or a failed operation.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File

class UploadFileActivity : RequestActivity(){

    private var pendingRequestCode = -1
    private var uploadType = 0
    private lateinit var verifyData: VerifyData

    companion object Navigator {
        private const val verifyExtraKey = "key_verify"
    }

    private fun closeActivity(v: View) {
        finish()
    }

    fun setVerifyData(data: VerifyData) {
        this.verifyData = data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with request code 1001 is handled, and only the first selected
        // item's compressed path becomes the uploaded file.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            //图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            var path = selectList[0].compressPath
            var file = File(path)
            LoadDialog.show(this)
            // Sends uploadType and a zero argument with the file; the loader shown just above is
            // dismissed in onComplete.
            execute(VerifyRepository.commitVerifityData2(uploadType, 0, file), object : LoginValidCallback<VerifyData>(this@UploadFileActivity){
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@UploadFileActivity)
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    showToast(getString(R.string.error_operate_again))
                }

                // The success toast appears only for non-null data, and the returned data is not
                // stored in verifyData.
                override fun onSuccess(data: VerifyData?) {
                    super.onSuccess(data)
                    if(data != null){
                        showToast(getString(R.string.photo_upload_success))
                    }
                }
            })

        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)


        setContentView(R.layout.activity_upload_file)

        // The non-null cast throws if the key_verify extra is missing.
        setVerifyData(intent.getSerializableExtra(Navigator.verifyExtraKey) as VerifyData)

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            closeActivity(it)
        }
    }

}
