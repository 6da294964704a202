/*
 * Shows a read-only list of verification details for the user to check, and submits the
 * application when the confirm button is pressed. A caller opens it through start, which packs the
 * VerifyData, person type, business type and account type into the intent. onInit reads those
 * extras back, initView wires the title bar, button and RecyclerView, and refreshConfirmList then
 * fills the confirmInfos list that the adapter already holds. On a successful submit it opens
 * UnderCertificateActivity, sets RESULT_OK for the caller's startActivityForResult, posts
 * VerifySubmittedEvent on EventBus and finishes.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyConfirmInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifySubmittedEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.UnderCertificateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.VerifyApplyFilter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cer.CertificateHelp
import com.mivevan.juancash.util.help.cer.CertificationHelp
import com.mivevan.juancash.util.net.UniqueCallback
import org.greenrobot.eventbus.EventBus

class ApplyConfirmActivity : RequestActivity() {
    /**
     * Stays -1 when no person type is passed; only a value above zero switches loadConfirmList
     * over to VerifyApplyFilter.
     */
    private var personType: Int ?= -1
    private var businessType: Int ?= -1
    /**
     * Passed unchanged to CertificateHelp.submitApply; empty when the intent carries no account
     * type extra.
     */
    var accountType: String = ""

    /**
     * Shared by reference with ConfirmAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val confirmInfos = mutableListOf<VerifyConfirmInfo>()
    var mVerifyData : VerifyData? = null
    private fun loadConfirmList(data: VerifyData) {
        if (confirmInfos.size > 0) {
            confirmInfos.clear()
        }
        // Chooses where rows come from: a person type of 2 builds them with VerifyApplyFilter,
        // while -1, 0 or null (treated as 0) fall back to CertificationHelp keyed by businessType.
        val list = if((personType ?: 0) > 0) {
            VerifyApplyFilter.instance.buildConfirmInfos(this, data, personType)
        } else {
            CertificationHelp.getConfirmList(data, this, businessType)
        }
        confirmInfos.addAll(list)
    }


    /**
     * Does nothing without VerifyData, and notifies no adapter; it runs from onInit right after
     * initView has attached the adapter, before the list is first laid out.
     */
    private fun refreshConfirmList() {
        mVerifyData?.let {
            loadConfirmList(it)
        }
    }

    private fun initView() {
        findViewById<Button>(R.id.bt_confirm).text = getString(R.string.submint)
        // Reads back the VerifyData that start stored under KEY_VERIFY.
        mVerifyData = intent.getSerializableExtra(KEY_VERIFY) as VerifyData
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<Button>(R.id.bt_confirm).apply {
            setOnClickListener {
                // Drops a tap that DoubleUtils judges to follow the last one too quickly, so one
                // press does not submit twice.
                if(!DoubleUtils.isFastDoubleClick()) {
                    CertificateHelp.submitApply(this@ApplyConfirmActivity, accountType, object :UniqueCallback {
                        // The returned data replaces mVerifyData and goes to the status screen;
                        // RESULT_OK is set before finish so the caller's onActivityResult receives
                        // it.
                        override fun onSuccess(data: VerifyData?) {
                            mVerifyData = data
                            UnderCertificateActivity.start(this@ApplyConfirmActivity,data)
                            setResult(Activity.RESULT_OK)
                            EventBus.getDefault().post(VerifySubmittedEvent())
                            finish()
                        }

                        // Failure and error codes leave the page open with no feedback, so the
                        // user can press confirm again.
                        override fun onFailed() {
                        }

                        override fun onErrorCode(code: Int) {
                        }

                    })
                }
            }
        }
        // Built before refreshConfirmList runs and holding the same list object that is filled
        // afterwards.
        adapter = ConfirmAdapter(this, confirmInfos, getmGlideRequest())
        findViewById<RecyclerView>(R.id.rv_to_verify).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_to_verify).adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_certificate_basic_confirm)
        // Extras are read before initView and refreshConfirmList because the submit call and the
        // row builder both depend on them.
        personType = intent?.getIntExtra(KEY_PERSON_TYPE, -1)
        businessType = intent?.getIntExtra(KEY_BUSINESS_TYPE, -1)
        accountType = intent?.getStringExtra(KEY_ACCOUNT_TYPE) ?: ""
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.verify_confirm_title))
        initView()
        refreshConfirmList()
    }

    companion object {
        private const val KEY_VERIFY = "key_verify"
        private const val KEY_PERSON_TYPE = "key_person_type"
        private const val KEY_BUSINESS_TYPE = "key_business_type"
        private const val KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE"
        /**
         * These getters expose the private keys so other screens can read or write the same
         * extras.
         */
        fun getAccountTypeKey() = KEY_ACCOUNT_TYPE

        fun getBusinessTypeKey() = KEY_BUSINESS_TYPE
        fun getPersonTypeKey() = KEY_PERSON_TYPE
        fun getVerifyKey() = KEY_VERIFY
        /**
         * 进入认证确认页
         */
        fun start(context: AppCompatActivity, data: VerifyData, requestCode: Int, accountType: String, personType: Int? = -1, businessType: Int? = -1) {
            // Packs all four values that onInit reads; the VerifyData goes in as Serializable and
            // comes back through getSerializableExtra.
            val intent = Intent()
            intent.setClass(context, ApplyConfirmActivity::class.java)
            intent.putExtra(getVerifyKey(), data as java.io.Serializable)
            intent.putExtra(getPersonTypeKey(), personType)
            intent.putExtra(getBusinessTypeKey(), businessType)
            intent.putExtra(getAccountTypeKey(), accountType)
            context.startActivityForResult(intent, requestCode)
        }
    }

    lateinit var adapter: ConfirmAdapter

}
