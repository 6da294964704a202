/*
 * Lets the user choose one of three enterprise kinds to authenticate. Each card tap fetches fresh
 * VerifyData for that kind's type code, then opens EnterpriseListActivity with that data and the
 * card's text as the title. The first VerifyData arrives as an intent extra written by start().
 * After that, mData is replaced by each non-null fetch result and by every VerifyDataHolder event,
 * and an event with code 1 also closes the screen.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_verify_certificate_enterprise.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class CertificateEnterpriseActivity : RequestActivity() {

    companion object {

        val keyVerify = "key_verify"

        /**
         * VerifyData is cast to Serializable so putExtra takes the Serializable overload under
         * keyVerify; the cast throws if VerifyData is not Serializable, and initView reads the
         * extra back with the same key.
         */
        fun start(context: Context, verifyData: VerifyData) {
            val starter = Intent().also {
                it.setClass(context, CertificateEnterpriseActivity::class.java)
                it.putExtra(CertificateEnterpriseActivity.keyVerify, verifyData as Serializable)
            }
            context.startActivity(starter)
        }

    }


    /**
     * Set from the intent in initView during onInit, before any card can be tapped; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit  var mData: VerifyData

    override fun setEvent()= true

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_verify_certificate_enterprise)
        initView()
    }

    override fun clearEvent()= false

    /**
     * Shows the loading dialog, runs the fetch through execute wrapped in LoginValidCallback, and
     * on a non-null result stores it in mData before opening the list, so later screens and events
     * start from the newest data.
     */
    private fun requestVerify(type: String) {
        LoadDialog.show(this)
        execute(VerifyRepository.getVerifyData(type), LoginValidCallback.wrap(this,object : LoginValidCallback<VerifyData>(this@CertificateEnterpriseActivity){
            override fun onSuccess(data: VerifyData?) {
                super.onSuccess(data)
                // A null result leaves mData unchanged and opens no screen.
                if (data != null) {
                    mData = data
                    // The type string picks both the list type and the card whose text becomes the
                    // title, e.g. "JOINT_VENTURE" opens typeJointEnterpriseList (2) titled with
                    // cv_partnership's text; a string matching no branch opens nothing.
                    when (type) {
                        "SHAREHOLDING_SYSTEM" -> EnterpriseListActivity.EnterpriseListNavigator.start(this@CertificateEnterpriseActivity, EnterpriseListActivity.EnterpriseListNavigator.typeShareholdingEnterpriseList, mData, cv_corporate.text.toString())

                        "JOINT_VENTURE" ->

                            EnterpriseListActivity.EnterpriseListNavigator.start(this@CertificateEnterpriseActivity, EnterpriseListActivity.EnterpriseListNavigator.typeJointEnterpriseList, mData, cv_partnership.text.toString())
                        "SOLE_PROPRIETORSHIP" ->

                            EnterpriseListActivity.EnterpriseListNavigator.start(this@CertificateEnterpriseActivity, EnterpriseListActivity.EnterpriseListNavigator.typeSoleEnterpriseList, mData, cv_sole.text.toString())
                    }
                }
            }

            // The dialog shown in requestVerify is closed here rather than in onSuccess, so it
            // also goes away when data is null and nothing opens.
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@CertificateEnterpriseActivity)
            }
        }))


    }

    private fun initView() {
        title_bar.setBackListener { finish() }

        title_bar.setTitle(getString(R.string.authenticate_company))
        // A missing extra makes getSerializableExtra return null, and the cast to VerifyData then
        // throws.
        val e = intent.getSerializableExtra(keyVerify)
        mData = e as VerifyData

        cv_corporate.setOnClickListener {

            // Taps that DoubleUtils reports as fast repeats are dropped, so a double tap does not
            // start two requests and open the list twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                requestVerify("SHAREHOLDING_SYSTEM")
            }
        }
        cv_partnership.setOnClickListener {

            if (!DoubleUtils.isFastDoubleClick()) {
                requestVerify("JOINT_VENTURE")

            }
        }
        cv_sole.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                requestVerify("SOLE_PROPRIETORSHIP")

            }
        }
    }

    /**
     * Runs on the main thread because it may call finish(); the event's data always replaces
     * mData, and only code 1 also closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        mData = event.verifyData
        if (event.code == 1)
        finish()
    }

}
