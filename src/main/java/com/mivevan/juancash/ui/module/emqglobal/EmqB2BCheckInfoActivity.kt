/*
 * Shows the review-and-pay screen for a business remittance, either for a new order built from
 * intent extras or for an unfinished order being resumed. onCreate first reads the intent and,
 * when resuming, rebuilds the remitter and payee JSON from the stored order and fetches fresh
 * config. It then builds the row list and calls init to wire the adapter and buttons. The pay
 * button either pays the existing order by its businessId or creates a new order from cleaned
 * copies of payee and remitter, and both paths end in a PayDialog. The adapter calls back through
 * the listener interfaces to toggle its fee, discount and tax sections and to switch between the
 * pay and verify buttons.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ApiEndpoints
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.CreateOrderParams
import com.mivevan.juancash.bean.global.EmqGlobalConfig
import com.mivevan.juancash.bean.global.GlobalUsdFindBean
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.event.FillInfoCloseEvent
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.PayDialog
import com.mivevan.juancash.ui.module.emq.EmqSuccessActivity
import com.mivevan.juancash.ui.module.emqb2b.state.FirstRemitEvent
import com.mivevan.juancash.ui.module.emqglobal.adapter.DiscountOptionListener
import com.mivevan.juancash.ui.module.emqglobal.adapter.EmqB2BFillInfoAdapter
import com.mivevan.juancash.ui.module.emqglobal.adapter.FeeOptionListener
import com.mivevan.juancash.ui.module.emqglobal.adapter.PayStateListener
import com.mivevan.juancash.ui.module.emqglobal.adapter.TaxOptionListener
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cache.EmqCachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus

class EmqB2BCheckInfoActivity : BaseEmqTitleActivity(), PayStateListener, FeeOptionListener,
    DiscountOptionListener, TaxOptionListener {

    /**
     * 收款方信息
     */
    private var payee: JSONObject? = null

    /**
     * 付款方信息
     */
    private var remitter: JSONObject? = null
    /**
     * Created in init. The toggle callbacks and loadConfig reach it null-safely because they can
     * run before or after it exists.
     */
    var adapter: EmqB2BFillInfoAdapter? = null
        private set
    private var country: CountryBean? = null
    private var canPay = false
    /**
     * Fee taken from the intent or from findBean. It is shown as zero, not overwritten, when the
     * flow is marked as a first remittance.
     */
    var serviceFee = 0.0
        private set
    /**
     * Multiplier applied to changeAmount in the displayed total. It comes from the intent or
     * config at start, and loadConfig replaces it once the fresh config arrives.
     */
    var rate = 0.0

    /**
     * Non-null only when an unfinished order was passed in. This switches onCreate to rebuild data
     * from that order and makes the pay button call startPayment instead of submitOrder.
     */
    var findBean: GlobalUsdFindBean? = null
        private set
    private var unfinishOrder: GlobalUsdUnfinishOrderVO? = null
    var globalConfig: EmqGlobalConfig? = null
    private var amount: Double? = 0.0
    private var couponCode: String? = ""
    private var changeAmount: Double? = 0.0
    private var discount: Double? = 0.0
    /**
     * Rows handed to the adapter. buildFillInfos must fill it before init creates the adapter.
     */
    private val fillInfos: ArrayList<FillInfoB2BBean> = ArrayList()
    private var segment: String? = ""
    private var remark: String? = ""
    private fun init() {
        val isFirstRemitt = intent?.getBooleanExtra("isFirstRemitt", false) ?: false
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }

        val titleStr = if (JuanCashLanguageUtils.isZh(this)) {
            String.format(getString(R.string.retmittance2_target), country?.countryName)
        } else {
            String.format(getString(R.string.retmittance2_target), country?.countryNameEn)
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(titleStr)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // The adapter gets this activity's current values once; only serviceFee and rate are
        // pushed again later.
        adapter = EmqB2BFillInfoAdapter(this, fillInfos, country, changeAmount, discount, isFirstRemitt,segment)
        adapter!!.setGlobalConfig(globalConfig)

        adapter!!.setOnDiscountOptionListener(this)
        adapter!!.setOnFeeOptionListener(this)
        adapter!!.setOnTaxOptionListener(this)
        adapter!!.payStateListener = this
        adapter!!.serviceFee = serviceFee
        adapter!!.rate = rate
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val payButton: Button = findViewById(R.id.btn)
        // DoubleUtils filters rapid repeat taps so that one tap does not start two payment or
        // order requests.
        payButton.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                if (findBean != null) {
                    startPayment()
                } else {
                    submitOrder()
                }
            }
        }

        val verifyButton: Button = findViewById(R.id.verify_button)
        verifyButton.setOnClickListener {
            // Opens the country's certification page only when a link exists; otherwise the tap
            // does nothing.
            if (!TextUtils.isEmpty(country?.certificationLink)) {
                val title = getString(R.string.txt_title_identity_verify)
                PayWebActivity1.startWithUrl(this@EmqB2BCheckInfoActivity, title, country?.certificationLink)
            }

        }

        // When a certification link exists, the verify button starts visible and the pay button
        // hidden until the adapter reports payability through setPayMode.
        if (!TextUtils.isEmpty(country?.certificationLink)) {
            findViewById<RelativeLayout>(R.id.verify_btn_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pay_button_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.pay_button_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.verify_btn_layout).visibility = View.GONE
        }
        //服务费
        val serviceFee = if (isFirstRemitt) {
            0.0
        } else {
            serviceFee
        }
        val amount = changeAmount?.times(rate)
        // Total shown is fee minus discount plus converted amount. For example, fee 5, discount 2,
        // changeAmount 100 and rate 0.5 give 5 − 2 + 50 = 53, which is then formatted by
        // NumberHelp with 2 decimals.
        val feeStr = (serviceFee.minus(discount ?: 0.0).plus(amount ?: 0.0))
        val fee = NumberHelp.formatTosepara(NumberHelp.getNDecResultDouble(feeStr, 2)).first
        findViewById<TextView>(R.id.emq_exchange_amount_text).text =
            getString(R.string.emq_send_buy_amount_type) + fee
    }

    /**
     * 选择支付方式
     */
    private fun startPayment() {
        // Pays an order that already exists, identified only by findBean's businessId and the user
        // token, so no order body is rebuilt here.
        TaskManagerImpl().enqueue(ApiEndpoints.payOrder(findBean?.businessId, UserInfo.getInstance().token),
            object : LoginValidCallback<JsonElement>(this@EmqB2BCheckInfoActivity) {
                override fun onSuccess(jsonElement: JsonElement?) {
                    super.onSuccess(jsonElement)
                    if (jsonElement != null) {
                        if (jsonElement.isJsonObject) {
                            val payDialog =
                                PayDialog.newInstance(jsonElement.asJsonObject, true)
                            payDialog.setOnResultListener { businessId, resultCode, payResult ->
                                when (resultCode) {
                                    // Result 0 closes this screen and then still posts the events
                                    // and opens the success screen from this callback, passing the
                                    // original remitter JSON as a plain map.
                                    0 -> {
                                        finish()
                                        if (intent?.getBooleanExtra("isFirstRemitt", false) == true) {
                                            EventBus.getDefault()
                                                .post(FirstRemitEvent(true))
                                        }
                                        // Tells the fill-info screen tagged with this string to
                                        // close so the user does not return to the form.
                                        EventBus.getDefault()
                                            .post(FillInfoCloseEvent("EMQB2BFILLINFOACTIVITY"))
                                        if (payResult != null) {
                                            val json = JSON.parseObject(
                                                remitter?.toJSONString(),
                                                HashMap::class.java
                                            ) as HashMap<String, Any>
                                            EmqSuccessActivity.start(
                                                this@EmqB2BCheckInfoActivity, payResult, json
                                            )
                                        }
                                    }
                                    -2 -> {
                                        // Result -2 only dismisses the dialog and leaves the user
                                        // on this screen to retry; other codes are ignored.
                                        payDialog.dismissAllowingStateLoss()
                                    }
                                }
                            }
                            payDialog.show(supportFragmentManager, "open-pay")
                        }
                    }
                }

            })
    }

    /**
     * 提交订单
     */
    private fun submitOrder() {
        // Builds a new order from clones, so the edits below never touch payee and remitter, which
        // the adapter rows still display.
        val params = CreateOrderParams()
        // Requires payee and remitter to be set, as in the new-order path; the casts fail on null.
        val destination = payee?.clone() as JSONObject
        val source = remitter?.clone() as JSONObject
        params.couponCode = couponCode
        params.isDelayKyc = false
        params.amount = changeAmount ?: 0.0
        val bean = CreateOrderParams.ComplianceBean()
        // Compliance codes are read from the nested objects before flattening turns those objects
        // into plain code strings.
        bean.relationship = destination.getJSONObject("relationship")?.getString("code") ?: ""
        bean.remittance_purpose =
            destination.getJSONObject("remittance_purpose")?.getString("code") ?: ""
        bean.source_of_funds =
            destination.getJSONObject("source_of_funds")?.getString("code") ?: ""
        params.compliance = bean

        // Each field whose value is an object with a code is reduced to that code before the
        // mobile number is merged.
        flattenRemitterCodes(source)
        // Prefix and number are joined only when both exist. For example, prefix "+1" and number
        // "234" become "+1234" under mobile_number.
        if (source.getString("mobile_number_prifix") != null && source.getString("mobile_number") != null) {
            val mobileNumbefPrefix = source.getString("mobile_number_prifix")
            source.put("mobile_number", mobileNumbefPrefix + source.getString("mobile_number"))
        }

        params.destination = destination
        // Display-only lists are nulled so that they are not sent with the order.
        source["parameterShow"] = null
        source["clientShowVOS"] = null

        flattenRemitterCodes(destination)
        if (destination.getString("mobile_number_prifix") != null && destination.getString("mobile_number") != null) {
            val mobileNumbefPrefix = destination.getString("mobile_number_prifix")
            destination.put(
                "mobile_number",
                mobileNumbefPrefix + destination.getString("mobile_number")
            )
        }

        destination["parameterShow"] = null
        destination["clientShowVOS"] = null
        // These two were already sent inside compliance, so they are cleared from the destination.
        destination["remittance_purpose"] = null
        destination["source_of_funds"] = null

        params.source = source
        // The loading dialog covers only order creation and is closed in onComplete, which runs
        // whether or not the request succeeded.
        LoadDialog.show(this)
        TaskManagerImpl().enqueue(
            ApiEndpoints.createOrder(params),
            object :
                LoginValidCallback<JsonElement>(this@EmqB2BCheckInfoActivity) {
                override fun onSuccess(jsonElement: JsonElement?) {
                    super.onSuccess(jsonElement)
                    if (jsonElement != null) {
                        if (jsonElement.isJsonObject) {
                            // Unlike startPayment, the dialog is built from the create-order
                            // response with no second argument.
                            val payDialog = PayDialog.newInstance(jsonElement.asJsonObject)
                            payDialog.setOnResultListener { businessId, resultCode, payResult ->
                                    when (resultCode) {
                                        0 -> {
                                            finish()
                                            if (intent?.getBooleanExtra("isFirstRemitt", false) == true) {
                                                EventBus.getDefault()
                                                    .post(
                                                        FirstRemitEvent(
                                                            true
                                                        )
                                                    )
                                            }
                                            if (payResult != null) {
                                                // Here the success screen receives the flattened,
                                                // prefixed source rather than the original remitter
                                                // object.
                                                val json = JSON.parseObject(
                                                    source.toJSONString(),
                                                    HashMap::class.java
                                                ) as HashMap<String, Any>
                                                EmqSuccessActivity.start(
                                                    this@EmqB2BCheckInfoActivity,
                                                    payResult,
                                                    json
                                                )
                                            }
                                            // The close event is posted after the success screen
                                            // is started; startPayment posts it before.
                                            EventBus.getDefault()
                                                .post(FillInfoCloseEvent("EMQB2BFILLINFOACTIVITY"))
                                        }
                                        -2 -> {
                                            payDialog.dismissAllowingStateLoss()
                                        }
                                    }
                                }
                            payDialog.show(supportFragmentManager, "open-pay")
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@EmqB2BCheckInfoActivity)
                }
            }
        )
    }

    /**
     * Replaces in place each top-level value that is an object carrying a non-null "code" with
     * that code string. For example, {"relationship":{"code":"X","name":"Y"}} becomes
     * {"relationship":"X"}. Objects without a code and non-object values are left unchanged, and
     * only one level is flattened.
     */
    fun flattenRemitterCodes(remitterB: JSONObject) {
        remitterB.keys.forEach {
            if (remitterB[it] is JSONObject) {
                val nested = remitterB[it] as JSONObject
                if (nested.getString("code") != null) {
                    remitterB[it] = nested.getString("code")
                }
            }
        }
    }

    private fun readIntentArgs() {
        // The presence of the parcelable selects resume mode; otherwise every value comes from the
        // extras that launch writes.
        if (intent?.extras?.getParcelable<GlobalUsdFindBean>("GlobalUsdFindBean") != null) {
            if (intent?.getSerializableExtra("econfig") != null) {
                globalConfig = intent?.getSerializableExtra("econfig") as EmqGlobalConfig?
            }
            findBean = intent?.extras?.getParcelable("GlobalUsdFindBean")
            unfinishOrder = intent?.extras?.getParcelable("unFinishVo")
            // At this point rate comes only from the intent's config, or 0 without one; loadConfig
            // later refreshes it.
            rate = globalConfig?.rate ?: 0.0
            couponCode = findBean?.couponCode
            serviceFee = findBean?.serviceFee ?: 0.0
            segment=findBean?.segment
            changeAmount = findBean?.amount
            amount = findBean?.amount ?: 0.0 * rate
            discount = findBean?.discountAmount
            // Resume mode has no CountryBean extra, so one is assembled from the unfinished order,
            // and it uses the same name for both languages.
            country = CountryBean()
            country?.countryName = unfinishOrder?.countryName
            country?.countryNameEn = unfinishOrder?.countryName
            country?.certificationLink = unfinishOrder?.certificationLink
            country?.abbreviation = findBean?.country
        } else {
            if (intent?.getSerializableExtra("econfig") != null) {
                globalConfig = intent?.getSerializableExtra("econfig") as EmqGlobalConfig?
            }
            // In the new-order path, country stays null when the extra is missing, and the title
            // and certification checks then treat it as absent.
            if (intent?.extras?.getParcelable<CountryBean>("config") != null) {
                country = intent?.extras?.getParcelable("config")
            }
            amount = intent?.getDoubleExtra("amount", 0.0) ?: 0.0
            val gson = Gson()
            // remitter and payee arrive as JSON strings and are parsed into mutable objects that
            // later feed the rows and the order body.
            remitter = JSON.parseObject(intent?.getStringExtra("remitter") ?: "")
            payee = JSON.parseObject(intent?.getStringExtra("payee") ?: "")
            couponCode = intent?.getStringExtra("couponCode")
            changeAmount = intent?.getDoubleExtra("changeAmount", 0.0)
            discount = intent?.getDoubleExtra("discount", 0.0)
            segment=intent?.getStringExtra("segment")
            serviceFee = intent?.getDoubleExtra("fee", 0.0) ?: 0.0
            rate = intent?.getDoubleExtra("rate", 0.0) ?: 0.0
        }

    }

    /**
     * Always adds sender (type 2), receiver (type 1) and options (type 3) rows in that order, plus
     * a type 4 row only when a certification link exists; the adapter renders each by its type.
     */
    private fun buildFillInfos() {
        val senderBean = FillInfoB2BBean()
        senderBean.remittedInformationVo = remitter
        senderBean.type = 2
        fillInfos.add(senderBean)

        val receiverBean = FillInfoB2BBean()
        receiverBean.payeeInfomation = payee
        receiverBean.type = 1
        fillInfos.add(receiverBean)

        val optionBean = FillInfoB2BBean()
        optionBean.type = 3
        fillInfos.add(optionBean)

        if (!TextUtils.isEmpty(country?.certificationLink)) {
            val nextBean = FillInfoB2BBean()
            nextBean.type = 4
            fillInfos.add(nextBean)
        }
    }

    /**
     * Called by the adapter. True shows the pay button and hides verify; false does the reverse,
     * overriding the initial choice made in init.
     */
    override fun setPayMode(payMode: Boolean) {
        canPay = payMode
        if (canPay) {
            findViewById<LinearLayout>(R.id.pay_button_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.verify_btn_layout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.verify_btn_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pay_button_layout).visibility = View.GONE
        }
    }

    override fun toggleFee() {
        // A null adapter counts as false, and the whole list is redrawn because the flag is read
        // by the adapter.
        adapter?.showFee = !(adapter?.showFee ?: false)
        adapter?.notifyDataSetChanged()
    }

    override fun toggleDiscount() {
        adapter?.showDiscount= !(adapter?.showDiscount ?: false)
        adapter?.notifyDataSetChanged()
    }

    override fun toggleTax() {
        adapter?.showTax= !(adapter?.showTax ?: false)
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emq_b2b_check_info)
        readIntentArgs()
        // In resume mode remitter and payee must be rebuilt from the stored order before
        // buildFillInfos, because the rows take them directly.
        if (findBean != null) {
            remitter = JSON.parseObject(unfinishOrder?.globalUsdRemittanceOrderVO?.source)
            payee = JSON.parseObject(unfinishOrder?.globalUsdRemittanceOrderVO?.destination)
            // The stored display parameters are reattached as parameterShow arrays, the same key
            // submitOrder strips before sending.
            remitter?.put(
                "parameterShow",
                JSON.parseArray(JSON.toJSONString(findBean?.sourceParameterShow))
            )
            payee?.put(
                "parameterShow",
                JSON.parseArray(JSON.toJSONString(findBean?.destinationParameterShow))
            )
            // Starts an async config fetch. init below runs first, so its total uses the earlier
            // rate until the callback redraws it.
            loadConfig()
        }
        buildFillInfos()
        init()
    }

    /**
     * Fetches config for the order's segment, caches it, and recomputes the total with the new
     * rate, using the same formula and first-remittance rule as init.
     */
    private fun loadConfig() {
        execute(
            ApiEndpoints.getGlobalConfig(findBean?.segment),
            object : LoginValidCallback<EmqGlobalConfig>(this@EmqB2BCheckInfoActivity) {
                override fun onSuccess(config: EmqGlobalConfig?) {
                    super.onSuccess(config)
                    EmqCachesHelp.saveGlobalConfig(config)
                    //服务费
                    globalConfig = config
                    rate = globalConfig?.rate ?: 0.0
                    adapter?.rate = rate
                    adapter?.notifyDataSetChanged()
                    val serviceFee =
                        if (intent != null && intent.getBooleanExtra("isFirstRemitt", false)) {
                            0.0
                        } else {
                            serviceFee
                        }
                    // Same total as in init. For example, fee 0 (first remittance), discount 1,
                    // rate 2 and changeAmount 10 give 0 − 1 + 20 = 19.
                    val feeStr = (serviceFee.minus(discount ?: 0.0) + rate * (changeAmount ?: 0.0))
                    val fee = NumberHelp.formatTosepara(NumberHelp.getNDecResultDouble(feeStr, 2)).first
                    findViewById<TextView>(R.id.emq_exchange_amount_text).text =
                        getString(R.string.emq_send_buy_amount_type) + fee
                }

            })
    }

    companion object Starter {
        /**
         * Packs everything into extras read by readIntentArgs' new-order branch, and the
         * isFirstRemitt flag is read directly from the intent elsewhere. No GlobalUsdFindBean is
         * added, so screens started this way always create a new order.
         */
        fun launch(
            activity: Activity,
            remitterB: String,
            emqBPayee: String,
            amount: Double,
            country: CountryBean?,
            couponCode: String,
            changeAmount: Double,
            discount: Double?,
            isFirstRemitt: Boolean,
            fee: Double,
            rate: Double,
            segment: String?,
            globalConfig: EmqGlobalConfig?
        ) {
            val intent = Intent(activity, EmqB2BCheckInfoActivity::class.java).apply {
                putExtra("remitter", remitterB)
                putExtra("payee", emqBPayee)
                putExtra("amount", amount)
                val data = Bundle()
                // Country travels as a parcelable under "config", while the global config goes
                // separately under "econfig".
                data.putParcelable("config", country)
                putExtras(data)
                putExtra("couponCode", couponCode)
                putExtra("changeAmount", changeAmount)
                putExtra("discount", discount)
                putExtra("isFirstRemitt", isFirstRemitt)
                putExtra("segment", segment)
                putExtra("fee", fee)
                putExtra("rate", rate)
                putExtra("econfig", globalConfig)
            }
            activity.startActivity(intent)
        }
    }
}
