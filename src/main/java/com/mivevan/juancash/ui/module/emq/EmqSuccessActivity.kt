/*
 * Shows the outcome of a finished remittance, using a PayResult and a remitter map passed in the
 * intent extras. onInit reads the extras and starts three requests: a banner ad, a share ad whose
 * link gets the order number added, and the server's display text for the result, which bindResult
 * places into the views. The remitter's kycStatus controls the complete button: status 2 or 3
 * opens the certification web page, and any other status leaves the screen through goBack. The
 * back button, the title-bar back and goBack all share the same path, which posts an event and
 * then navigates.
 */
package com.mivevan.juancash.ui.module.emq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.ResultForView
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.businesspay.success.ShareDialogHelper
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageNavigator
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.segment.SegData
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_emq_success.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.HashMap

class EmqSuccessActivity : RequestActivity() {
    /**
     * Set in loadPayResult from the extras; reading it before that throws, because it is lateinit.
     */
    lateinit var payResult: PayResult
    lateinit var bundle: Bundle
    var remitter: HashMap<String, Any>? = null
    /**
     * Read from the remitter's kycStatus entry; it stays 0 if that entry is absent.
     */
    var kycStatus = 0
    private var segments: List<SegData> = arrayListOf()
    private var statusText = ""
    private var businessKey = ""
    private var amount=0.0
    var link=""
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // Falls back to an empty bundle, so the lateinit bundle is always set before
        // loadFromBundle runs.
        val bundle = intent?.extras ?: Bundle()
        this.bundle = bundle
        // The layout must be set before initView, because the synthetic view references need it.
        setContentView(R.layout.activity_emq_success)

