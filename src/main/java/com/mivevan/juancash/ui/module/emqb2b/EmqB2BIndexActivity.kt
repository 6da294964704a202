/*
 * Runs the business remittance entry screen. The user types an amount, and the screen shows the
 * fee and the total to pay, which is the amount times countryRate plus the fee, less any coupon
 * discount. onCreate binds the views and listeners and then loads data in a chain: the cached
 * config, then the first-remittance check, then the server config list, then
 * applyRemittanceConfig, updateFee and loadCoupons. The rate, fee parameters and limits live in
 * shared fields, so every recalculation reads whatever config was applied last. The country and
 * coupon pickers return through onActivityResult, and the submit button checks the limits and
 * balance before it opens the fill-info screen.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.emq.EmqIndexActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emq.select.country.EmqSelectCountryActivity
import com.mivevan.juancash.ui.module.emqb2b.state.FirstRemitEvent
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.b2b_emq.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmqB2BIndexActivity : RequestActivity() {
    /**
     * Window height recorded at the first global layout. KeyboardLayoutListener compares later
     * heights against it; 0 means no height has been recorded yet.
     */
    private var visibleHeight = 0
    private val keyboardListener: KeyboardLayoutListener = KeyboardLayoutListener()

    /**
     * Upper and lower bounds for the typed amount. They come from the applied config, truncated to
     * whole numbers, and the submit button checks against them.
     */
    private var maxAmount: Long = 0
    private var minAmount = 0
    /**
     * Fee currently charged. It is 0.0 while firstRemittance is true, and it is also the ceiling
     * used when counting usable coupons.
     */
    private var fee = 0.0
    private var selectedCoupon: SelectCouponBean? = null
    /**
     * Values returned by the coupon-count request. Each value no greater than fee.toInt() counts
     * as a usable coupon.
     */
    private var couponIds: List<Int>? = null

    private var remittanceConfig: RemittanceConfigVO? = null
    /**
     * Last amount parsed from emq_amount_rmb, or 0.0 if empty or not a number.
     * RemittanceConfigUtils.calculateFee reads this field, not the text view.
     */
    private var amountRmb = 0.0
    private var feeType = 0
    private var countryRate = 0.0
    private var highAmountRate = 0.0
    private var lowAmountRate = 0.0
    private var serviceFee = 0.0
    private var boundaryAmount = 0.0

    private var firstRemittance = false
    private var businessType = "CURRENCY_EXCHANGE"
    /**
     * Every config returned by the server. It is handed to the country picker, and a picked id is
     * resolved against it.
     */
    private val remittanceConfigs = ArrayList<RemittanceConfigVO>()
    private var remittanceTarget = ""
    private var currency = "cny"
    private var currencySymbol = "￥"

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }

    /**
     * Order matters here: the layout must be set before the keyboard listener and views are wired,
     * and the views must exist before init starts the network chain that fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsDarkTheme(false)
        setContentView(R.layout.b2b_emq)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        initViews()
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: couponRequestCode (100) is the coupon picker, 200 is the country picker,
        // and the EmqIndexActivity finish code closes this screen too.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == couponRequestCode) {
                // A returned coupon counts only if an amount is already showing. The else branch
                // handles a picker that returned no coupon.
                if (data != null && data.getSerializableExtra("mData") != null) {
                    selectedCoupon = data.getSerializableExtra("mData") as SelectCouponBean
                    if (selectedCoupon != null &&
                        !TextUtils.isEmpty(emq_amount_pay.text.toString())
                    ) {
                        val couponPrice = selectedCoupon!!.discountAmount
                        // The discount is applied only when it does not exceed the fee; otherwise
                        // the tip and pay are left untouched. Example: amount 100, countryRate
                        // 2.0, fee 10 and coupon 4 give 200 + 10 - 4 = 206.00.
                        if (fee >= couponPrice) {
                            coupon_tips.text = getString(R.string.coupon_tip2) +
                                "-" + NumberHelp.getPureDouble(couponPrice.toString())
                            if (!TextUtils.isEmpty(emq_amount_rmb.text.toString())) {
                                val amount = emq_amount_rmb.text.toString().toDouble()
                                val pay = amount * countryRate + fee - couponPrice
                                emq_amount_pay.text = NumberHelp.getNDec(pay, 2)
                            }
                        }
                    }
                } else {
                    // With no coupon chosen, pay is recomputed without a discount and the
                    // usable-coupon count is shown again. Example: fee 12.7 truncates to 12, so
                    // ids [5, 12, 15] give a count of 2.
                    selectedCoupon = null
                    if (!TextUtils.isEmpty(emq_amount_rmb.text.toString())) {
                        val amount = emq_amount_rmb.text.toString().toDouble()
                        emq_amount_pay.text = NumberHelp.getNDec(amount * countryRate + fee, 2).toString()
                    }
                    var rcoupons = 0
                    for (i in couponIds ?: ArrayList<Int>()) {
                        if (i <= fee.toInt()) {
                            ++rcoupons
                        }
                    }
                    updateCouponTips(rcoupons)
                }
            } else if (requestCode == 200) {
                // result of the country selection screen
                if (data != null) {
                    // The returned id is looked up in remittanceConfigs. If the lookup finds
                    // nothing, remittanceConfig becomes null and the old rate fields remain in
                    // use.
                    val configId = data.getLongExtra("key_id", 0)
                    val config = RemittanceConfigUtils.findRemittanceConfigById(configId, remittanceConfigs)
                    remittanceConfig = config
                    // The coupon is dropped because a new config changes the fee that it was
                    // checked against.
                    selectedCoupon = null
                    if (config != null) {
                        saveConfigToCache(config)
                        applyRemittanceConfig(config)
                        updatePayAmount()
                    }
                }
            } else if (requestCode == EmqIndexActivity.getFinishRequestCode()) {
                finish()
            }
        }
    }

    private fun initViews() {
        title_bar.setInitChooseTitle(getString(R.string.title_remittance), getString(R.string.title_b2b_remittance))
        // Tab 0 switches to EmqIndexActivity without a transition animation. This screen stays
        // open until that screen returns its finish request code.
        title_bar.commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    EmqIndexActivity.startForResult(this@EmqB2BIndexActivity)
                    overridePendingTransition(0, 0)
                }
            }

            override fun onTabReselect(position: Int) {
                return
            }
        })

        // Marks this screen's tab (index 1) as selected. The rate label first shows the default
        // symbol and a rate of 0.0 until a config is applied.
        selectRemittanceTab()
        emq_exchange_rate.text = String.format(getString(R.string.emq_1_rmb_rate), currencySymbol, countryRate)

        // Sets RESULT_OK before finishing so the caller receives a result.
        title_bar.setBackListener { v: View? ->
            this@EmqB2BIndexActivity.setResult(Activity.RESULT_OK)
            finish()
        }
        ll_coupon.setEnabled(true)
        // The current fee and selected coupon are passed along so the coupon picker can judge
        // which coupons fit.
        ll_coupon.setOnClickListener { v ->
            ChooseCouponActivity.start(
                this@EmqB2BIndexActivity, businessType, 0,
                fee, couponRequestCode, selectedCoupon
            )
        }
    }

    private fun init() {
        bindListeners()
        loadInitialData()
    }

    private fun saveConfigToCache(config: RemittanceConfigVO) {
        CachesHelp.saveB2bConfig(config)
    }

    private fun selectRemittanceTab() {
        if (title_bar.commonTabLayout != null) {
            title_bar.commonTabLayout.currentTab = 1
        }
    }

    /**
     * Copies every rate and limit from the config into fields and then refreshes the labels. It
     * ends with updateFee, which also reloads coupons. A null config changes nothing.
     */
    private fun applyRemittanceConfig(config: RemittanceConfigVO?) {
        if (config == null) return

        feeType = config.feeType
        countryRate = config.countryRete
        highAmountRate = config.highAmountRate
        lowAmountRate = config.lowAmountRate
        boundaryAmount = config.boundaryAmount
        serviceFee = config.serviceFee
        currency = config.currency
        currencySymbol = config.currencySymbol

        emq_exchange_rate.text = String.format(getString(R.string.emq_1_rmb_rate), currencySymbol, countryRate)

        val countryIcon = config.icon
        val countryName = config.countryName
        val currencyCode = config.currency

        tv_short_code.setText(currencyCode)
        // Both the fallback image and the error image use holder_flow_img_small.
        if (countryIcon != null) {
            val loadManager = LoadManager.getInstance()
            loadManager.loadAutoCancel2(
                this,
                iv_country,
                countryIcon,
                ImageLoader.DisplayOption(
                    R.mipmap.holder_flow_img_small,
                    R.mipmap.holder_flow_img_small
                )
            )
        }

        remittanceTarget = String.format(getString(R.string.retmittance2_target), countryName)

        // the yearly limit and tips are only shown for China
        if (config.country.trim() == "CHN") {
            tips.visibility = View.VISIBLE
            tv_year_limit.visibility = View.VISIBLE
            tv_year_limit.text = String.format(
                getString(R.string.emq_amount_limt),
                currencySymbol, NumberHelp.formatTosepara(config.yearAmount).first
                    ?.split(".")
                    ?.get(0) ?: ""
            )
        } else {
            tv_year_limit.visibility = View.GONE
            tips.visibility = View.GONE
        }

        tv_remittance_target.text = remittanceTarget

        // Decimal limits are truncated: for example, a minAmount of 500.9 becomes 500.
        maxAmount = config.maxAmount.toLong()
        minAmount = config.minAmount.toInt()
        emq_single_amount_limit.text = String.format(
            getString(R.string.emq_one_amount_limt),
            currencySymbol, NumberHelp.formatTosepara(maxAmount.toDouble()).first
                ?.split(".")
                ?.get(0) ?: ""
        )

        updateFee()
    }

    private fun loadInitialData() {
        // The stored flag is read first so the fee can be zero before the server answers. At this
        // point the rate fields still hold their defaults unless the cached config is applied
        // next.
        firstRemittance = SharedPreferencesUtils.getBoolean("IS_FIRST_B2B_REMITT")

        remittanceConfig = CachesHelp.getRemitterConfigVo()

        fee = if (firstRemittance) 0.0 else RemittanceConfigUtils.calculateFee(
            amountRmb, countryRate, feeType, serviceFee, boundaryAmount, highAmountRate, lowAmountRate
        )

        if (remittanceConfig != null) {
            applyRemittanceConfig(remittanceConfig)
        } else {
            emq_exchange_fee.text = String.format(getString(R.string.emq_single_fee), fee)
        }

        // The config list is fetched in onComplete, so it is requested after the first-remittance
        // check ends, whether that check succeeded or failed.
        execute(TradeRepository.instance.isEmqFirst("business"), object : LoginValidCallback<Boolean?>(this@EmqB2BIndexActivity) {
            override fun onSuccess(success: Boolean?) {
                super.onSuccess(success)
                if (success != null) {
                    setFirstRemittance(success)
                    // Only a true answer is written back to preferences, so a later false answer
                    // from the server leaves the stored flag set.
                    if (isFirstRemittance()) {
                        SharedPreferencesUtils.setBoolean("IS_FIRST_B2B_REMITT", isFirstRemittance())
                        tv_first_reduce.text = getString(R.string.first_no_fee)
                    } else {
                        tv_first_reduce.text = getString(R.string.full_last_no_fee)
                    }
                }
            }

            override fun onComplete() {
                loadRemittanceConfigs()
            }
        })
    }

    private fun loadRemittanceConfigs() {
        execute(TradeRepository.instance.getRemittanceType("business"), object : LoginValidCallback<List<RemittanceConfigVO>?>(this@EmqB2BIndexActivity) {
            override fun onSuccess(list: List<RemittanceConfigVO>?) {
                super.onSuccess(list)
                // A null or empty list leaves remittanceConfigs empty, so tapping the country
                // selector does nothing.
                if (list == null || list.isEmpty()) return

                val current = remittanceConfig
                // A current config is replaced by the server copy with the same id. If no id
                // matches, the cached copy stays in use. With no current config, the first entry
                // is taken.
                if (current != null) {
                    for (config in list) {
                        if (config.id == current.id) {
                            saveConfigToCache(config)
                            remittanceConfig = config
                            break
                        }
                    }
                } else {
                    saveConfigToCache(list[0])
                    remittanceConfig = list[0]
                    saveConfigToCache(remittanceConfig!!)
                }

                remittanceConfigs.clear()
                remittanceConfigs.addAll(list)
                remittanceConfig?.let { applyRemittanceConfig(it) }
            }
        })
    }

    /**
     * Runs on every text change and after a country pick. Text that is non-empty but zero or not a
     * number leaves the fee, pay and button as they were.
     */
    fun updatePayAmount() {
        if (!TextUtils.isEmpty(emq_amount_rmb.text.toString())) {
            emq_amount_rmb.setTypeface(null, Typeface.BOLD)
            if ((emq_amount_rmb.text.toString().toDoubleOrNull() ?: 0.0) > 0) {
                // The fee is derived from the amountRmb field, which afterTextChanged sets before
                // it calls this method.
                fee = if (firstRemittance) 0.0 else RemittanceConfigUtils.calculateFee(
                    amountRmb, countryRate, feeType, serviceFee, boundaryAmount, highAmountRate, lowAmountRate
                )

                emq_exchange_fee.text = String.format(
                    getString(R.string.emq_single_fee),
                    NumberHelp.getPureDouble(fee.toString())
                )

                val amount = emq_amount_rmb.text.toString().toDouble()
                val pay = amount * countryRate + fee

                var rcoupons = 0
                for (i in couponIds ?: ArrayList<Int>()) {
                    if (i <= fee.toInt()) {
                        ++rcoupons
                    }
                }
                updateCouponTips(rcoupons)
                // Any chosen coupon is dropped whenever the amount changes, because the pay shown
                // below no longer includes a discount.
                selectedCoupon = null
                emq_amount_pay.text = NumberHelp.getNDec(pay, 2)
                btn.isEnabled = true
            }
        } else {
            emq_amount_rmb.setTypeface(null, Typeface.NORMAL)
            btn.isEnabled = false
            // An empty field disables submission and resets the pay text.
            emq_amount_pay.text = "0.0"
        }
    }

    /**
     * Recomputes the fee for the current fields and re-enables the coupon row. It then asks the
     * server for coupons, counted against this fee.
     */
    private fun updateFee() {
        fee = if (firstRemittance) 0.0 else RemittanceConfigUtils.calculateFee(
            amountRmb, countryRate, feeType, serviceFee, boundaryAmount, highAmountRate, lowAmountRate
        )

        emq_exchange_fee.text = String.format(getString(R.string.emq_single_fee), NumberHelp.getPureDouble(fee.toString()))
        ll_coupon.isEnabled = true
        loadCoupons(fee)
    }

    private fun bindListeners() {
        rl_select_remittance_type.setOnClickListener { v ->
            if (remittanceConfigs.isNotEmpty()) {
                val list = ArrayList<RemittanceConfigVO>()
                list.addAll(remittanceConfigs)
                EmqSelectCountryActivity.startForResult(
                    this@EmqB2BIndexActivity,
                    200,
                    EmqSelectCountryActivity.MODE_SELECT,
                    list,
                    EmqSelectCountryActivity.TYPE_PAGE_VALUE
                )
            }
        }

        emq_amount_rmb.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun afterTextChanged(s: Editable?) {
                // Unparsable input is treated as 0.0, the same as an empty field.
                amountRmb = if (!TextUtils.isEmpty(s.toString())) s.toString().toDoubleOrNull() ?: 0.0 else 0.0
                updatePayAmount()
            }
        })

        btn.setOnClickListener { v ->
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // The checks run in order: minimum, then maximum, then balance. The first one that
            // fails shows a dialog and stops submission.
            if (emq_amount_rmb.text.toString().toDouble() < minAmount) {
                SpecialDialogHelp.showLimitDialog(
                    this@EmqB2BIndexActivity,
                    String.format(
                        getString(R.string.exceed_b2b_min_acount),
                        remittanceConfig?.currencySymbol?.let { it } ?: "", minAmount
                    )
                )
                return@setOnClickListener
            }

            if (emq_amount_rmb.text.toString().toDouble() > maxAmount) {
                SpecialDialogHelp.showLimitDialog(
                    this@EmqB2BIndexActivity,
                    String.format(
                        getString(R.string.exceed_b2b_max_acount),
                        remittanceConfig?.currencySymbol?.let { it } ?: "",
                        maxAmount
                    )
                )
                return@setOnClickListener
            }

            // The balance is compared with the total pay, fee included, not with the entered
            // amount.
            if (emq_amount_pay.text.toString().toDouble() > UserInfo.getInstance().money) {
                SpecialDialogHelp.showLimitDialog(
                    this@EmqB2BIndexActivity,
                    getString(R.string.insufficient_balance)
                )
                return@setOnClickListener
            }

            // The coupon code defaults to an empty string and the discount to 0.0 when no coupon
            // is selected.
            EmqB2BFillInfoActivity.start(
                this@EmqB2BIndexActivity, emq_amount_pay.text.toString().toDouble(),
                countryRate, fee, emq_amount_rmb.text.toString().toDouble(),
                selectedCoupon?.code ?: "", selectedCoupon?.discountAmount ?: 0.0,
                remittanceConfig, isFirstRemittance()
            )
        }
    }

    fun setFirstRemittance(firstRemittance: Boolean) {
        this.firstRemittance = firstRemittance
    }

    fun isFirstRemittance(): Boolean {
        return firstRemittance
    }

    /**
     * The fee is passed in so that the count uses the fee current when the request was made, even
     * if the field changes before the reply.
     */
    private fun loadCoupons(fee: Double) {
        TaskManagerImpl().enqueue(TradeRepository.instance.getEffectCouponCount2(businessType),
            object : LoginValidCallback<List<Int?>?>(this@EmqB2BIndexActivity) {
                override fun onSuccess(list: List<Int?>?) {
                    super.onSuccess(list)
                    val handler = Handler()
                    // The reply is handled after a delay of 200 ms. A non-empty list grows the
                    // tips area to 110 dp and shows the usable count. An empty or null list shows
                    // the default coupon text.
                    handler.postDelayed({
                        if (list != null && !list.isEmpty()) {
                            couponIds = list.filterNotNull()
                            val layoutParams: ViewGroup.LayoutParams = emq_index_tips_layout.layoutParams
                            layoutParams.height = AppUtils.dpToPx(110)
                            emq_index_tips_layout.layoutParams = layoutParams
                            var rcoupons = 0
                            for (i in list.filterNotNull()) {
                                if (i <= fee.toInt()) {
                                    ++rcoupons
                                }
                            }
                            updateCouponTips(rcoupons)
                        } else {
                            coupon_tips.text = getString(R.string.emq_coupon)
                            ll_coupon.isEnabled = true
                        }
                    }, 200.toLong())
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
    }

    /**
     * A count of 1 selects the singular string, any other non-zero count selects the plural
     * string, and 0 selects the default coupon text. A negative count returns before the row is
     * re-enabled.
     */
    fun updateCouponTips(rcoupons: Int) {
        if (rcoupons != 0) {
            when (rcoupons) {
                1 -> {
                    coupon_tips.text = String.format(
                        getString(R.string.coupon_pecie_one),
                        rcoupons.toString()
                    )
                }
                else -> {
                    coupon_tips.text = String.format(
                        getString(R.string.coupon_pecies),
                        rcoupons.toString()
                    )
                    if (rcoupons <= 0) {
                        return
                    }
                }
            }
        } else {
            coupon_tips.text = getString(R.string.emq_coupon)
        }
        ll_coupon.isEnabled = true
    }

    // Hides the tips while the soft keyboard shrinks the visible window
    private inner class KeyboardLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The first call records the baseline height. After that, a smaller visible height is
         * taken as the keyboard being open and hides the tips, and a return to the baseline shows
         * them again for China.
         */
        override fun onGlobalLayout() {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.height()
            if (this@EmqB2BIndexActivity.visibleHeight == 0) {
                this@EmqB2BIndexActivity.visibleHeight = visibleHeight
                if (remittanceConfig?.country?.trim() == "CHN") {
                    tips.visibility = View.VISIBLE
                }
                return
            }

            if (this@EmqB2BIndexActivity.visibleHeight != visibleHeight) {
                val heightDiff = this@EmqB2BIndexActivity.visibleHeight - visibleHeight
                AppLogger.instance.debugWithTag("hzd", "SoftKeyboard height = $heightDiff")
                tips.visibility = View.GONE
            } else {
                if (remittanceConfig?.country?.trim() == "CHN") {
                    tips.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Re-selects tab 1 when this activity is brought back with a new intent, because the tab may
     * have been switched to 0.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectRemittanceTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FirstRemitEvent) {
        // After the event, the screen leaves first-remittance mode. Reapplying the config
        // recomputes a non-zero fee and reloads coupons, but only if a config is set.
        if (event.enabled) {
            firstRemittance = false
            tv_first_reduce.text = getString(R.string.full_last_no_fee)
            applyRemittanceConfig(remittanceConfig)
        }
    }

    companion object {
        private val couponRequestCode = 100
        private val startRequestCode = 110

        fun getRequestCode(): Int {
            return startRequestCode
        }

        /**
         * Opens this screen for result with code 110 and then finishes the calling activity.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, EmqB2BIndexActivity::class.java),
                getRequestCode()
            )
            activity.finish()
        }
    }
}
