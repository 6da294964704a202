/*
 * Shows the result screen for a business payment and lets the user leave it. onInit fills in the
 * default title and button handlers first, then reads the PayResult from the launch extras. When a
 * result is present it sends three requests: a banner ad, a share ad that opens ShareDialogHelper,
 * and a detail request whose response overwrites the labels. Leaving by back or complete posts
 * ValueHolder(false) on EventBus. Web launches then return RESULT_OK to the caller, and other
 * launches go through SuccessPageNavigator.
 */
package com.mivevan.juancash.ui.module.businesspay.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.payV3.ResultForView
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.segment.SegData
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus

/**
 * Progress success page for business payments
 *
 */
class ProgressSuccessActivity : RequestActivity() {
    private val segments: MutableList<SegData> = ArrayList()
    lateinit var bundle: Bundle
    private var amount = 0.0
    private var fromWeb = false
    private var tag: String = ""
    private var orderKey: String = ""
    lateinit var payResult: PayResult
    var successUrl: String = ""
    /**
     * The order matters: setContentView must come before initView so findViewById finds the views.
     * initView's default title is set before any detail response can overwrite it.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // If there are no extras, an empty Bundle is used, so readPayResult finds no result and
        // the page keeps its default text.
        bundle = intent?.extras ?: Bundle()
        setContentView(R.layout.juan_activity_pay_banner)
        initView()
        restorePayResult()
    }

    /**
     * System back takes the same path as the title-bar back arrow.
     */
    override fun onBackPressed() {
        onBackClick(null)
    }

    /**
     * fromWeb is read from the intent itself, not from the given Bundle, so it holds even when no
     * pay result arrived.
     */
    private fun readPayResult(state: Bundle) {
        val payResult = state.getSerializable("key_pay_result")
        fromWeb = intent.getBooleanExtra(fromWebKey, false)
        // launchFromFragment may pass no pay result: the page then shows its default text alone
        this.payResult = payResult as? PayResult ?: return
        // Example: with successPagePrefix S, redPacketPrefix R and businessType T, the banner type
        // is uppercase(S+T) and the share type is uppercase(S+R+T).
        try {
            val repository = AdsRepository
            val prefix = repository.successPagePrefix
            val banTypeName = prefix + this.payResult.businessType
            orderKey =
                repository.successPagePrefix + repository.redPacketPrefix + this.payResult.businessType
            loadBannerAds(banTypeName.uppercase())
            loadRedirectAd(orderKey.uppercase())
            amount = this.payResult.amount.toDouble()
            loadPayResult(this.payResult.businessType, this.payResult.businessId)
        } catch (ignore: Exception) {
        }
    }

    private fun onBackClick(csView: View?) {
        exitPage(true)
    }

    private fun onCompleteClick(csView: View?) {
        exitPage(null)
    }

    /**
     * Leave current page
     */
    private fun exitPage(finishForResult: Boolean?) {
        // The event is posted before either exit branch, so subscribers get it on every way out of
        // the page.
        EventBus.getDefault().post(ValueHolder(false))
        // Pages opened through launchFromFragment hand RESULT_OK back to the caller and just
        // close.
        if (fromWeb) {
            setResult(RESULT_OK)
            finish()
        } else {
            if (payResult == null) {
                HomeActivity.start(this)
                return
            }
            // The navigator opens the result's finish page or home, then finishes this activity.
            SuccessPageNavigator.closeToFinishPageOrHome(this, payResult)
        }
    }

