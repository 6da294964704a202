/*
 * Shows the result screen after a payment and decides where the user goes next. onInit reads a
 * PayResult, an optional BankResult and a from-web flag from the Intent. It fills the amount,
 * subject, payee and payment rows and picks an icon from the bank status. It then requests two ad
 * types built from the pay result's businessType: the first fills a tappable banner, and the
 * second opens a share dialog. The back arrow, system back and the complete button all end in
 * exitToResult. Launcher builds Intents with the same extra keys that onInit reads.
 */
package com.mivevan.juancash.ui.module.businesspay.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.AdsRepository
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.payV3.BankResult
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.SimpleDetailsItemVIew
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import org.greenrobot.eventbus.EventBus

class ConsumeSuccessActivity : BaseTitleCompatRequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_consume_success)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener(::onBackClicked)

        // The literal key here must match the one the Launcher methods write; only the other two
        // keys are shared constants.
        val payResult = intent.getSerializableExtra("key_pay_result")
        this.bankResult = intent.getParcelableExtra(Launcher.bankResultExtraKey)
        this.fromWeb = intent.getBooleanExtra(Launcher.fromWebExtraKey, false)

        // payResult is only assigned when the extra exists. Without it, the whole block below is
        // skipped and the layout keeps its defaults.
        if (payResult != null) {
            this.payResult = payResult as PayResult
        }
        this.payResult?.let { result ->
            findViewById<TextView>(R.id.tv_amount).text = result.amount.toString()
            var tvType = findViewById<TextView>(R.id.tv_type)
            tvType.text = result.subject

            // A BankResult replaces the subject text with sucessText. Status 0 or 1 gives the
            // recharge icon; any other value, including a null status, gives the send icon.
            if (bankResult != null) {
                status = bankResult!!.status
                tvType.text = bankResult!!.sucessText
                var imgType = findViewById<ImageView>(R.id.iv_type)
                if (status == 0) {
                    imgType.setImageResource(R.drawable.i_recharge)
                } else if (status == 1) {
                    imgType.setImageResource(R.drawable.i_recharge)
                } else {
                    imgType.setImageResource((R.drawable.i_send));
                }

            }
            // TextUtils.isEmpty treats null as empty, so a missing merchant name hides the payee
            // row.
            if (!TextUtils.isEmpty(result.merchantName)) {


                findViewById<RelativeLayout>(R.id.rl_payee).visibility = View.VISIBLE
                findViewById<SimpleDetailsItemVIew>(R.id.div_payee).setRightText(result.merchantName)
            } else {
                findViewById<RelativeLayout>(R.id.rl_payee).visibility = View.GONE
            }
            // When payment is null, the payment-method row keeps whatever text the layout gives
            // it.
            if (result.payment != null) {
                findViewById<SimpleDetailsItemVIew>(R.id.div_payment_method).setRightText(result.payment)
            }
        }
        findViewById<Button>(R.id.bt_complete).setOnClickListener(::onCompleteClicked)
        // Both ad keys are built only when payResult exists; otherwise they stay blank and neither
        // request is made below. The jump key is the banner key with redPacketPrefix inserted
        // before businessType.
        this.payResult?.let {
            bannerUrl = AdsRepository.successPagePrefix + it!!.businessType
            jumpUrl = AdsRepository.successPagePrefix + AdsRepository.redPacketPrefix + it!!.businessType

        }
        if (bannerUrl.isNotBlank()) {
            // Keys are upper-cased with the default locale before being sent as the ad type.
            loadBannerAds(bannerUrl.toUpperCase())
        }
        if (jumpUrl.isNotBlank()) {
            loadJumpAds(jumpUrl.toUpperCase())
        }
    }

    private var payResult: PayResult? = null

    var bankResult: BankResult? = null

    private var fromWeb: Boolean = false

    var status: Int? = null

    /**
     * Holds the ad type used to fill the banner.
     */
    var bannerUrl = ""

    var jumpUrl = ""

    /**
     * Set from the first jump ad's link; it is the base of the shared URL.
     */
    var linkUrl = ""
    /**
     * Written when the banner loads and read when the banner is tapped.
     */
    private var configPages: ConfigPages? = null

    private fun onBackClicked(view: View) {
        exitToResult(true)
    }

    private fun onCompleteClicked(view: View) {
        exitToResult()
    }

    override fun onBackPressed() {
        exitToResult(true)
    }

    /**
     * Only the first ad in the list is used. A null response leaves the ad section as it was,
     * while an empty or null list hides it.
     */
    private fun loadBannerAds(type: String) {
        execute(AdsRepository.loadAdsByType(type), object : LoginValidCallback<HomePageAds?>(this@ConsumeSuccessActivity) {
            override fun onSuccess(data: HomePageAds?) {
                super.onSuccess(data)
                if (data == null) return
                val list = data.list
                if (list == null || list.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_ads).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_ads).visibility = View.VISIBLE
                    val banner = list[0]
                    this@ConsumeSuccessActivity.configPages = banner.commonPageVO
                    // Banner keeps a 325:45 aspect ratio across the screen width
                    val param = findViewById<ImageView>(R.id.iv_ads).layoutParams
                    // Worked example: with a 1080 px screen where 50 dp is 150 px, the width is
                    // 930 and the height is 930 / 325 * 45 = 128.77, truncated to 128.
                    param.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)
                    param.height = ((param.width / 325f) * 45).toInt()
                    findViewById<ImageView>(R.id.iv_ads).layoutParams = param
                    val image = banner.image
                    // The divider and click listener are set only when the ad has an image.
                    // Without one, the section is visible but tapping does nothing.
                    image?.let {
                        LoadManager.instance.loadAutoCancel2(this@ConsumeSuccessActivity, findViewById<ImageView>(R.id.iv_ads), image)
                        findViewById<View>(R.id.view_line).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_ads).setOnClickListener(::openAdPage)

                    }

                }

            }
        })
    }

    /**
     * Does nothing if no banner page config has been loaded yet.
     */
    private fun openAdPage(view: View) {
        configPages?.let { ConfigPageHelp.pageJumps(this, it) }
    }

    private fun loadJumpAds(type: String) {
        // The order id is read when the request starts. A null id is rendered by the string
        // template as the text null.
        val orderNo = payResult?.payOrderId
        execute(AdsRepository.loadAdsByType(type), object : LoginValidCallback<HomePageAds?>(this@ConsumeSuccessActivity) {
            override fun onSuccess(data: HomePageAds?) {
                super.onSuccess(data)
                if (data == null) return
                val list = data.list
                if (list == null) return
                if (list.isEmpty()) return
                list[0].let {
                    this@ConsumeSuccessActivity.linkUrl = it.link
                    if (!this@ConsumeSuccessActivity.linkUrl.isNullOrEmpty()) {
                        // The order number is appended with & whatever the link already contains.
                        val shareLinkUrl = this@ConsumeSuccessActivity.linkUrl + "&orderNo=$orderNo"
                        ShareDialogHelper.instance.showShareDialog(this@ConsumeSuccessActivity, shareLinkUrl, it.name)
                    }
                }
            }
        })
    }

    private fun exitToResult(isBack: Boolean? = null) {
        EventBus.getDefault().post(ValueHolder(false))
        // fromWeb is true only for Intents built by startFromFragment; in that case the activity
        // reports RESULT_OK and closes itself.
        if (fromWeb) {
            setResult(RESULT_OK)
            finish()
        } else {
            // Otherwise the navigator decides the next page from the pay result, or the home
            // screen opens when there is none. This branch does not call finish here.
            payResult?.let {
                SuccessPageNavigator.instance.closeToFinishPageOrHome(this, it)
            } ?: HomeActivity.start(this)

        }
    }

    /**
     * Factory methods that build the Intent read by onInit.
     */
    companion object Launcher {

        val bankResultExtraKey = "key_bank_result"


        val fromWebExtraKey = "key_from_web"

        fun start(context: Context?, payResult: PayResult?) {
            val intent = Intent(context, ConsumeSuccessActivity::class.java)
            payResult?.let { intent.putExtra("key_pay_result", payResult) }
            context?.startActivity(intent)
        }


        fun startWithBankResult(context: Context?, bankResult: BankResult?, payResult: PayResult?) {
            val intent = Intent(context, ConsumeSuccessActivity::class.java)
            payResult?.let { intent.putExtra("key_pay_result", payResult) }
            // A null bankResult is replaced by a default one whose only set field is the
            // recharge-success text, so onInit always takes the bank branch on this path.
            intent.putExtra(bankResultExtraKey, bankResult ?: BankResult().apply { sucessText = context?.getString(R.string.str_recharge_success) })

            context?.startActivity(intent)
        }

        fun startFromFragment(fragment: Fragment, payResult: PayResult?) {
            val intent = Intent(fragment.context, ConsumeSuccessActivity::class.java)
            payResult?.let { intent.putExtra("key_pay_result", payResult) }
            // Marks the launch so exitToResult returns a result instead of navigating.
            intent.putExtra(fromWebExtraKey, true)
            fragment.startActivity(intent)
        }
    }
}
