/*
 * Remittance entry screen: the user picks a remittance config (country and payout type), types an
 * amount, and sees the fee, the pay amount and a count of usable coupons before going on to
 * EmqFillInfoActivity. Configs come first from EmqCachesHelp and then from the server. Each chosen
 * config is copied into the rate, fee-rule and limit fields by applyConfig, which then calls
 * refreshAmounts. refreshAmounts derives fee and payAmount from those fields and inputAmount, and
 * decides whether to reload coupon values; CouponTipsTask later hands those values back through
 * couponIds and updateCouponTips. Results from the coupon and config pickers return through
 * onActivityResult, and any amount edit or config change clears the chosen coupon.
 */
package com.mivevan.juancash.ui.module.emq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.flyco.tablayout.listener.OnTabSelectListener
import com.android.framework.logger.EditTextFilters
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.event.RefreshEmqIndexEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.emq.check.EmqCheckInfoActivity
import com.mivevan.juancash.ui.module.emq.select.country.EmqSelectCountryActivity
import com.mivevan.juancash.ui.module.emqb2b.EmqB2BIndexActivity
import com.mivevan.juancash.ui.view.ChooseDropBgTitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmqIndexActivity : RequestActivity() {

    companion object {
        /**
         * Value 110. A RESULT_OK answer under this code makes onActivityResult finish this screen,
         * and startForResult launches this screen with it.
         */
        private const val FINISH_REQUEST_CODE = 110
        fun getFinishRequestCode(): Int {
            return FINISH_REQUEST_CODE
        }

        fun startActivity(context: Context?) {
            val intent = Intent(context, EmqIndexActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 启动并finish当前
         */
        fun startForResult(activity: Activity) {
            // Starts this screen for a result under code 110, then finishes the calling activity.
            val intent = Intent(activity, EmqIndexActivity::class.java)
            activity.startActivityForResult(intent, getFinishRequestCode())
            activity.finish()
        }
    }

    /**
     * Set from the isEmqFirst request. While it is true, refreshAmounts forces the fee to 0.
     */
    private var firstReduce = false                                 //是否有首单减免优惠
    private var lastType: Long = 0                                  //上次的国家
    /**
     * maxAmount and minAmount are truncated from the config with toLong and toInt. The confirm
     * button rejects amounts outside them.
     */
    private var maxAmount: Long = 0                                 //最大的限额
    private var minAmount: Int = 0                                  //最小的限额
    private var inputAmount: Double = 0.0                           //输入的金额
    /**
     * The last computed pay amount. It is compared with the user's balance on confirm and passed
     * to EmqFillInfoActivity. refreshAmounts leaves it unchanged while config is null.
     */
    private var payAmount: Double = 0.0                             //付款的金额
    private var fee: Double = 0.0                                   //手续费
    /**
     * Fee from the previous refreshAmounts call. An equal fee lets refresh type 0 recount from
     * couponIds instead of requesting the values again.
     */
    private var lastFee: Double = 0.0                               //上次的手续费
    /**
     * Cleared on every amount edit and every config change, so a picked discount lasts only until
     * the next of these.
     */
    private var coupon: SelectCouponBean? = null                    //优惠券
    /**
     * Public because CouponTipsTask writes it. Its values are compared with the whole-number part
     * of fee.
     */
    var couponIds: List<Int>? = null                                //优惠券面值集合
    private var config: RemittanceConfigVO? = null                  //当前转账汇入方式
    private var feeType: Int = 0                                    //手续费类型
    private var rate: Double = 0.0                                  //转账汇率
    private var highAmountRate: Double = 0.0                        //大额手续费
    private var lowAmountRate: Double = 0.0                         //小额手续费
    private var serviceFee: Double = 0.0                           //单笔手续费
    private var boundaryAmount: Double = 0.0                       //阶梯分界值
    /**
     * Sent with the coupon-value request and passed to the coupon picker.
     */
    private var bizType: String = "CURRENCY_EXCHANGE"
    private var targetText = ""                                     //汇款目标文案
    /**
     * Full list from the cache or the server. It is the source for the picker and for id lookups.
     */
    private var configs: MutableList<RemittanceConfigVO> = ArrayList()
    /**
     * Defaults that stay until applyConfig copies the config's currency and symbol.
     */
    private var currency: String = "cny"
    private var currencySymbol: String = "￥"



    private fun loadCouponIds(fee: Double) {
        execute(TradeRepository.getEffectCouponCount2(bizType), object : LoginValidCallback<List<Int>?>(this@EmqIndexActivity) {
            override fun onSuccess(data: List<Int>?) {
                super.onSuccess(data)
                // Handler() binds to the Looper of the thread running onSuccess. The task runs 200
                // ms later.
                Handler().postDelayed(CouponTipsTask(data, this@EmqIndexActivity), 200)
            }
        })
    }
    /**
     * With lastType 0 the first cached entry is chosen; otherwise the first entry whose id equals
     * lastType. Example: lastType 7 and cached ids 3, 7, 9 choose the entry with id 7. When
     * nothing matches, config keeps its current value, which is null on first start, and
     * applyConfig then returns at once.
     */
    private fun loadCachedConfig() {
        val  list = EmqCachesHelp.getFullConfig()
        if(list.isNullOrEmpty()){
            return
        }
        this.lastType  = EmqCachesHelp.getLastType()
        if(this.lastType==0L){
            config = list[0]
        }else{
            var  matchs = ArrayList<RemittanceConfigVO>()
            list.map {
                if(it.id==lastType){
                    matchs.add(it)
                }
            }
            if(!matchs.isNullOrEmpty()){
                config = matchs[0]
            }
        }
        // The list is replaced even when no entry matched, so the picker still offers the cached
        // configs.
        configs.clear()
        configs.addAll(list)
        applyConfig(config)
    }

    /**
     * Replaces the cache and configs with the server list. A config already chosen (from the cache
     * or the picker) is replaced by the server entry with the same id, and the first entry is used
     * only when none is set.
     */
    private fun loadRemoteData() {
        execute(
            TradeRepository.getRemittanceType("individual"),
            object : LoginValidCallback<List<RemittanceConfigVO>?>(this@EmqIndexActivity) {
                override fun onSuccess(data: List<RemittanceConfigVO>?) {
                    super.onSuccess(data)
                    if (!data.isNullOrEmpty()) {
                        EmqCachesHelp.saveFullConfig(data)
                        configs.clear()
                        configs.addAll(data)
                        if(config==null){
                            config = data[0]
                        } else {
                            // When the id is missing from the new list, the older config object is
                            // kept.
                            config = RemittanceConfigUtils.findRemittanceConfigById(config!!.id, configs) ?: config
                        }
                        applyConfig(config)
                    }
                }
            })
        execute(
            TradeRepository.isEmqFirst("individual"),
            object : LoginValidCallback<Boolean?>(this@EmqIndexActivity) {
                override fun onSuccess(data: Boolean?) {
                    super.onSuccess(data)
                    // Null counts as false. Only the flag and the label change here; the fee picks
                    // up the flag at the next refreshAmounts call.
                    firstReduce = data == true
                    findViewById<RoundButton>(R.id.tv_first_reduce).setText(
                        getString(if (isFirstReduce()) R.string.emq_first_reduce else R.string.emq_first_remit)
                    )
                }
            })
    }

    /**
     * Uses the field fee, not a parameter, so refreshAmounts sets fee before calling this.
     * Example: amount 100, rate 7.2 and fee 5 give 725; a coupon with discountAmount 3 gives 722.
     * An amount of 0 returns 0 even when a fee is set.
     */
    private fun calcPayAmount(amount: Double, rate: Double, coupon: SelectCouponBean?): Double {
        if (amount == 0.0) {
            return 0.0
        }
        var pay = amount * rate + fee
        if (coupon != null) {
            pay = (pay - coupon.discountAmount!!)
        }
        return pay!!
    }

    /**
     * Wires the config picker, the amount watcher and the confirm button. init calls it once.
     */
    private fun bindListeners() {
        findViewById<RelativeLayout>(R.id.rl_select_remittance_type).setOnClickListener { this.onRemittanceTypeClick(it) }
        findViewById<EditText>(R.id.emq_amount_rmb).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // Empty text resets inputAmount to 0. Non-empty text that does not parse to a
            // positive number also resets inputAmount to 0.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    val value = s.toString().toDoubleOrNull() ?: 0.0
                    inputAmount = if (value > 0) value else 0.0
                } else {
                    inputAmount = 0.0
                }
                val isAmountValid = inputAmount > 0
                val buttonConfirm = findViewById<Button>(R.id.btn)
                // The confirm button is enabled only while the amount is positive.
                if (isAmountValid) {
                    buttonConfirm.isEnabled = true
                    findViewById<EditText>(R.id.emq_amount_rmb).setTypeface(null, Typeface.BOLD)
                } else {
                    buttonConfirm.isEnabled = false
                    findViewById<EditText>(R.id.emq_amount_rmb).setTypeface(null, Typeface.NORMAL)
                }
                // Any edit drops the chosen coupon and refreshes with type 0, so coupon values are
                // reloaded only when the fee changed.
                coupon = null
                refreshAmounts(0)
            }
        })
        findViewById<Button>(R.id.btn).clickWithTrigger {
            // The checks run in the order minimum, maximum, balance; each shows a limit dialog and
            // stops. Example: with minAmount 100, typing 50 shows the minimum message whatever the
            // balance.
            val amount = findViewById<EditText>(R.id.emq_amount_rmb).text.toString().toDouble()
            if(amount<minAmount){
                val message = String.format(getString(R.string.exceed_min_acount), currencySymbol +""+minAmount)
                SpecialDialogHelp.showLimitDialog(this@EmqIndexActivity, message)
                return@clickWithTrigger
            }
            if(amount>maxAmount){
                val message = String.format(getString(R.string.exceed_max_acount), currencySymbol +""+maxAmount)
                SpecialDialogHelp.showLimitDialog(this@EmqIndexActivity, message)
                return@clickWithTrigger
            }
            // payAmount already includes the fee and any coupon discount when it is compared with
            // UserInfo's money.
            if(payAmount> UserInfo.getInstance().money){
                val message =getString(R.string.insufficient_balance)
                SpecialDialogHelp.showLimitDialog(this@EmqIndexActivity, message)
                return@clickWithTrigger
            }
           // Nothing happens if no config was ever applied. The saved id becomes lastType, so
           // loadCachedConfig chooses the same config next time. With no coupon, an empty code and
           // a 0.0 discount are passed.
           config?.let {
               EmqCachesHelp.saveLastType(it.id)
               EmqFillInfoActivity.start(
                   this@EmqIndexActivity,
                   it,
                   payAmount,
                   rate,
                   fee,
                   inputAmount,
                   coupon?.code ?: "",
                   coupon?.discountAmount ?:0.0
               )
           }
        }
    }

    /**
     * Does nothing while configs is empty. The picker gets a copy of configs, and its choice
     * returns under request code 200 with the key_id extra.
     */
    private fun onRemittanceTypeClick(view: View) {
        if(configs.size>0) {
            var data = ArrayList<RemittanceConfigVO>()
            data.addAll(configs)
            EmqSelectCountryActivity.startForResult(this@EmqIndexActivity, 200, EmqSelectCountryActivity.MODE_SELECT, data, EmqSelectCountryActivity.TYPE_PAGE_VALUE)
        }
    }

    /**
     * Runs before any config is loaded, so the rate label first shows the default rate 0.0 with
     * the default symbol.
     */
    private fun initView() {
        EditTextFilters.removeLeadingZero(findViewById(R.id.emq_amount_rmb));
        findViewById<TextView>(R.id.emq_exchange_rate).setText(
            String.format(
                getString(R.string.emq_1_rmb_rate),
                currencySymbol,
                rate
            )
        )

        findViewById<ChooseDropBgTitleBar>(R.id.title_bar).setInitChooseTitle( getString(R.string.recommended),getString(R.string.superior) )
        findViewById<ChooseDropBgTitleBar>(R.id.title_bar).getCommonTabLayout().setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            // Tab 1 opens EmqB2BIndexActivity with no transition animation; tab 0 does nothing
            // here.
            override fun onTabSelect(position: Int) {
                if(position == 1){
                    EmqB2BIndexActivity.start(this@EmqIndexActivity)
                    this@EmqIndexActivity.overridePendingTransition(0, 0);
                }
            }
        })
        resetTabSelection();
        findViewById<ChooseDropBgTitleBar>(R.id.title_bar).setBackListener{
            this.onBackClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener {
            this.onCouponClick(it)
        }
    }

    /**
     * The cached config gives values to show at once. The remote load then overwrites the cache,
     * the list and the config.
     */
    private fun init() {
        loadCachedConfig()
        loadRemoteData()
        bindListeners()
    }

    private fun onBackClick(view: View) {
        // The caller receives RESULT_OK before this screen finishes.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Passes the current fee and coupon. The choice comes back under EmqCheckInfoActivity's
     * request code as the mData extra.
     */
    private fun onCouponClick(view: View) {
        ChooseCouponActivity.start(
            this,
            bizType,
            0,
            fee,
            EmqCheckInfoActivity.getRequestCode(),
            coupon
        )
    }

    /**
     * Selects tab 0 again. It runs at start and when the running screen gets a new intent.
     */
    private fun resetTabSelection() {
        if (findViewById<ChooseDropBgTitleBar>(R.id.title_bar).getCommonTabLayout() != null) {
            findViewById<ChooseDropBgTitleBar>(R.id.title_bar).getCommonTabLayout()
                .setCurrentTab(0)
        }
    }

    /**
     * Copies the rate, fee rule, limits and currency, and redraws the rate, target and limit
     * labels. It then clears the coupon and calls refreshAmounts(1), which reloads coupon values
     * whenever the fee is positive. A null config leaves everything unchanged.
     */
    private fun applyConfig(config: RemittanceConfigVO?) {
        if(config==null){
            return
        }
        this.feeType = config!!.feeType
        this.rate = config!!.countryRete
        this.highAmountRate = config!!.highAmountRate
        this.lowAmountRate = config!!.lowAmountRate
        this.boundaryAmount = config!!.boundaryAmount
        this.serviceFee = config!!.serviceFee
        this.currency = config.currency
        this.currencySymbol = config.currencySymbol
        maxAmount = config.maxAmount.toLong()
        minAmount = config.minAmount.toInt()
        findViewById<TextView>(R.id.emq_exchange_rate).setText(
            String.format(
                getString(R.string.emq_1_rmb_rate),
                currencySymbol,
                getRate()
            )
        )
        val countryName = config.countryName
        findViewById<TextView>(R.id.tv_short_code).setText(config.currency)
        val countryUrl = config.icon
        // Without an icon URL the image view keeps what it showed before.
        if (countryUrl != null) {
            LoadManager.getInstance()
                .loadAutoCancel2(
                    this,
                    findViewById<ImageView>(R.id.iv_country),
                    countryUrl,
                    ImageLoader.DisplayOption(R.drawable.drawable_default,R.drawable.drawable_default)
                )
        }
        findViewById<TextView>(R.id.tips).setVisibility(if (config.country == "CHN") View.VISIBLE else View.GONE)
        val isChina: Boolean = config.country == "CHN"
        val tips: TextView = findViewById<TextView>(R.id.tips)
        if (!isChina) {
            tips.setVisibility(View.GONE)
        } else {
            tips.setVisibility(View.VISIBLE)
        }
        // The target text is the formatted country name, then " - ", then the config's type name.
        targetText = String.format(getString(R.string.retmittance2_target), countryName)
        targetText += " - " + config.typeName
        // The yearly limit line is shown only when country is CHN.
        if(config.country=="CHN"){
            val yearFormat = NumberHelp.formatTosepara(config.yearAmount)
            findViewById<TextView>(R.id.tv_year_limit).setVisibility(View.VISIBLE)
            val amount = String.format(
                getString(R.string.emq_amount_limt),
                currencySymbol,
                yearFormat.first
            )
            findViewById<TextView>(R.id.tv_year_limit).setText(amount)
        }else{
            findViewById<TextView>(R.id.tv_year_limit).setVisibility(View.GONE)
        }
        findViewById<TextView>( R.id.tv_remittance_target).setText(targetText)
        // Only the text before the first "." of the formatted max amount is shown.
        var maxParse = NumberHelp.formatTosepara(maxAmount.toDouble())
        findViewById<TextView>(R.id.emq_single_amount_limit).setText(
            String.format(getString(R.string.emq_one_amount_limt), currencySymbol,maxParse.first.split(".")[0])
        )
        coupon = null
        refreshAmounts(1)
    }



    /**
     * Recomputes the fee, shows it, picks the coupon-tips path and recomputes payAmount. refresh
     * 1, as sent by applyConfig, always reloads coupon values. refresh 0 reloads only when the fee
     * differs from lastFee and otherwise recounts from couponIds. A fee of 0 or less, as with
     * firstReduce, skips coupon loading and shows NumberBalance.
     */
    private fun refreshAmounts(refresh: Int) {
        fee = if (this.firstReduce) {
            0.0
        } else {
            RemittanceConfigUtils.calculateFee(
                inputAmount,
                rate,
                feeType,
                serviceFee,
                boundaryAmount,
                highAmountRate,
                lowAmountRate
            )
        }
        findViewById<TextView>(R.id.emq_exchange_fee).setText(
            String.format(
                getString(R.string.emq_single_fee),
                NumberHelp.formatTosepara(fee).first
            )
        )
        if(fee<=0.0){
            findViewById<TextView>(R.id.coupon_tips).setText(
                getString(R.string.NumberBalance)
            )
        }else if(refresh==1){
            loadCouponIds(fee)
        }else if (fee != lastFee) {
            loadCouponIds(fee)
        } else {
            updateCouponTips()
        }
        // Stored after the comparison above, so the next call compares against this fee.
        lastFee = fee!!
        //设置付款金额
        if (config != null) {
            // With no config, the previous payAmount stays and is shown again.
            payAmount = calcPayAmount(inputAmount, getRate(), coupon)
        }
        findViewById<TextView>(R.id.emq_amount_pay).setText(
            NumberHelp.getNDec(
                payAmount,
                2
            )
        )
    }



    /**
     * Counts coupon values not above the whole-number part of fee. Example: fee 12.8 becomes 12,
     * and couponIds 5, 10, 15 give a count of 2 and the plural string. A count of exactly 1 uses
     * the singular string. A count of 0, or no couponIds, shows NumberBalance. Both CouponTipsTask
     * and refreshAmounts call it.
     */
    fun updateCouponTips() {
        var filterCoupon = (couponIds ?: ArrayList()).filter { it <= (fee.toInt()) }
        if (filterCoupon.size != 0) {
            val usableCouponCount: Int = filterCoupon.size
            val format: String = if (usableCouponCount == 1) {
                getString(R.string.coupon_pecie_one)
            } else {
                getString(R.string.coupon_pecies)
            }
            findViewById<TextView>(R.id.coupon_tips).setText(
                String.format(
                    format,
                    usableCouponCount.toString()
                )
            )
        } else {
            findViewById<TextView>(R.id.coupon_tips).setText(getString(R.string.NumberBalance))
        }
    }

    fun getRate(): Double {
        return rate
    }

    fun isFirstReduce(): Boolean {
        return firstReduce
    }

    fun getLastType(): Long {
        return lastType
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    /**
     * The setters only assign. Nothing is recalculated or redrawn until the next refreshAmounts,
     * and applyConfig overwrites these fields.
     */
    fun setBoundaryAmount(boundaryAmount: Double) {
        this.boundaryAmount = boundaryAmount
    }


     /**
      * Any result other than RESULT_OK is ignored. The handler covers three codes: the coupon
      * picker's, 200 from the config picker, and 110, which finishes this screen.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        var mData: SelectCouponBean? = null
         if (requestCode == EmqCheckInfoActivity.getRequestCode()) {
            if (data?.getSerializableExtra("mData") != null) {
                mData = data.getSerializableExtra("mData") as SelectCouponBean
                // The coupon is stored before the checks below, so it stays chosen even when the
                // method returns early.
                coupon = mData
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.emq_amount_pay).getText().toString())) {
                    // A discount larger than the fee returns here, leaving tips and pay as they
                    // were. Example: fee 8 and discount 5 show minus 5, and pay becomes amount *
                    // rate + 8 - 5.
                    if (fee >= mData.discountAmount!!) {
                        findViewById<TextView>(R.id.coupon_tips).setText("${getString(R.string.minusAmount)}-${NumberHelp.formatTosepara(mData.discountAmount!!).first}")
                    } else {
                        return
                    }
                    // Pay is recomputed only when an amount is typed and a config exists.
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.emq_amount_rmb).text.toString())) {
                        if(config!=null) {
                            payAmount = calcPayAmount(inputAmount, getRate(), coupon)
                            findViewById<TextView>(R.id.emq_amount_pay)
                                .setText(NumberHelp.getNDec(payAmount, 2))
                        }
                    }
                }
            } else {
                // No coupon returned: payAmount is recomputed with no discount, and the shown pay
                // is built from the typed text as amount * rate + fee.
                coupon = null
                payAmount = calcPayAmount(inputAmount, getRate(), coupon)
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.emq_amount_rmb).text.toString())) {
                    findViewById<TextView>(R.id.emq_amount_pay).setText(
                        NumberHelp.getNDec(
                            findViewById<EditText>(R.id.emq_amount_rmb).text.toString()
                            .toDouble() * rate + fee, 2
                        ).toString()
                    )
                }
                // Recounts from the couponIds already held, with no new request.
                updateCouponTips()
            }
        }else  if (requestCode == 200) {
            if (data != null) {
                // key_id defaults to 0 when absent. The lookup result replaces config even when it
                // is null, and applyConfig runs only on a match.
                var remittanceId  =data.getLongExtra("key_id",0L)
                 config = RemittanceConfigUtils.findRemittanceConfigById(remittanceId,configs)
                if(config!=null) {
                    applyConfig(config)
                }
            }
        }else if(requestCode== FINISH_REQUEST_CODE){
             this@EmqIndexActivity.finish()
         }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initView and init, which find views by id.
        setContentView(R.layout.activity_emq_index)
        setNonTranslucentColor(com.luck.picture.lib.R.color.blue_common)
        initView()
        init()
    }

    /**
     * An RefreshEmqIndexEvent reruns the cache and remote load. Listeners are bound once in onInit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEmqIndexEvent) {
        loadCachedConfig()
        loadRemoteData()
    }

    /**
     * Puts the tab bar back on tab 0 when this screen is reused with a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        resetTabSelection();
    }
    
    override fun setEvent(): Boolean {
        return true
    }

    /**
     * Like the other setters, this only assigns; the rate label and pay are not redrawn.
     */
    fun setRate(rate: Double) {
        this.rate = rate
    }

    fun setFeeType(feeType: Int) {
        this.feeType = feeType
    }

    fun setFirstReduce(firstReduce: Boolean) {
        this.firstReduce = firstReduce
    }

    fun setHighAmountRate(highAmountRate: Double) {
        this.highAmountRate = highAmountRate
    }

    fun setLastType(lastType: Long) {
        this.lastType = lastType
    }

    fun setLowAmountRate(lowAmountRate: Double) {
        this.lowAmountRate = lowAmountRate
    }

    fun setServiceFee(serviceFee: Double) {
        this.serviceFee = serviceFee
    }
}