    //Banner ads
    private var configPages: ConfigPages? = null
    /**
     * Only the first ad in the list is shown. An empty list hides the ad area, and a null result
     * leaves it as it was.
     */
    private fun loadBannerAds(adsType: String) {
        execute(AdsRepository.loadAdsByType(adsType), object : LoginValidCallback<HomePageAds>(this@ProgressSuccessActivity) {
            override fun onSuccess(result: HomePageAds?) {
                super.onSuccess(result)
                if (result != null) {
                    val discountsBeanData = result.list
                    if (discountsBeanData != null && discountsBeanData.isNotEmpty()) {
                        this@ProgressSuccessActivity.findViewById<View>(R.id.ll_ads)
                            .visibility = View.VISIBLE
                        val discountsBean = discountsBeanData[0]
                        // The click handler reads configPages at click time, so it uses the page
                        // from the latest banner response.
                        configPages = discountsBean.commonPageVO
                        val ivAds = this@ProgressSuccessActivity
                            .findViewById<ImageView>(R.id.iv_ads)
                        val layoutParams = ivAds.layoutParams
                        // The width is the screen width less 50 dp. The height keeps a 325:45
                        // ratio: a width of 975 px gives 45 × 3.0 = 135 px.
                        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)
                        layoutParams.height = (45 * (layoutParams.width / (325f))).toInt()
                        ivAds.layoutParams = layoutParams
                        discountsBean.image?.let { image ->
                            LoadManager.getInstance()
                                .loadAutoCancel2(
                                    this@ProgressSuccessActivity,
                                    ivAds, image
                                )
                            // The click listener is attached only when the ad has an image.
                            ivAds.setOnClickListener {
                                configPages?.let {
                                    ConfigPageHelp.pageJumps(
                                        this@ProgressSuccessActivity, it
                                    )
                                }
                            }
                        }
                    } else {
                        this@ProgressSuccessActivity.findViewById<View>(R.id.ll_ads)
                            .visibility = View.GONE
                    }
                }
            }
        })
    }

    //Success page share ad
    private fun loadRedirectAd(adsType: String) {
        // The order id is read before the request, from the result set in readPayResult.
        val orderNo = payResult.payOrderId
        execute(AdsRepository.loadAdsByType(adsType), object : LoginValidCallback<HomePageAds>(this@ProgressSuccessActivity) {
            override fun onSuccess(result: HomePageAds?) {
                super.onSuccess(result)
                if (result != null) {
                    val discountsBeanData = result.list
                    if (discountsBeanData != null && discountsBeanData.isNotEmpty()) {
                        // Only the first ad's link and name are used for sharing.
                        val discountsBean = discountsBeanData[0]
                        // Build the share link and show it in the dialog
                        successUrl = discountsBean.link
                        if (!successUrl.isNullOrEmpty()) {
                            // orderNo is appended with '&' as an extra query parameter to the ad
                            // link.
                            val shareUrl = successUrl + "&orderNo=" + orderNo
                            ShareDialogHelper.showShareDialog(
                                this@ProgressSuccessActivity,
                                shareUrl,
                                discountsBean.name
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * The request is keyed by business type and id. A null response leaves the default texts in
     * place.
     */
    private fun loadPayResult(businessType: String, businessId: String) {
        execute(TradeRequests.getResult4View2(businessType, businessId), object : LoginValidCallback<ResultForView>(this@ProgressSuccessActivity) {
            override fun onSuccess(resultForView: ResultForView?) {
                super.onSuccess(resultForView)
                resultForView?.let {
                    fillResultViews(it)
                }
            }
        })
    }

    private fun restorePayResult() {
        readPayResult(bundle)
    }

    private fun fillResultViews(resultForView: ResultForView) {
        // This replaces the default success title set in initView with the server text.
        findViewById<TextView>(R.id.tv_bank_apply).text = resultForView.sucessText
        findViewById<TextView>(R.id.tv_bank_amount).text =
            getString(R.string.pay_text_amount) + NumberHelp.formatTosepara(resultForView.payAmount).first
        findViewById<TextView>(R.id.tv_bank_user_name).text = resultForView.receiveName
        findViewById<TextView>(R.id.tv_bank_name).text = resultForView.receiveOrganization
        findViewById<TextView>(R.id.ctv_bankcard).text = resultForView.receiveAcount
        findViewById<TextView>(R.id.tips).text = resultForView.timeText
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_bank_apply).text = getString(R.string.title_payment_success)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { csView ->
            onBackClick(
                csView
            )
        }
        findViewById<Button>(R.id.bt_complete).setOnClickListener { view ->
            onCompleteClick(
                view
            )
        }
    }

    companion object {
        /**
         * Extra name that marks a web launch. exitPage reads it to return RESULT_OK instead of
         * navigating.
         */
        val fromWebKey = "key_from_web"
        /**
         * Starts the page with the result in a Bundle and no web flag, so exit routes through
         * SuccessPageNavigator.
         */
        fun launch(context: Context?, result: PayResult) {
            val successIntent = Intent(context, ProgressSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("key_pay_result", result)
            successIntent.putExtras(bundle)
            context?.startActivity(successIntent)
        }

        /**
         * The result extra is optional here, and the web flag is always set, so leaving returns
         * RESULT_OK to the fragment's host.
         */
        fun launchFromFragment(context: Fragment?, payResult: PayResult?) {
            val successIntent: Intent =
                Intent(context?.context, ProgressSuccessActivity::class.java)
            if (payResult != null) {
                successIntent.putExtra("key_pay_result", payResult)
            }
            successIntent.putExtra(fromWebKey, true)
            context?.startActivity(successIntent)
        }
    }
}
