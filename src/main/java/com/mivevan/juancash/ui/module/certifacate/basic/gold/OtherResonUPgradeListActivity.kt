/*
 * Shows the status of an other-reason upgrade application and lets the user submit it. onInit
 * reads the VerifyData extra and keeps its baseInfo. It also keeps the apply record that
 * VerifyApplyFilter.getFirstType14Apply returns, or a new VerifyApplyVO when none is found, and
 * that record's state drives the label text and color. Tapping the content row opens
 * OtherReasonUpgradeActivity; the next button submits baseInfo tagged UPDATE_REASON_OTHER, and on
 * success it opens ApplyConfirmActivity and broadcasts the new data. onMessageEvent repeats the
 * record lookup whenever a VerifyDataHolder arrives on the main thread.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.android.framework.widget.bean.DialogBox
import com.android.framework.widget.dialog.DialogHelper
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifityApplyVO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity
import com.mivevan.juancash.ui.module.certifacate.enterprise.CertificateEnterpriseActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.BaseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OtherResonUPgradeListActivity : RequestActivity() {

    private var baseInfo: VerifyBaseInfo? = null
    /**
     * Assigned in onInit before any read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var verifyData: VerifyData
    private lateinit var verifyApplyVO : VerifityApplyVO

    /**
     * Holds the request code and extra key that launch and openReasonActivity use.
     */
    companion object Navigator {
        private const val verifyExtraKey: String = "key_verify"
        private const val reasonRequestCode: Int = 9999
        private var requestCode: Int = 1000

        fun getRequestCode() = Navigator.reasonRequestCode
        fun getExtraKey() = Navigator.verifyExtraKey

        fun launch(activity: Context, verifyData: VerifyData) {
            val intent = Intent(activity, OtherResonUPgradeListActivity::class.java)
            intent.putExtra(getExtraKey(), verifyData as java.io.Serializable)
            activity.startActivity(intent)
        }
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Navigator.reasonRequestCode -> {
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        setContentView(R.layout.activity_other_reason_upgrade_list)

        // The non-null cast throws if the extra is absent, so callers must pass a VerifyData.
        setVerifyData(intent.getSerializableExtra(CertificateEnterpriseActivity.keyVerify) as VerifyData)

        baseInfo = getVerifyData().baseInfo

        // With no matching apply record, a new VerifityApplyVO is used, and its state then picks
        // the label and decides the submit checks.
        verifyApplyVO = VerifyApplyFilter.getFirstType14Apply(getVerifyData()) ?: VerifityApplyVO()

        findViewById<RelativeLayout>(R.id.layout_content).setOnClickListener {
            openReasonActivity(it)
        }

        findViewById<TextView>(R.id.iv_auth_state).text = getStateText(verifyApplyVO)
        findViewById<TextView>(R.id.iv_auth_state).setTextColor(getStateColor(verifyApplyVO))

        findViewById<Button>(R.id.bt_next).setOnClickListener {
            submitUpgrade(it)
        }

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            closeActivity(it)
        }
    }

    private fun openReasonActivity(view: View) {
        // Passes reasonRequestCode so the result returns to onActivityResult under that code.
        OtherReasonUpgradeActivity.start(this, getVerifyData(), verifyApplyVO, Navigator.reasonRequestCode, "UPDATE_REASON_OTHER")
    }

    /**
     * Only states 1 and 2 pass the checks. For example, state 3 shows the all-files-certified
     * dialog, and state 0 asks the user to upload the related files.
     */
    private fun submitUpgrade(v: View) {
        fun showErrorDialog(msg: String) {
            DialogHelper.showDialog(this, msg, getString(R.string.null_msg), getString(R.string.confirm), EmptyDialogListener())
        }
        if (verifyApplyVO.state == 3) {
            showErrorDialog(getString(R.string.certify_has_certifiy_all_file))
            return
        }

        if (verifyApplyVO.state != 1 && verifyApplyVO.state != 2) {
            showErrorDialog(getString(R.string.upload_relate_file))
            return
        }

        // A missing baseInfo stops here with a toast, before the loader is shown, so no loader is
        // left open.
        if (baseInfo == null) {
            Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            return
        }

        LoadDialog.show(this)
        if (baseInfo != null)
            baseInfo!!.accountType = "UPDATE_REASON_OTHER"
        // The loader shown above is dismissed in onComplete; if onSuccess receives null data,
        // nothing else happens.
        execute(VerifyRepository.updateVerifityInfo2(baseInfo ?: VerifyBaseInfo()), object : BaseCallback<VerifyData?>() {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@OtherResonUPgradeListActivity)
            }

            override fun onSuccess(data: VerifyData?) {
                if (data != null) {
                    setVerifyData(data)
                    // This local shadows the baseInfo field, and it is the value
                    // ApplyConfirmActivity receives.
                    val baseInfo = OtherReasonUpgradeActivity.resultCode()
                    ApplyConfirmActivity.start(this@OtherResonUPgradeListActivity, data, baseInfo, "UPDATE_REASON_OTHER", verifyApplyVO.type)
                    // Posts the same event type that onMessageEvent handles, so this screen also
                    // refreshes its label while it is subscribed.
                    EventBus.getDefault().post(VerifyDataHolder(data))
                }
            }

            // The empty override means the base implementation is not invoked for message boxes.
            override fun onMessageShow(box: DialogBox) {
            }
        })

    }

    private fun closeActivity(v: View) {
        finish()
    }

    /**
     * States 1, 2 and 3 each map to their own string; any other value, including that of a new
     * VerifityApplyVO, maps to the wait-upload string.
     */
    fun getStateText(baseInfo: VerifityApplyVO): String {
        return when (baseInfo.state) {
            1 -> getString(R.string.certify_upder_certify)
            2 -> getString(R.string.application_fail)
            3 -> getString(R.string.certify_had_certify)
            else -> getString(R.string.certify_wait_upload)
        }
    }

    /**
     * Uses the same state split as getStateText, so the label's text and color always match.
     */
    fun getStateColor(baseInfo: VerifityApplyVO): Int {
        return resources.getColor(when (baseInfo.state) {
            1 -> R.color.blue_common
            2 -> R.color.yellow_e35c2d
            3 -> R.color.homeText
            else -> R.color.gray999Text
        })
    }

    fun getVerifyApplyVO(): VerifityApplyVO{
        return verifyApplyVO
    }

    fun getBaseInfo(): VerifyBaseInfo?{
        return baseInfo
    }

    fun getVerifyData() = this.verifyData

    fun setVerifyData(data: VerifyData) {
        this.verifyData = data
    }

    fun setVerifyApplyVO(data: VerifityApplyVO) {
        verifyApplyVO = data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // A null payload is ignored, leaving the current data and label unchanged.
        if (event.verifyData != null) {
            setVerifyData(event.verifyData)
            // Recomputes the apply record from the new data so that submitUpgrade checks the fresh
            // state; the baseInfo field is not reassigned here.
            setVerifyApplyVO(VerifyApplyFilter.getFirstType14Apply(getVerifyData()) ?: VerifityApplyVO())
            findViewById<TextView>(R.id.iv_auth_state).text = getStateText(verifyApplyVO)
            findViewById<TextView>(R.id.iv_auth_state).setTextColor(getStateColor(verifyApplyVO))
        }
    }
}
