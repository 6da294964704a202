/*
 * Lets the user choose an ID type from a spinner, then pick and crop one image from the gallery
 * and upload it as verification data. start() packs the VerifyData, a type code and an optional
 * earlier item into intent extras, and initView reads them back. The confirm button records the
 * chosen verification ID and opens the gallery. onActivityResult then sends the image together
 * with the chosen and earlier IDs. A successful reply is posted on EventBus as a VerifyDataHolder,
 * and the screen closes.
 */
package com.mivevan.juancash.ui.module.certifacate.validid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.ValidSpinnerLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.Serializable

class SelectValidIdActivity : RequestActivity() {

    /**
     * Set from the intent in initView, so it must not be read before onInit has run.
     */
    lateinit var verifyData: VerifyData

    /**
     * Starts as the earlier item or the first list entry, and is replaced by the spinner's current
     * choice on confirm.
     */
    lateinit var curApplyVO: VerifityApplyVO

    var oldApplyVO: VerifityApplyVO? = null

    private var verifyType: Int = 0

    /**
     * Stays 0 when no earlier item was passed. It is sent with every upload.
     */
    var oldVerifyId = 0

    var selectedVerifyId = 0

    /**
     * onActivityResult matches this code to know the result came from the gallery.
     */
    var pickImageRequestCode = 11

    /**
     * start() writes these keys and initView reads them, so both sides must use the same strings.
     */
    companion object {
        fun getKeyVerify(): String {
            return "key_verify"
        }

        fun getKeyVerifyType(): String {
            return "key_verify_type"
        }

        fun getKeyOldId(): String {
            return "key_old_id"
        }

        /**
         * applyVO may be null. When present, the whole item is stored under the key_old_id extra.
         */
        fun start(
            activity: AppCompatActivity,
            verifyData: VerifyData,
            verifyType: Int,
            applyVO: VerifityApplyVO?
        ) {
            val intent = Intent()
            intent.putExtra(getKeyVerify(), verifyData as Serializable)
            intent.putExtra(getKeyOldId(), applyVO as Serializable?)
            intent.putExtra(getKeyVerifyType(), verifyType)
            intent.setClass(activity, SelectValidIdActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.act_select_valid_id)
        initView()
    }

    private fun initView() {
        verifyData = intent.getSerializableExtra(getKeyVerify()) as VerifyData
        verifyType = intent.getIntExtra(getKeyVerifyType(), 0)
        var oldApply: Serializable? = intent.getSerializableExtra(getKeyOldId())

        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.verify_valid_id))
        // Type 6 changes both the title and the source of the spinner list.
        if (verifyType == 6) {
            findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.idcard_number_verify_title))
        }

        // An earlier item makes the spinner preselect it, and its ID is sent as the old ID.
        if (oldApply != null) {
            oldApplyVO = oldApply as VerifityApplyVO
            oldVerifyId = oldApplyVO!!.verifityId
        }

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        val filter = VerifyApplyFilter
        // Type 0 items are the default, and type 6 replaces them with getType6Applies.
        var type0List: List<VerifityApplyVO>? = filter.getType0Applies(verifyData, this)
        if (verifyType == 6) {
            type0List = filter.getType6Applies(verifyData)
        }

        val data: ArrayList<VerifityApplyVO> = ArrayList()
        if (type0List != null) {
            data.addAll(type0List)
        }
        findViewById<ValidSpinnerLayout>(R.id.sp_valid_id).setData(data)

        // Without an earlier item, the list must not be empty, since data[0] throws on an empty
        // list.
        curApplyVO =  if (oldApplyVO != null) {
            oldApplyVO!!
        } else {
            data[0]
        }

        findViewById<ValidSpinnerLayout>(R.id.sp_valid_id).setData(curApplyVO)
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            // Rapid repeat taps are ignored so the gallery is not opened twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            curApplyVO = findViewById<ValidSpinnerLayout>(R.id.sp_valid_id).getCurData()
            // Falls back to 0 if the spinner gives no item.
            selectedVerifyId = curApplyVO?.verifityId ?: 0
            PictureHelper.openSingleCropGallery(this, pickImageRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK ) {
            when (requestCode) {
                pickImageRequestCode -> {
                    val selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data)
                    // The gallery was opened for a single cropped image, so only the first entry
                    // is used, read from its compressPath.
                    val media: LocalMedia = selectList[0]
                    val dataPath = media.compressPath
                    val file: File = File(dataPath)
                    // The dialog shown here is dismissed in onSuccess and again in onComplete.
                    LoadDialog.show(this)
                    val netCall = VerifyRepository.commitVerifityData2(selectedVerifyId,oldVerifyId,file)
                    execute(netCall,object : LoginValidCallback<VerifyData?>(this@SelectValidIdActivity){

                        override fun onSuccess(data: VerifyData?) {
                            super.onSuccess(data)
                            LoadDialog.dismiss(this@SelectValidIdActivity)
                            if (data != null) {
                                super.onSuccess(data)
                                // Other screens receive the new VerifyData through this event. The
                                // toast and finish still run when data is null.
                                EventBus.getDefault().post( VerifyDataHolder(data))
                            }
                            this@SelectValidIdActivity.showToast("upload success")
                            this@SelectValidIdActivity.finish()
                        }

                        // Also dismisses the dialog when the call ends without onSuccess.
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@SelectValidIdActivity)
                        }
                    })
                }

            }
        }
    }
}
