/*
 * Shows the status of one submitted verification item, pending or refused, with its image, type
 * name and times, and lets the user cancel or resubmit it. onInit first reads the account type;
 * initView then takes the item and the full verification data from the intent. Only after that can
 * refreshView read them, because both are lateinit. The edit button routes to a signature screen,
 * a selfie screen, a valid-ID chooser or a gallery crop, depending on which item this is and its
 * type. A VerifyDataHolder event replaces the data, looks the item up again by its id and redraws.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.self.SelfiePhotoActivity
import com.mivevan.juancash.ui.module.certifacate.basic.signature.PaintSignatureActivity
import com.mivevan.juancash.ui.module.certifacate.validid.SelectValidIdActivity
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.ValidHelp
import java.io.File
import kotlinx.android.synthetic.main.juan_activity_photo_certification.*
import common.framework.log.LogFacade
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoCertificatStateActivity : RequestActivity() {

    //上传图片相关
    private val REQUEST_PICTURE = 11
    /**
     * Sent as the certificate type on upload; nothing in this class changes it, so uploads go out
     * with 0.
     */
    private var certType = 0

    private var currentState: Int = 0

    lateinit var mVerifityApplyVO: VerifityApplyVO

    lateinit var mVerifyData: VerifyData

    /**
     * Copied from the item in refreshView. onMessageEvent uses it to find the same item again in
     * fresh data, and onEditClick compares it with the signature and selfie items.
     */
    var verifityId = 0
        private set

    var accountType = ""
        private set


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_photo_certification)
        accountType = intent?.getStringExtra(EXTRA_ACCOUNT_TYPE) ?: ""

        initView()
        refreshView()
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICTURE) {
                // The upload is tied to the id of the item shown on this screen.
                uploadCertificate(data, verifityId)
            } else if (requestCode == REQUEST_SIGNATURE || requestCode == REQUEST_SELFIE) {
                // A finished signature or selfie ends this screen, and no result is set for its
                // caller.
                finish()
            }
        }
    }

    private fun uploadCertificate(data: Intent?, certId: Int) {
        val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
        // Only the first selected entry is used, and its compressed copy is uploaded rather than
        // the original path.
        val imgPath = selectList[0].compressPath
        val file = File(imgPath)
        CertificateHelp.uploadCertificate(certId, certType, file, this, null, accountType)
    }

    private fun refreshView() {
        verifityId = mVerifityApplyVO.verifityId
        val cerTypeEn = mVerifityApplyVO.en_name
        var enName = cerTypeEn
        if (cerTypeEn.length > 10) {
            enName = cerTypeEn.substring(0, 10)
        }

        title_bar.setTitle("")
        // Only states 1 (pending) and 2 (refused) change the time row and the button below; any
        // other state leaves those views as the layout defines them.
        currentState = mVerifityApplyVO.state

        if (currentState == STATE_PENDING) {
            //pending
            tv_certificate_state.text = getString(R.string.juan_application_pending_item)
            rl_process_time.visibility = View.GONE
            btn_edit.setBackgroundResource(R.drawable.i_grey_button_bg)
            btn_edit.text = getString(R.string.juan_cancel_btn)
        } else if (currentState == STATE_REFUSED) {
            //refuse
            tv_certificate_state.text = getString(R.string.juan_application_refused_item)
            val refuseTime = mVerifityApplyVO.refuseTime
            // The refusal time is converted to a Long of milliseconds and formatted as a date-time
            // string for the time row, which only this branch makes visible.
            val refuseTimes = TimeUtils.millis2String(refuseTime.toLong())
            rl_process_time.visibility = View.VISIBLE
            tv_processing_time.text = refuseTimes
            btn_edit.setBackgroundResource(R.drawable.i_blue_button_bg)
            btn_edit.text =  getString(R.string.juan_resubmit_btn)
        }
        // Chinese locales see zh_name; all others see en_name.
        tv_cer_type.text = if (JuanCashLanguageUtils.isZh(this)) mVerifityApplyVO.zh_name else mVerifityApplyVO.en_name
        val imgUrl = mVerifityApplyVO.imageUrl

        // The image and the apply time are optional. When either is null its view is left alone,
        // so a redraw after an event does not clear a value shown earlier.
        if (imgUrl != null) {
            LogFacade.d(tag, "imageUrl--" + imgUrl)
            LoadManager.getInstance().glideLoadRequest(this, iv_verify_state, imgUrl)
        }
        val applyTime = mVerifityApplyVO.applyTime
        if (applyTime != null) {
            val applyTimes = TimeUtils.millis2String(applyTime.toLong())
            tv_create_time.text = applyTimes
        }
        // The listener is set again on each redraw; setOnClickListener replaces the previous one,
        // so clicks are not handled twice.
        btn_edit.setOnClickListener { view -> onEditClick(view) }
    }

    private fun onEditClick(v: View) {
        // The checks run in order: the first type-2 item goes to the signature screen, then the
        // first type-3 item goes to the selfie screen, and any other item goes to startEditFlow.
        // For example, if this item's id equals the first type-2 id, the method returns after
        // starting the signature screen and never checks type 3.
        var firstType3Apply: VerifityApplyVO?

        if (verifityId == VerifyApplyFilter.instance.getFirstType2VerifityId(mVerifyData)) {
            //去 PaintSignatureActivity 设置签名
            PaintSignatureActivity.start(this, REQUEST_SIGNATURE, PaintSignatureActivity.modeVerify, verifityId)
            return
        }

        firstType3Apply = VerifyApplyFilter.instance.getFirstType3Apply(mVerifyData)

        // getFirstType3Apply may find nothing, and a null result falls through to the edit flow.
        if (firstType3Apply != null && verifityId == firstType3Apply.verifityId) {
            //去 SelfiePhotoActivity 拍摄自拍照
            SelfiePhotoActivity.start(this, mVerifyData, REQUEST_SELFIE, accountType)
        } else {
            startEditFlow()
        }
    }

    private fun startEditFlow() {
        //类型 0 和 6 重新选择证件类型，其余类型重新选择图片上传
        if (mVerifityApplyVO.type != 0 && mVerifityApplyVO.type != 6) {
            // The cropped picture comes back under REQUEST_PICTURE and is passed to
            // uploadCertificate by onActivityResult.
            PictureHelper.openSingleCropGallery(this, REQUEST_PICTURE)
        } else {
            SelectValidIdActivity.start(this, mVerifyData, mVerifityApplyVO.type, mVerifityApplyVO)
            // This screen closes right after starting the ID chooser, so no result from that
            // screen returns here.
            finish()
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initView() {
        mVerifityApplyVO = intent.getSerializableExtra(EXTRA_VERIFITY_APPLY) as VerifityApplyVO
        mVerifyData = intent.getSerializableExtra(EXTRA_VERIFY_DATA) as VerifyData
        title_bar.setBackListener { view -> onBackClick(view) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // The event's data becomes the new source. The shown item is found again by the id kept
        // from the last redraw, and then the whole screen is redrawn.
        mVerifyData = event.verifyData
        mVerifityApplyVO = ValidHelp.getApplyById(mVerifyData, verifityId)
        refreshView()
    }

    companion object {

        /**
         * State codes compared with the item's state in refreshView; request codes 3 and 4 mark
         * results from the signature and selfie screens.
         */
        private val STATE_REFUSED = 2
        private val STATE_PENDING = 1
        private val REQUEST_SIGNATURE = 3
        private val REQUEST_SELFIE = 4

        private val EXTRA_ACCOUNT_TYPE = "ACCOUNT_TYPE"
        private val EXTRA_VERIFITY_APPLY = "key_ver"
        private val EXTRA_VERIFY_DATA = "key_ver_all"
    }
}
