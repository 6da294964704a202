/*
 * Collects a remittance amount and checks it before opening EmqB2BFillInfoActivity. The screen
 * also shows the converted total, the fee, the coupon count and the destination country. onInit
 * sets up the screen and calls loadGlobalConfig, which starts from the cached config and replaces
 * it with the server copy. On success that path runs updateViews to bind the listeners,
 * checkFirstTimeState to decide whether the fee is waived, and then focuses the amount field. Each
 * edit of the amount recomputes amountUsd and calls computeFee, which in turn requests coupon
 * amounts. globalConfig, serviceFee, firstTimeFlag, couponAmounts and selectedCoupon are shared by
 * all these steps. The country picker (1001) and the coupon picker (100001) report back through
 * onActivityResult.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.framework.logger.EditTextFilters
import com.android.framework.logger.AppLogger
import com.luck.picture.lib.R as PictureR
import com.makeramen.roundedimageview.RoundedImageView
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.CountryBeanList
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.ui.base.activity.InputAmountBaseActivity
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.view.WhiteTitleBarWithDropBack2
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.fram.AmountDescLayout
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.SoftKeyboardUtil
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import java.util.Locale

class EmqInputAmountActivity : InputAmountBaseActivity() {

    /**
     * Starts as the cached config and is replaced by the server copy; every limit, rate and fee
     * input falls back to 0 while it is null.
     */
    var globalConfig: EmqGlobalConfig? = null
    /**
     * The coupon picked in ChooseCouponActivity; it is cleared on every amount edit, so a coupon
     * must be re-picked after the amount changes.
     */
    private var selectedCoupon: SelectCouponBean? = null
    /**
     * Destination country, restored from cache, picked via request 1001, or defaulted to the entry
     * abbreviated CHN by loadCountryList.
     */
    private var country: CountryBean? = null
    /**
     * The entered amount multiplied by globalConfig.rate; this is the base of the balance check
     * and the shown total.
     */
    private var amountUsd = 0.0
    private var inputAmount = 0.0
    /**
     * Despite the name, this holds the first visible frame height seen by the layout listener,
     * used as the no-keyboard reference.
     */
    private var keyboardHeight = 0
    /**
     * Nullable: a null server answer in checkFirstTimeState stores null here until computeFee
     * re-reads the preference.
     */
    var firstTimeFlag: Boolean? = false
    /**
     * Written only by computeFee, so it reflects the amount as of the last edit; 0.0 when the fee
     * is waived.
     */
    var serviceFee: Double? = 0.0
        private set
    /**
     * Raw coupon amounts from the last non-empty coupon response, kept so that edits and coupon
     * results can recount without a new request.
     */
    private var couponAmounts: MutableList<Int>? = null

    /**
     * Any value other than "business" takes the individual branches for title, preference keys and
     * config.
     */
    private var segment: String = "individual"

    // Hides the bottom bar while the soft keyboard shrinks the visible frame
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Example: the first layout pass gives 2000 px, so that is stored; a later pass at 1200 px
        // differs, logs 800 and hides the bar; returning to 2000 shows it again.
        val rect = Rect()
        window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rect.height()
        if (keyboardHeight == 0) {
            keyboardHeight = screenHeight
        } else if (keyboardHeight != screenHeight) {
            val hintHeight = keyboardHeight - screenHeight
            AppLogger.debug("hzd", "SoftKeyboard height = $hintHeight")
            findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.GONE
            return@OnGlobalLayoutListener
        }
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.VISIBLE
    }

    /**
     * Runs the setup in order: layout, base init, keyboard listener, segment, cached country, then
     * the config request that drives the rest of the screen.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        // The layout is set before super.onInit. inputFields and getKeyboardContainer look
        // views up with findViewById, so they only find them once this layout is in place.
        setContentView(R.layout.activity_emq_input_amount)
        super.onInit(savedInstanceState)
        setNonTranslucentColor(PictureR.color.transparent)

        // Registered on the decor view for the activity's lifetime and removed in onDestroy.
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)

        // A missing extra gives "", which is handled as the individual segment.
        segment = intent?.getStringExtra("SEGMENT_GLOBAL") ?: ""
        country = EmqCachesHelp.getCountryGloabl("KEY_HISTORY_CHOOSE_COUNTRY")
        loadGlobalConfig()
    }

    /**
     * The cached config is set synchronously so that values exist before the request returns;
     * views are only built once the server answers.
     */
    private fun loadGlobalConfig() {
        globalConfig = EmqCachesHelp.getGlobalConfig()
        execute(ApiEndpoints.getGlobalConfig(segment), object : LoginValidCallback<EmqGlobalConfig>(this@EmqInputAmountActivity) {
            override fun onSuccess(data: EmqGlobalConfig?) {
                super.onSuccess(data)
                globalConfig = data
                // Caching the fresh copy means the next launch starts from these values.
                EmqCachesHelp.saveGlobalConfig(data)
                updateViews()
                // Must run after globalConfig is set, since computeFee reads the fee settings from
                // it.
                checkFirstTimeState()
                focusAmountInput()
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    private fun checkFirstTimeState() {
        // The same two preference keys are chosen in the answer below and in computeFee. All three must match,
        // or the cached first-time state and the fee will disagree.
        val key = if (segment == "business") "IS_FIRST_B2B_GLOBAL_BUSINESS" else "IS_FIRST_B2B_GLOBAL_INDIVIDUL"
        // The stored answer is shown immediately, before the server replies.
        firstTimeFlag = SharedPreferencesUtils.getBoolean(key)
        updateFeeViews(firstTimeFlag)
        TaskManagerImpl().enqueue(ApiEndpoints.isFirstRemittance(segment), object : LoginValidCallback<Boolean?>(this@EmqInputAmountActivity) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                // A null answer is not stored, so the preference keeps its previous value.
                data?.let {
                    val prefKey = if (segment == "business") "IS_FIRST_B2B_GLOBAL_BUSINESS" else "IS_FIRST_B2B_GLOBAL_INDIVIDUL"
                    SharedPreferencesUtils.setBoolean(prefKey, it)
                }
                firstTimeFlag = data
                // computeFee re-reads the preference and overwrites firstTimeFlag, so the flag
                // passed on the next line is the stored value, not necessarily data.
                computeFee()
                updateFeeViews(firstTimeFlag)
            }
        })
    }

    private fun loadCountryList() {
        // The list is always requested for the "business" segment, whatever segment this screen
        // uses.
        execute(ApiEndpoints.getCountryList("business"), object : LoginValidCallback<CountryBeanList>(this@EmqInputAmountActivity) {
            override fun onSuccess(data: CountryBeanList?) {
                super.onSuccess(data)
                // The whole list is cached even when no default country is found.
                EmqCachesHelp.saveGlobalCountryList(data)
                for (item in data?.globalUsdSupportCountries ?: ArrayList()) {
                    // The comparison is case-insensitive through uppercase(Locale.ROOT); the
                    // return stops at the first match, and with no match country stays null.
                    if (item.abbreviation.uppercase(Locale.ROOT) == "CHN") {
                        country = item
                        findViewById<TextView>(R.id.country_tv).text =
                            if (JuanCashLanguageUtils.isZh(this@EmqInputAmountActivity)) country?.countryName else country?.countryNameEn
                        LoadManager.instance.glideLoadCache(
                            this@EmqInputAmountActivity,
                            findViewById<RoundedImageView>(R.id.cy_logo),
                            country?.iconUrl ?: "",
                            ImageLoader.DisplayOption(R.mipmap.ic_country_logo_placeholder, R.mipmap.ic_country_logo_error)
                        )
                        return
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * Binds all click and text listeners. It runs on each config success, so views are set from
     * the latest config.
     */
    private fun updateViews() {
        if (country != null) {
            findViewById<TextView>(R.id.country_tv).text =
                if (JuanCashLanguageUtils.isZh(this)) country?.countryName else country?.countryNameEn
            LoadManager.instance.glideLoadCache(
                this,
                findViewById<RoundedImageView>(R.id.cy_logo),
                country?.iconUrl ?: "",
                ImageLoader.DisplayOption(R.mipmap.ic_country_logo_placeholder, R.mipmap.ic_country_logo_error)
            )
        } else {
            // With no cached country, a default is fetched instead.
            loadCountryList()
        }
        findViewById<TextView>(R.id.emq_single_max_amount).text =
            String.format(getString(R.string.emq_single_max_amount_tips), NumberHelp.getNDec(globalConfig?.maxAmount ?: 0.0, 2))
        findViewById<WhiteTitleBarWithDropBack2>(R.id.title_bar)
            .setTitle(if (segment == "business") getString(R.string.emq_title_enterprise) else getString(R.string.emq_title_individual))
        findViewById<TextView>(R.id.tvRate).text =
            String.format(getString(R.string.emq_1_unit_rate), getString(R.string.usd_symbol), globalConfig?.rate)
        val activity = this
        findViewById<LinearLayout>(R.id.ll_select_country).setOnClickListener {
            activity.startActivityForResult(Intent(activity, EmqGlobalCountryActivity::class.java), 1001)
        }
        findViewById<WhiteTitleBarWithDropBack2>(R.id.title_bar).setBackListener { finish() }
        findViewById<TextView>(R.id.btn).isEnabled = true
        // Checks run in this order, stopping at the first failure: double tap, empty field,
        // missing country, minimum, maximum, balance.
        findViewById<TextView>(R.id.btn).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount).text.toString())) {
                showToast(getString(R.string.amount_null_tips))
                return@setOnClickListener
            }
            if (country == null) {
                showToast(getString(R.string.emq_select_country_tips))
                return@setOnClickListener
            }
            val minAmount = globalConfig?.minAmount ?: 0.0
            // Text that does not parse counts as 0.0 and so fails any positive minimum.
            val enteredAmount = findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull() ?: 0.0
            if (enteredAmount < minAmount) {
                SpecialDialogHelp.showLimitDialog(
                    activity,
                    String.format(getString(R.string.exceed_b2b_min_acount), getString(R.string.usd_symbol), globalConfig?.minAmount ?: 0.0)
                )
                return@setOnClickListener
            }
            // With no config the limit falls back to 0.0, so every positive amount is rejected.
            val amountToCheck = findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull() ?: 0.0
            if (amountToCheck > (globalConfig?.maxAmount ?: 0.0)) {
                SpecialDialogHelp.showLimitDialog(
                    activity,
                    String.format(getString(R.string.exceed_b2b_max_acount), getString(R.string.usd_symbol), globalConfig?.maxAmount ?: 0.0)
                )
                return@setOnClickListener
            }
            // amountUsd plus the fee, less the coupon discount, is compared with the balance.
            if (amountUsd + (serviceFee ?: 0.0) - (selectedCoupon?.discountAmount ?: 0.0) > UserInfo.getInstance().money) {
                SpecialDialogHelp.showLimitDialog(
                    activity,
                    getString(R.string.insufficient_balance)
                )
            } else {
                // The coupon code is sent as "" and the discount as 0.0 when no coupon is
                // selected.
                EmqB2BFillInfoActivity.start(
                    activity, amountUsd, globalConfig?.rate ?: 0.0, serviceFee, inputAmount, selectedCoupon?.code ?: "", selectedCoupon?.discountAmount ?: 0.0,
                    country, firstTimeFlag, segment, globalConfig
                )
            }
        }
        findViewById<TextView>(R.id.tvCoupon).setOnClickListener {
            // Passes the current serviceFee and request code 100001; the choice comes back in
            // onActivityResult.
            ChooseCouponActivity.start(activity, "GLOBAL_USD_REMITTANCE", 0, serviceFee ?: 0.0, 100001, selectedCoupon)
        }
        // Tapping outside the input closes both the custom kingKeyboard and the system keyboard.
        findViewById<FrameLayout>(R.id.mRoot1).setOnClickListener { v_ ->
            activity.kingKeyboard.hide()
            SoftKeyboardUtil.hideSoftKeyboard(activity)
        }
        findViewById<LinearLayout>(R.id.layout4).setOnClickListener { v_ ->
            activity.kingKeyboard.hide()
            SoftKeyboardUtil.hideSoftKeyboard(activity)
        }
        findViewById<ImageView>(R.id.clear_btn).setOnClickListener {
            // setText("") also fires afterTextChanged, which hides the clear button through its
            // empty branch.
            activity.findViewById<EditText>(R.id.et_amount).setText("")
            inputAmount = 0.0
            amountUsd = 0.0
        }
        // Limits the field to two decimal places, so amounts typed there carry at most cents.
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_amount), 2)
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit recomputes the amount, the fee and the coupon count, and triggers a
            // coupon request through computeFee.
            override fun afterTextChanged(s: Editable?) {
                findViewById<AmountDescLayout>(R.id.tv_subscript).setContent(s?.toString() ?: "")
                if (!TextUtils.isEmpty(s.toString())) {
                    inputAmount = findViewById<EditText>(R.id.et_amount).text.toString().toDoubleOrNull() ?: 0.0
                    // Example: input 100 at rate 56.5 gives amountUsd 5650.
                    amountUsd = inputAmount * (globalConfig?.rate ?: 0.0)
                    computeFee()
                    var availableCoupons = 0
                    for (amount in couponAmounts ?: ArrayList()) {
                        // A coupon counts as usable when its amount is at most the fee truncated
                        // to an int. For example, a fee of 2.75 becomes 2, so coupons of 1 and 2
                        // count and a coupon of 3 does not. loadCouponList and onActivityResult use the same rule
                        // and must stay in step.
                        if (amount <= (serviceFee?.toInt() ?: 0)) {
                            availableCoupons++
                        }
                    }
                    updateCouponCount(availableCoupons)
                    // Any earlier coupon is dropped because its fit was judged against the old
                    // fee.
                    selectedCoupon = null
                    // The total shown here is amountUsd plus the fee, with no discount; the
                    // discount is only subtracted after a coupon returns via onActivityResult.
                    findViewById<TextView>(R.id.emq_exchange_amount_text).text = getString(R.string.php_symbol) +
                        NumberHelp.formatTosepara(NumberHelp.getNDecResultDouble(amountUsd + (serviceFee ?: 0.0), 2)).first
                } else {
                    // The labels keep their last text; only the stored amounts are zeroed.
                    inputAmount = 0.0
                    amountUsd = 0.0
                }
                if (!TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.clear_btn).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.clear_btn).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Reads the first-time preference rather than firstTimeFlag, so the cached or server answer
     * decides whether the fee is 0.
     */
    private fun computeFee() {
        val key = if (segment == "business") "IS_FIRST_B2B_GLOBAL_BUSINESS" else "IS_FIRST_B2B_GLOBAL_INDIVIDUL"
        firstTimeFlag = SharedPreferencesUtils.getBoolean(key)
        serviceFee = if (firstTimeFlag == true) {
            0.0
        } else {
            // The fee settings come from globalConfig, each defaulting to 0 when the config or
            // field is missing.
            RemittanceConfigUtils.calculateFee(
                inputAmount,
                globalConfig?.rate ?: 0.0,
                globalConfig?.feeType ?: 0,
                globalConfig?.serviceFee ?: 0.0,
                globalConfig?.boundaryAmount ?: 0.0,
                globalConfig?.highAmountRate ?: 0.0,
                globalConfig?.lowAmountRate ?: 0.0
            )
        }
        updateFeeViews(firstTimeFlag, serviceFee)
        // Every fee change re-requests coupon amounts, so coupon counts follow the new fee.
        loadCouponList(serviceFee ?: 0.0)
    }

    /**
     * The fee argument defaults to null, which shows the symbol followed by 0 in the
     * non-first-time label.
     */
    private fun updateFeeViews(isFirstTime: Boolean?, currentServiceFee: Double? = null) {
        if (isFirstTime == true) {
            findViewById<TextView>(R.id.serviceFee).visibility = View.GONE
            findViewById<TextView>(R.id.nofee).visibility = View.VISIBLE
            findViewById<TextView>(R.id.serviceFee).text = getString(R.string.emq_none_handling_fee)
            findViewById<RoundButton>(R.id.tv_first_reduce).text = getString(R.string.emq_none_handling_fee)
        } else {
            findViewById<TextView>(R.id.serviceFee).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nofee).visibility = View.GONE
            findViewById<TextView>(R.id.serviceFee).text = "${getString(R.string.php_symbol)}${currentServiceFee ?: 0}"
            findViewById<RoundButton>(R.id.tv_first_reduce).text = getString(R.string.emq_low_handling_fee)
        }
    }

    /**
     * A count of 1 uses the singular string; any other non-zero count uses the plural.
     */
    fun updateCouponCount(count: Int) {
        if (count != 0) {
            findViewById<TextView>(R.id.tvCoupon).text = when (count) {
                1 -> String.format(getString(R.string.coupon_pecie_one), count.toString())
                else -> String.format(getString(R.string.coupon_pecies), count.toString())
            }
            // Only a negative count reaches this return, leaving the label set but its enabled
            // state unchanged.
            if (count <= 0) {
                return
            }
            findViewById<TextView>(R.id.tvCoupon).isEnabled = true
        } else {
            // Zero shows the no-coupons text but keeps the label clickable.
            findViewById<TextView>(R.id.tvCoupon).text = getString(R.string.coupon_no_coupons_use)
            findViewById<TextView>(R.id.tvCoupon).isEnabled = true
        }
    }

    /**
     * Focus is requested through DelayUtils, after the config response has been handled.
     */
    private fun focusAmountInput() {
        findViewById<EditText>(R.id.et_amount).isFocusable = true
        findViewById<EditText>(R.id.et_amount).isFocusableInTouchMode = true
        DelayUtils.delayAction(object : DelayUtils.IDelayListener {
            override fun onExecute() {
                findViewById<EditText>(R.id.et_amount).requestFocus()
            }
        })
    }

    /**
     * Supplies the base class with the field that the custom keyboard types into.
     */
    override fun inputFields(): MutableList<EditText> = arrayListOf(findViewById<EditText>(R.id.et_amount))

    /**
     * The container the base class uses for the custom keyboard.
     */
    override fun getKeyboardContainer(): ViewGroup = findViewById<LinearLayout>(R.id.keyboardParent)

    /**
     * Fetches coupon amounts for "GLOBAL_USD_REMITTANCE" and counts how many fit the fee.
     */
    private fun loadCouponList(serviceFee: Double) {
        TaskManagerImpl().enqueue(TradeRepository.getEffectCouponCount2("GLOBAL_USD_REMITTANCE"), object : LoginValidCallback<MutableList<Int>>(this@EmqInputAmountActivity) {
            override fun onSuccess(data: MutableList<Int>?) {
                super.onSuccess(data)
                // The count uses the current serviceFee field, not the parameter captured when the
                // request started. The 200 ms delay runs the update after the current message has
                // been handled.
                Handler().postDelayed({
                    if (data.isNullOrEmpty()) {
                        // An empty or null response shows the no-coupons text and leaves
                        // couponAmounts as it was.
                        findViewById<TextView>(R.id.tvCoupon).text = getString(R.string.coupon_no_coupons_use)
                        findViewById<TextView>(R.id.tvCoupon).isEnabled = true
                    } else {
                        couponAmounts = data
                        var validCount = 0
                        for (amount in data) {
                            // Example: a serviceFee of 50.9 truncates to 50, so coupons of 20 and
                            // 50 count and one of 60 does not.
                            if (amount <= (this@EmqInputAmountActivity.serviceFee ?: 0.0).toInt()) {
                                validCount += 1
                            }
                        }
                        updateCouponCount(validCount)
                    }
                }, 200L)
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onInit so the decor view no longer calls into this
        // activity.
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100001 -> {
                    // The coupon comes back as a Serializable extra "mData"; without it the coupon
                    // is treated as deselected.
                    if (data?.getSerializableExtra("mData") != null) {
                        selectedCoupon = data?.getSerializableExtra("mData")
                            as SelectCouponBean
                        // The total is only updated once a total has been shown for an amount.
                        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.emq_exchange_amount_text).text.toString())) {
                            val discount = selectedCoupon?.discountAmount ?: 0.0
                            if (serviceFee ?: 0.0 >= discount) {
                                // Shows the discount as a negative amount on the coupon label.
                                findViewById<TextView>(R.id.tvCoupon).text = getString(R.string.php_symbol) +
                                    "-" + NumberHelp.getPureDouble(discount.toString())
                                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount).text.toString())) {
                                    // Example: input 100 at rate 56 with fee 50 and discount 20
                                    // gives 5600 + 50 - 20 = 5630.
                                    val total = findViewById<EditText>(R.id.et_amount).text.toString().toDouble() *
                                        (globalConfig?.rate ?: 0.0) + (serviceFee ?: 0.0) - discount
                                    findViewById<TextView>(R.id.emq_exchange_amount_text).text =
                                        getString(R.string.php_symbol) +
                                        NumberHelp.formatTosepara(NumberHelp.getNDecResultDouble(total, 2)).first
                                }
                            }
                        }
                    } else {
                        // Clearing the coupon restores the undiscounted total and the
                        // usable-coupon count.
                        selectedCoupon = null
                        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount).text.toString())) {
                            findViewById<TextView>(R.id.emq_exchange_amount_text).text = getString(R.string.php_symbol) +
                                NumberHelp.formatTosepara(
                                    NumberHelp.getNDecResultDouble(
                                        findViewById<EditText>(R.id.et_amount).text.toString().toDouble() *
                                            (globalConfig?.rate ?: 0.0) + (serviceFee ?: 0.0),
                                        2
                                    )
                                ).first
                        }
                        var availableCoupons = 0
                        for (amount in couponAmounts ?: ArrayList()) {
                            // Uses the same truncated-fee rule as afterTextChanged and
                            // loadCouponList.
                            if (amount <= (serviceFee ?: 0.0).toInt()) {
                                availableCoupons++
                            }
                        }
                        updateCouponCount(availableCoupons)
                    }
                }
                1001 -> {
                    // Missing extras set country to null, which clears the label and makes the
                    // continue button ask for a country.
                    country = if (data?.getExtras() != null) {
                        data?.getExtras()?.getParcelable<CountryBean>("data")
                    } else null
                    findViewById<TextView>(R.id.country_tv).text =
                        if (JuanCashLanguageUtils.isZh(this)) country?.countryName else country?.countryNameEn
                    LoadManager.instance.glideLoadCache(
                        this@EmqInputAmountActivity,
                        findViewById<RoundedImageView>(R.id.cy_logo),
                        country?.iconUrl ?: "",
                        ImageLoader.DisplayOption(R.mipmap.ic_country_logo_placeholder, R.mipmap.ic_country_logo_error)
                    )
                    // Only a non-null pick is cached, under the key that onInit reads back on the
                    // next launch.
                    country?.let { EmqCachesHelp.saveCountryGloabl("KEY_HISTORY_CHOOSE_COUNTRY", it) }
                }
                else -> {}
            }
        }
    }

    companion object Launcher {
        /**
         * The segment extra is read back in onInit under "SEGMENT_GLOBAL"; a null context starts
         * nothing.
         */
        fun start(context: Context?, globalConfig: EmqGlobalConfig?, segment: String) {
            val intent = Intent(context, EmqInputAmountActivity::class.java)
            intent.putExtra("config", globalConfig)
            intent.putExtra("SEGMENT_GLOBAL", segment)
            context?.startActivity(intent)
        }
    }
}
