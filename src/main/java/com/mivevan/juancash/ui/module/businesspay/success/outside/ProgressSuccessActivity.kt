/*
 * Shows the submitted state of a payment to a receiver. It starts with placeholder text, then
 * replaces it with server data. onInit keeps the Intent extras, sets the layout, wires the buttons
 * and then parses the arguments. loadPayResult casts the PayResult and builds two ad keys from its
 * businessType. It then starts the banner and share-dialog ad requests, followed by a result
 * request keyed by businessType and businessId. When that result arrives, showResult writes its
 * receiver, amount and timing text into the views. Leaving works as in the consume screen: post
 * ValueHolder(false), then either return RESULT_OK or navigate onward.
 */
package com.mivevan.juancash.ui.module.businesspay.success.outside

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.ResultForView
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.businesspay.success.ShareDialogHelper
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageNavigator
import com.mivevan.juancash.ui.view.segment.SegData
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_progress_success.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class ProgressSuccessActivity : RequestActivity() {
    private var amount: Double = 0.0
    /**
     * Assigned in loadPayResult. loadOrderAds and exitPage read it, so they need that assignment
     * to have run first.
     */
    lateinit var payResult: PayResult
    lateinit var bundle: Bundle
    private var fromWeb: Boolean = false
    private var segments: List<SegData> = ArrayList()

    private var adsQueryUrl: String = ""
    private var orderAdsUrl: String = ""
    var adLink: String = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Falls back to an empty Bundle, so loadPayResult never receives null from here.
        bundle = intent?.extras ?: Bundle()
        setContentView(R.layout.activity_progress_success)
        initView()
        // Runs after initView, so the placeholder text is in place before the asynchronous result
        // replaces it.
        parseArguments()

    }

    private fun initView() {
        // Placeholder until showResult writes the server's text.
        this.tv_bank_apply.text =
            getString(R.string.apply_submitted)
        this.title_bar.setBackListener { this.onBackClick(this, it) }
        this.bt_complete.setOnClickListener {
            onCompleteClick(this, it)
        }
    }


    private fun parseArguments() {
        loadPayResult(bundle)

    }

    private fun loadPayResult(bundle: Bundle?) {
        // Early return for a null bundle; onInit always passes a non-null one.
        bundle ?: return
        val payResultTail: Any? = bundle.getSerializable("key_pay_result")
        // Read from the Intent rather than the bundle argument. start() does not set it, so it is
        // false unless the Intent carries it by other means.
        fromWeb = this.intent.getBooleanExtra(keyFromWeb, false)

        payResult = payResultTail as PayResult
        try {

            adsQueryUrl = AdsRepository.successPagePrefix + this.payResult.businessType
            orderAdsUrl =
                AdsRepository.successPagePrefix + AdsRepository.redPacketPrefix + this.payResult.businessType
            // Both ad requests are sent here without waiting on each other or on the result
            // request.
            loadTopAds(adsQueryUrl.uppercase(Locale.getDefault()))
            loadOrderAds(orderAdsUrl.uppercase(Locale.getDefault()))
            amount = payResult.amount.toDouble()
            loadResultView(this.payResult.businessType, this.payResult.businessId)

        } catch (e: Exception) {
        }

    }

    /**
     * The same banner logic as the consume screen: first ad only, 325:45 sizing, and a tap opens
     * the configured pages. It does not show a divider line.
     */
    private fun loadTopAds(adsType: String) {
        val callback = object : LoginValidCallback<HomePageAds>(this@ProgressSuccessActivity) {
            override fun onSuccess(value: HomePageAds?) {
                super.onSuccess(value)
                if (value != null) {
                    val adslist: List<HomePageAds.ListBean>? = value.list
                    if (adslist != null && adslist.isNotEmpty()) {
                        this@ProgressSuccessActivity.ll_ads.visibility = View.VISIBLE
                        val adsObj: HomePageAds.ListBean = adslist[0]
                        configPages = adsObj.commonPageVO
                        val layoutParams: ViewGroup.LayoutParams =
                            this@ProgressSuccessActivity.iv_ads.layoutParams
                        // 广告图按 325:45 的比例缩放
                        layoutParams.width = ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(50F)
                        // A width of 930 px gives (930 / 325 * 45).toInt() = 128.
                        layoutParams.height = (layoutParams.width / 325F * 45).toInt()
                        this@ProgressSuccessActivity.iv_ads.layoutParams = layoutParams
                        val url = adsObj.image
                        if (null != url) {
                            LoadManager.getInstance().loadAutoCancel2(
                                this@ProgressSuccessActivity,
                                this@ProgressSuccessActivity.iv_ads,
                                url
                            )
                            this@ProgressSuccessActivity.iv_ads.setOnClickListener {
                                val pages = configPages
                                if (null != pages) {
                                    ConfigPageHelp.pageJumps(this@ProgressSuccessActivity, pages)
                                }
                            }
                        }
                    } else {
                        this@ProgressSuccessActivity.ll_ads.visibility = View.GONE
                    }
                }
            }
        }
        execute(AdsRepository.loadAdsByType(adsType), callback)
    }

    private fun loadOrderAds(adsType: String) {
        // Captured before the request, so the share link uses the order id as it was at call time.
        val orderId: Long = payResult.payOrderId
        val callback = object : LoginValidCallback<HomePageAds>(this@ProgressSuccessActivity) {
            override fun onSuccess(value: HomePageAds?) {
                super.onSuccess(value)
                if (value != null) {
                    val adslist: List<HomePageAds.ListBean>? = value.list
                    if (adslist != null && adslist.isNotEmpty()) {
                        val adsObj: HomePageAds.ListBean = adslist[0]
                        this@ProgressSuccessActivity.adLink = adsObj.link
                        // An empty link means no share dialog.
                        if (!TextUtils.isEmpty(adLink)) {
                            //将orderNo拼到入参中
                            ShareDialogHelper.showShareDialog(
                                this@ProgressSuccessActivity,
                                adLink + "&orderNo=" + orderId,
                                adsObj.name
                            )
                        }
                    }
                }
            }
        }

        execute(AdsRepository.loadAdsByType(adsType), callback)
    }


    /**
     * Asks the server for display data for this business. A null response leaves the placeholders
     * in place.
     */
    private fun loadResultView(businessType: String, businessId: String) {

        val callback = object : LoginValidCallback<ResultForView>(this@ProgressSuccessActivity) {
            override fun onSuccess(value: ResultForView?) {
                super.onSuccess(value)
                value?.also {
                    showResult(it)
                }
            }

        }
        execute(TradeRequests.getResult4View2(businessType, businessId), callback)
    }


    private fun showResult(result: ResultForView) {

        // Replaces the apply_submitted placeholder set in initView.
        this.tv_bank_apply.text = result.sucessText
        this.tv_bank_amount.text =
            this.getString(R.string.amount_pe) + NumberHelp.formatTosepara(result.payAmount).first
        tv_bank_user_name.text = result.receiveName
        tv_bank_name.text = result.receiveOrganization
        ctv_bankcard.text = result.receiveAcount
        // The timing text from the server goes into the tips view.
        tips.text = result.timeText
    }

    override fun onBackPressed() {
        exitPage(true)
    }

    private fun onCompleteClick(activity: ProgressSuccessActivity, bt_complete: View?) {
        exitPage()
    }

    private fun onBackClick(activity: ProgressSuccessActivity, back: View?) {
        exitPage(true)
    }

    /**
     * Posts ValueHolder(false) first. From the web, it returns RESULT_OK and finishes. Otherwise,
     * SuccessPageNavigator receives the PayResult; the HomeActivity branch applies only if
     * payResult is null.
     */
    private fun exitPage(showLoading: Boolean? = null) {
        EventBus.getDefault().post(ValueHolder(false))
        if (fromWeb) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (payResult == null) {
                HomeActivity.start(this)
            } else {
                SuccessPageNavigator.closeToFinishPage(this, payResult)
            }
        }
    }

    companion object {
        private const val keyFromWeb: String = "key_from_web"

        /**
         * Packs the result into a Bundle under the key loadPayResult reads. No from-web flag is
         * added.
         */
        fun start(context: Context?, result: PayResult) {
            val intent = Intent(context, ProgressSuccessActivity::class.java)
            val bundle: Bundle = Bundle()

            bundle.putSerializable("key_pay_result", result)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

}
