/*
 * Shows the outcome of a payment. It reads a PayResult, an optional bank result and a from-web
 * flag from the launching Intent, then fills in the amount, subject, payee, payment method and a
 * status icon. When a PayResult is present, it builds two ad-type keys from its businessType and
 * sends both requests. The first fills a tappable banner. The second may open a share dialog whose
 * link carries the order id. The hardware back key, the title-bar back and the complete button all
 * end in exitPage, which either returns RESULT_OK to the caller or navigates onward.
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
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.payV3.BankResult
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.businesspay.success.ShareDialogHelper
import com.mivevan.juancash.ui.module.businesspay.success.SuccessPageNavigator
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import kotlinx.android.synthetic.main.activity_consume_success.*
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class ConsumeSuccessActivity : BaseTitleCompatRequestActivity() {
    private var payResult: PayResult? = null
    /**
     * When present, its status and text override the subject and choose the icon.
     */
    var bankResult: BankResult? = null // 银行支付结果
    private var fromWeb: Boolean = false
    /**
     * Copied from bankResult. 0 or 1 shows the success icon; null or any other value shows
     * pending.
     */
    var bankStatus: Int? = null

    /**
     * Stays empty without a PayResult, and an empty key means that ad request is never sent.
     */
    var adsQueryUrl: String = ""
    var orderAdsUrl: String = ""
    var adLink: String = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_consume_success)
        this.title_bar.setBackListener { this.onBackClick(this, it) }
        // Read as Any? and cast only when non-null, so a missing extra leaves payResult null.
        val payResultTail: Any? = this.intent.getSerializableExtra("key_pay_result")
        bankResult = this.intent.getParcelableExtra(keyBankResult)
        fromWeb = this.intent.getBooleanExtra(keyFromWeb, false)
        if (payResultTail != null) {
            payResult = payResultTail as PayResult
        }
        // Skipped entirely when payResult is null, leaving the layout's default texts and icon.
        payResult?.apply {
            tv_amount.text = amount.toString()
            tv_type.text = subject
            val reslt = bankResult
            if (reslt != null) {
                bankStatus = reslt.status // 支付状态
                // Overwrites the subject set just above.
                tv_type.text = reslt.sucessText
                // Trace: status 0 makes the outer test false, so success. Status 1 reaches the
                // inner else, so success. Status 2 or null reaches pending.
                if (bankStatus == null || bankStatus != 0) {
                    if (bankStatus == null || bankStatus != 1) {
                        iv_type.setImageResource(R.drawable.icon_result_pending)
                    } else {
                        iv_type.setImageResource(R.drawable.icon_result_success)
                    }
                } else {
                    iv_type.setImageResource(R.drawable.icon_result_success)
                }
            }

            // 商户信息
            if (!TextUtils.isEmpty(merchantName)) {
                rl_payee.visibility = View.VISIBLE
                div_payee.setRightText(merchantName)
            } else {
                rl_payee.visibility = View.GONE
            }
            // 支付方式
            payment?.let {
                div_payment_method.setRightText(it)
            }
        }

        this.bt_complete.setOnClickListener {
            onCompleteClick(this, it)
        }
        // For businessType "X", the keys become successPagePrefix + "X" and successPagePrefix +
        // redPacketPrefix + "X".
        if (payResult != null) {
            this.adsQueryUrl = AdsRepository.successPagePrefix + payResult!!.businessType
            this.orderAdsUrl =
                AdsRepository.successPagePrefix + AdsRepository.redPacketPrefix + payResult!!.businessType
        }

        // Keys are uppercased with the default locale before being sent.
        if (adsQueryUrl.isNullOrBlank().not()) {
            loadTopAds(adsQueryUrl.uppercase(Locale.getDefault()))
        }
        if (orderAdsUrl.isNullOrBlank().not()) {
            loadOrderAds(orderAdsUrl.uppercase(Locale.getDefault()))
        }

    }

    /**
     * Only the first ad in the list is used. An empty or null list hides the ad container, while a
     * null response leaves the views unchanged.
     */
    private fun loadTopAds(adsType: String) {
        val callback = object : LoginValidCallback<HomePageAds>(this@ConsumeSuccessActivity) {
            override fun onSuccess(value: HomePageAds?) {
                super.onSuccess(value)
                if (value != null) {
                    val adslist: List<HomePageAds.ListBean>? = value.list
                    if (adslist != null && adslist.isNotEmpty()) {
                        this@ConsumeSuccessActivity.ll_ads.visibility = View.VISIBLE
                        val adsObj: HomePageAds.ListBean = adslist[0]
                        // Stored so the banner's click handler can read it at tap time.
                        configPages = adsObj.commonPageVO
                        val layoutParams: ViewGroup.LayoutParams =
                            this@ConsumeSuccessActivity.iv_ads.layoutParams
                        // 广告图按 325:45 的比例缩放
                        layoutParams.width = ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(50F)
                        // Example: a 1080 px screen with dp2px(50) = 150 gives a width of 930 and
                        // a height of 930 / 325 * 45 = 128.77, truncated to 128.
                        layoutParams.height = (layoutParams.width / 325F * 45).toInt()
                        this@ConsumeSuccessActivity.iv_ads.layoutParams = layoutParams
                        val url = adsObj.image
                        // With no image URL, the banner gets no picture, no click handler, and
                        // view_line is not shown.
                        if (null != url) {
                            LoadManager.getInstance().loadAutoCancel2(
                                this@ConsumeSuccessActivity,
                                this@ConsumeSuccessActivity.iv_ads,
                                url
                            )
                            this@ConsumeSuccessActivity.view_line.visibility = View.VISIBLE
                            this@ConsumeSuccessActivity.iv_ads.setOnClickListener {
                                val pages = configPages
                                if (null != pages) {
                                    ConfigPageHelp.pageJumps(this@ConsumeSuccessActivity, pages)
                                }
                            }
                        }
                    } else {
                        this@ConsumeSuccessActivity.ll_ads.visibility = View.GONE
                    }
                }
            }
        }
        execute(AdsRepository.loadAdsByType(adsType), callback)
    }

    private fun loadOrderAds(adsType: String) {
        // Read when the request is built, not when the response arrives.
        val orderId: Long? = payResult?.payOrderId
        val callback = object : LoginValidCallback<HomePageAds>(this@ConsumeSuccessActivity) {
            override fun onSuccess(value: HomePageAds?) {
                super.onSuccess(value)
                if (value != null) {
                    val adslist: List<HomePageAds.ListBean>? = value.list
                    if (adslist != null && adslist.isNotEmpty()) {
                        val adsObj: HomePageAds.ListBean = adslist[0]
                        this@ConsumeSuccessActivity.adLink = adsObj.link
                        // An empty link skips the dialog.
                        if (!TextUtils.isEmpty(adLink)) {
                            //将orderNo拼到入参中
                            ShareDialogHelper.showShareDialog(
                                this@ConsumeSuccessActivity,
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
     * The hardware back key behaves the same as the title-bar back.
     */
    override fun onBackPressed() {
        exitPage(true)
    }

    private fun onCompleteClick(activity: ConsumeSuccessActivity, complete: View?) {
        exitPage()
    }

    private fun onBackClick(activity: ConsumeSuccessActivity, back: View?) {
        exitPage(true)
    }

    /**
     * Posts ValueHolder(false) before leaving. From the web, it hands RESULT_OK back and finishes.
     * Otherwise, with no PayResult it opens HomeActivity, and with one it leaves the next screen
     * to SuccessPageNavigator.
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
                payResult?.let { SuccessPageNavigator.closeToFinishPage(this, it) }

            }
        }
    }

    companion object {
        private const val keyFromWeb: String = "key_from_web"
        private const val keyBankResult: String = "key_bank_result"

        /**
         * Adds only the pay result, so the bank result and from-web flag are read only if the
         * Intent carries them by other means. A null payResult leaves the extra absent.
         */
        fun start(context: Context?, payResult: PayResult?) {
            val intent = Intent(context, ConsumeSuccessActivity::class.java)
            payResult?.let {
                intent.putExtra("key_pay_result", it)
            }
            context?.startActivity(intent)
        }
    }

}
