/*
 * Lets the user write a reason of up to 140 characters and attach one voucher image to a
 * verification apply record, then submit both. start() launches it for a result and passes the
 * apply record, optional verify data and account type as extras, which onInit reads back. Picking
 * an image uploads it at once. Confirming a delete cancels the server-side image. The next button
 * submits the text. Each successful server reply is posted as a VerifyDataHolder on EventBus, and
 * applyVerifyData swaps in the refreshed record so later clicks see the server state. The next
 * button stays disabled until an image and some text are both present.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.framework.logger.AppUtils
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.ClosePageEvent
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.File
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherReasonUpgradeActivity : RequestActivity(){
    companion object{
        /**
         * Ties each gallery launch to its result: PictureHelper.openGalleryNoCrop receives this
         * code and onActivityResult only reacts when it comes back.
         */
        private var REQUEST_CODE_IMAGE = 1000
        private const val KEY_VERIFITY = "key_verify"
        private const val KEY_VERIFY_DATA = "KEY_VERIFY"

        private const val KEY_ACCOUNT_TYPE = "account_type"
        private const val RESULT_CODE = 9999
        /**
         * These accessors let callers read the extras back with the same keys this class writes,
         * without repeating the string constants.
         */
        fun resultCode(): Int = RESULT_CODE
        fun verifyApplyKey(): String = KEY_VERIFITY
        fun verifyDataKey(): String = KEY_VERIFY_DATA
        fun accountTypeKey(): String = KEY_ACCOUNT_TYPE

        private const val REQUEST_TYPE = "REQUEST_TYPE"
        /**
         * The cast of verifyApply to Serializable throws ClassCastException if the type does not
         * implement it. The result comes back to the caller under the requestCode it supplies.
         */
        fun start(context: Activity, verifyData: VerifyData?, verifyApply: VerifityApplyVO, requestCode: Int, accountType: String) {
            val intent = Intent(context, OtherReasonUpgradeActivity::class.java)
            intent.putExtra(verifyApplyKey(), verifyApply as java.io.Serializable)
            intent.putExtra(accountTypeKey(), accountType)
            // The nullable cast lets a null verifyData go in as a null extra instead of failing.
            intent.putExtra(verifyDataKey(), verifyData as Serializable?)
            context.startActivityForResult(intent,requestCode)
        }
    }
    /**
     * Holds the compressed path of the last picked image and goes back to null after a successful
     * delete.
     */
    var selectedImagePath:String? = null
    /**
     * Set in onInit from the intent and later replaced by applyVerifyData. Reading it before
     * onInit throws UninitializedPropertyAccessException.
     */
    lateinit var vo:VerifityApplyVO
    private var verifyData:VerifyData? = null
    var accountType:String = ""
    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns a result code other than RESULT_OK, so no state changes and no
        // upload starts.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            val result = PictureSelector.obtainMultipleResult(data)
            // The gallery is opened with a limit of 1, so only the first entry is used. The
            // loading dialog shown here is dismissed in uploadImage's onComplete.
            val photoPath = result[0].compressPath
            selectedImagePath = photoPath
            LoadDialog.show(this@OtherReasonUpgradeActivity)
            uploadImage(photoPath)
        }
    }

    private fun commitReason(desc:String){
        val verifityId = vo.verifityId
        val mediaList = if(!TextUtils.isEmpty(vo.imageUrl)){
            vo.imageUrl
        }else if((vo.imageUrls?.size ?: 0) > 0){
            vo.imageUrls?.get(0)?.imageUrl
        }else {
            null
        }
        // The description sent is read from the edit text at call time. The dialog shown by the
        // next button is dismissed in onComplete on both success and failure.
        execute(VerifyRepository.commitDataDesc(verifityId,findViewById<EditText>(R.id.edittext).text.toString(),accountType),object : LoginValidCallback<VerifyData>(this@OtherReasonUpgradeActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@OtherReasonUpgradeActivity)
            }

            override fun onSuccess(t: VerifyData?) {
                super.onSuccess(t)
                // The page only closes when the body is non-null, so a null reply leaves the user
                // on the page with their text intact.
                t?.also { s->
                    EventBus.getDefault().post(VerifyDataHolder(s))
                    finish()
                }
            }
        })
    }

    /**
     * Set at 139 characters so the limit toast fires only when typing steps from 139 to 140.
     * Example: typing 138→139→140 shows the toast once. A 140-character setText jumps from 0 to
     * 140 without passing 139, so no toast appears.
     */
    var limitWarned:Boolean = false
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_other_reason_upgrade)
        // The non-null cast throws if the extra is missing, so start() is the expected entry
        // point.
        vo = intent.getSerializableExtra(verifyApplyKey()) as VerifityApplyVO
        verifyData = intent.getSerializableExtra(verifyDataKey()) as VerifyData?
        accountType = intent.getStringExtra(accountTypeKey())?:""

        AppUtils.setSpecialCharFilter(findViewById(R.id.edittext), 140)
        // The watcher is attached before the description is prefilled further down, so that
        // setText already updates the counter and the next button.
        findViewById<EditText>(R.id.edittext).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val textLength = s?.length ?: 0
                findViewById<TextView>(R.id.editor_detail_font_count).text = "$textLength/140"
                if (textLength == 139) {
                    limitWarned = true
                }
                if (textLength == 140 && limitWarned) {
                    ToastUtils.makeShort(getString(R.string.certify_text_input_limit))
                    limitWarned = false
                }
                updateNextButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        // An image already stored on the server counts as attached. The preview replaces the add
        // placeholder and hasImage lets the button enable once text exists.
        if(vo.imageUrls != null && vo.imageUrls.isNotEmpty() && vo.imageUrls[0] != null && vo.imageUrls[0].imageUrl != null){
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_id_image).visibility = View.VISIBLE
            LoadManager.instance.glideLoadRequest(this,findViewById<ImageView>(R.id.iv_voucher),vo.imageUrls?.get(0)?.imageUrl?:"")
            hasImage = true
            updateNextButton()
        }

        findViewById<EditText>(R.id.edittext).also {
            it.setText(vo.description?:"")
        }
        updateNextButton()

        // When the record already has server images, a tap opens the first one full size;
        // otherwise it opens the gallery for one picture. vo.imageUrls reflects the last record
        // applied by applyVerifyData.
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            if(vo.imageUrls != null && vo.imageUrls.isNotEmpty()){
                WatchLargePhotoActivity.startWithPhotoUrl(this,vo.imageUrls?.get(0)?.imageUrl?:"")
            }else{
                PictureHelper.openGalleryNoCrop(this, REQUEST_CODE_IMAGE, 1)
            }
        }

        findViewById<ImageView>(R.id.iv_voucher).setOnClickListener {
            if(vo.imageUrls != null && vo.imageUrls.isNotEmpty()){
                WatchLargePhotoActivity.startWithPhotoUrl(this,vo.imageUrls?.get(0)?.imageUrl?:"")
            }else{
                PictureHelper.openGalleryNoCrop(this, REQUEST_CODE_IMAGE, 1)
            }
        }

        // With a server image present this asks to delete it; without one it picks a new image
        // instead.
        findViewById<TextView>(R.id.iv_edit).setOnClickListener {
            if(vo.imageUrls != null && vo.imageUrls.isNotEmpty()){
                showDeleteConfirm()
            }else{
                PictureHelper.openGalleryNoCrop(this,REQUEST_CODE_IMAGE,1)
            }
        }


        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }

        findViewById<Button>(R.id.bt_next).setOnClickListener {
            LoadDialog.show(this)
            commitReason(selectedImagePath.orEmpty())
        }

    }

    /**
     * On confirm, cancelApply2 is called for this verifityId. Success refreshes vo, shows the add
     * placeholder again, clears the local image state and re-evaluates the button. Cancel does
     * nothing.
     */
    private fun showDeleteConfirm() {
        DialogHelper.showConfirm(this,title = getString(R.string.delete_confirm_tips1),left = null,content = getString(R.string.pay_cancel), right = getString(
            com.luck.picture.lib.R.string.CONFIRM),
            listener = object : InputDialogCallback {
                override fun onBtnCancel(view: View?) {
                }

                override fun onBtnConfirm(view: View?) {
                    if(vo.imageUrls != null && vo.imageUrls.isNotEmpty()){
                        LoadDialog.show(this@OtherReasonUpgradeActivity)
                        execute(VerifyRepository.cancelApply2(vo.verifityId,accountType),object :LoginValidCallback<VerifyData>(this@OtherReasonUpgradeActivity){
                            override fun onComplete() {
                                super.onComplete()
                                LoadDialog.dismiss(this@OtherReasonUpgradeActivity)
                            }
                            override fun onSuccess(t: VerifyData?) {
                                super.onSuccess(t)
                                t?.also {
                                    applyVerifyData(it)
                                    updateImageView(false, "")
                                    EventBus.getDefault().post(VerifyDataHolder(it))
                                    selectedImagePath = null
                                    hasImage = false
                                    updateNextButton()
                                }
                            }
                        })
                    }
                }
            })
    }
    /**
     * Called after every change to the text or to hasImage. Example: an image uploaded but the
     * text empty leaves the button disabled.
     */
    private fun updateNextButton() {
        val hasDeposit = !TextUtils.isEmpty(findViewById<EditText>(R.id.edittext).text.toString())
        findViewById<Button>(R.id.bt_next).isEnabled = hasImage && hasDeposit
    }

    /**
     * true shows the preview and loads photoPath into it, while a null path keeps the picture
     * already shown. false hides the preview and shows the add placeholder.
     */
    private fun updateImageView(hasImage: Boolean, photoPath: String?) {
        if (hasImage) {
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_id_image).visibility = View.VISIBLE
            if (photoPath != null) {
                LoadManager.instance.glideLoadRequest(this@OtherReasonUpgradeActivity, findViewById(R.id.iv_voucher), photoPath)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_id_image).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
        }
    }
    /**
     * Tracks whether an image counts as attached; it is set by the prefill in onInit, by an upload
     * success and cleared by a delete success.
     */
    var hasImage: Boolean = false
    private fun uploadImage(photoPath: String) {
        val verifityId = vo.verifityId
        val imgParam = File(photoPath)
        // The file is sent together with the current text and the constant 0. The preview shows
        // the local file rather than a server URL.
        execute(VerifyRepository.commitVerifityData2(verifityId, 0, imgParam, findViewById<EditText>(R.id.edittext).text.toString(), accountType),object : LoginValidCallback<VerifyData>(this@OtherReasonUpgradeActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@OtherReasonUpgradeActivity)
            }

            // After a failed upload hasImage and the preview keep their previous state, so the
            // button does not enable from a failed pick.
            override fun onError(exception: Throwable?) {
                super.onError(exception)
                showToast(getString(R.string.img_upload_fail))
            }

            override fun onSuccess(t: VerifyData?) {
                super.onSuccess(t)
                t?.also {
                    applyVerifyData(it)
                    hasImage = true
                    updateImageView(true, photoPath)
                    updateNextButton()
                    EventBus.getDefault().post(VerifyDataHolder(it))
                    showToast(getString(R.string.img_upload_sucess))
                }

            }
        })
    }

    /**
     * Keeps the full reply and swaps vo for the list entry with the same verifityId. If no entry
     * matches, vo keeps its old value and the image checks in the click listeners use that older
     * data.
     */
    fun applyVerifyData(verifyData: VerifyData) {
        this.verifyData = verifyData
        verifyData.verifityApplyList?.firstOrNull { it.verifityId == this@OtherReasonUpgradeActivity.vo.verifityId }?.also {
            this@OtherReasonUpgradeActivity.vo = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        event.verifyData
    }

    /**
     * Any ClosePageEvent posted on EventBus closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClosePageEvent) {
        finish()
    }
}