        initView()
        loadFromBundle()
    }

    private fun loadFromBundle() {
        bundle?.let { loadPayResult(it) }
    }

    private fun loadPayResult(bundle: Bundle) {
        val payResult = bundle.getSerializable("key_pay_result")
        val remitter = bundle.getSerializable(remitterKey) as HashMap<String, Any>?
        this.remitter = remitter
        remitter?.get("kycStatus")?.let {
            kycStatus = it.toString().toInt()
        }
        this.payResult = payResult as PayResult

        // If building the keys, parsing the amount or starting a request throws here, the steps
        // after it are skipped without any message.
        try {
            // The banner key is the success-page prefix plus the business type; the share key also
            // adds the red-packet prefix, and both are uppercased before the request.
            val key1 = AdsRepository.successPagePrefix + payResult.businessType
            businessKey = AdsRepository.successPagePrefix + AdsRepository.redPacketPrefix + payResult.businessType
            loadAds(key1.toUpperCase())
            loadAdAndOpen(businessKey.toUpperCase())
            amount=payResult.amount.toDouble()
            loadResult(payResult.businessType, payResult.businessId)

        } catch (e: Exception) {

        }

        // Statuses 2 and 3 switch the button to its failed text, which matches the branch in
        // onCompleteClicked.
        if(kycStatus == 2 || kycStatus == 3){
            bt_complete.text = getString(R.string.emq_success_button_content_failed)
            tv_kyc_status.visibility = View.VISIBLE
        }
    }

    private fun goBack() {
        // The ValueHolder(false) event is posted before navigation on every exit path.
        EventBus.getDefault().post(ValueHolder(false))
        if (payResult == null) {
            HomeActivity.start(this)
            return
        }
        SuccessPageNavigator.closeToFinishPageOrHome(this, payResult!!)
    }

    private fun loadAds(type: String) {
        execute(AdsRepository.loadAdsByType(type), object : LoginValidCallback<HomePageAds>(this@EmqSuccessActivity) {
            override fun onSuccess(data: HomePageAds?) {
                super.onSuccess(data)
                data?.let {
                    val list = it.list
                    // Only the first ad is shown; an empty list hides the banner, while a null
                    // list leaves it unchanged.
                    if (list != null && list.isNotEmpty()) {
                        ll_ads.visibility = View.VISIBLE
                        val ads = list[0]
                        configPages=ads.commonPageVO
                        val params=iv_ads.layoutParams
                        // The banner spans the screen width minus 50dp at a 325:45 ratio, e.g. a
                        // width of 1030px gives a height of 1030 / 325 * 45 = 142.6, truncated to
                        // 142.
                        params.width = ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50f)
                        params.height=(params.width/325f*45).toInt()
                        iv_ads.setLayoutParams(params)
                        val url=ads.image
                        url?.let {
                            LoadManager.instance.loadAutoCancel2(this@EmqSuccessActivity,iv_ads,it)
                            iv_ads.setOnClickListener {
                                configPages?.let {
                                    ConfigPageHelp.pageJumps(this@EmqSuccessActivity,it)
                                }
                            }
                        }

                    } else {
                        ll_ads.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun loadAdAndOpen(type: String) {
        // The order number is read when the request starts, not when the response arrives.
        var orderNo=0L
        orderNo=payResult.payOrderId

        execute(AdsRepository.loadAdsByType(type), object : LoginValidCallback<HomePageAds>(this@EmqSuccessActivity) {
            override fun onSuccess(data: HomePageAds?) {
                super.onSuccess(data)
                data?.let {
                    it.list?.let {
                        if (it.isNotEmpty()) {
                            val ads = it[0]
                            link=ads.link
                            // An empty link exits the inner let, so no share dialog appears.
                            if(link.isNullOrEmpty()){
                                return@let
                            }
                            // The link must already have a query string, since the order number is
                            // added with '&', e.g. "...?a=1" becomes "...?a=1&orderNo=42".
                            val url = "$link&orderNo=$orderNo"
                            ShareDialogHelper.showShareDialog(this@EmqSuccessActivity, url,ads.name)



                        }
                    }
                }
            }
        })
    }

    private fun loadResult(businessType: String, businessId: String) {
        execute(TradeRequests.getResult4View2(businessType, businessId), object :
            LoginValidCallback<ResultForView>(this@EmqSuccessActivity) {
            override fun onSuccess(v: ResultForView?) {
                super.onSuccess(v)
                // A null result leaves the placeholder texts that initView set.
                v?.let {
                    bindResult(it)
                }
            }

        })
    }

    private fun onBackClicked(v: View) {
        goBack()
    }

    private fun onCompleteClicked(v: View) {
        if(kycStatus == 2 || kycStatus == 3){
            // Without a remitter the page opens with no KYC query.
            val query = remitter?.let {
                EmqParamHelper.buildKycQuery(it)
            } ?: ""

            // Uses EmqFillInfoActivity's refresh request code, so the result of the certification
            // page comes back under that code.
            PayWebActivity1.startForResult(
                this,
                "",
                BaseConfig.baseAppValue + "certificationEMQ" + query,
                EmqFillInfoActivity.getRefreshRequestCode()
            )
        }else{
            goBack()
        }

    }

    private fun initView() {
        // This placeholder stays until bindResult replaces it with the server's success text.
        tv_bank_apply.setText(getString(R.string.bank_name).toString() ?: "")
        title_bar.setBackListener { onBackClicked(it) }
        bt_complete.setOnClickListener{
            onCompleteClicked(it)
        }
    }

    /**
     * System back goes through goBack instead of simply finishing, so the event is posted and the
     * usual navigation applies.
     */
    override fun onBackPressed() {
        goBack()
    }

    private fun bindResult(pay: ResultForView) {

        tv_bank_apply.setText(pay.sucessText)
        // formatTosepara returns a pair, and only its first part is shown after the currency
        // label.
        tv_bank_amount.text = getString(R.string.host_desc_antount) + NumberHelp.formatTosepara(pay.payAmount).first

        tv_bank_user_name.text = pay.receiveName

        tv_bank_name.text = pay.receiveOrganization

        ctv_bankcard.text = pay.receiveAcount

        var text = pay.timeText

        // Any status other than 1 puts the KYC notice in front of the time text.
        if (kycStatus != 1) {
            val sb = StringBuilder()
            sb.append(this.getString(R.string.emq_result_kyc))
            sb.append(text)
            text = sb.toString()
        }

        tips.text = text
    }

    companion object {
        private var remitterKey = "key_remitter"
        fun getRemitterKey(): String {
            return remitterKey
        }

        /**
         * Both extras go into the bundle as Serializable values, and loadPayResult reads them back
         * under the same keys.
         */
        fun start(
            activity: Context,
            result: PayResult,
            remitter: HashMap<String, Any>
        ) {
            val intent =
                Intent(
                    activity,
                    EmqSuccessActivity::class.java
                )
            val bundle = Bundle()
            bundle.putSerializable("key_pay_result", result)
            bundle.putSerializable(getRemitterKey(), remitter as Serializable?)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
