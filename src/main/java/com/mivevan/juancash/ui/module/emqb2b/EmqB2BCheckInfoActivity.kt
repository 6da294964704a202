/*
 * Shows the final review of a business remittance and submits it as an order. start packs the
 * remitter and payee JSON strings, the remittance config, amounts, a coupon code and a
 * first-remittance flag into the intent. onInit then runs parseIntentExtras, buildFillInfoList and
 * init in that order, because each step reads fields the one before it set. RemittanceAdapter
 * renders the rows and calls back through the four listener interfaces to flip its section flags
 * and to swap the pay and verify buttons. submitOrder copies the remitter and payee JSON, reduces
 * select fields to their codes, sends the order through TradeRepository and opens the pay dialog
 * on the response.
 */
package com.mivevan.juancash.ui.module.emqb2b

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams.TransferReqBean
import com.mivevan.juancash.bean.emqb2b.FillInfoB2BBean
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.emqb2b.fill.OnDetailToggleListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnPayeeFoldToggleListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnRemitterFoldToggleListener
import com.mivevan.juancash.ui.module.emqb2b.fill.OnPayButtonVisibilityListener
import com.mivevan.juancash.ui.module.emqb2b.fill.RemittanceAdapter
import com.mivevan.juancash.ui.module.emqb2b.state.FirstRemitEvent
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.util.Locale

class EmqB2BCheckInfoActivity : RequestActivity(), OnRemitterFoldToggleListener, OnPayeeFoldToggleListener, OnDetailToggleListener, OnPayButtonVisibilityListener {

    /**
     * Null when the "config" extra is absent; all reads use ?. or pass it on as nullable, so
     * missing config values fall back to defaults and the verify parts stay off.
     */
    private var remittanceConfig: RemittanceConfigVO? = null
    private var payeeInfo: JSONObject? = null
    private var remitterInfo: JSONObject? = null
    private var adapter: RemittanceAdapter? = null
    private var isPayButtonVisible = false
    /**
     * Sent as the PHP source amount, while changeAmount is sent as the destination amount in the
     * config currency and also drives the total shown by init.
     */
    private var amount: Double? = 0.0
    private var couponCode: String? = ""
    private var changeAmount: Double? = 0.0
    /**
     * Subtracted from the fee in init and also passed to RemittanceAdapter.
     */
    private var discount: Double? = 0.0

    /**
     * Keys match those written by start; getDoubleExtra gives 0.0 for a missing amount, change
     * amount or discount, and a missing remitter or payee string is parsed as an empty string.
     */
    private fun parseIntentExtras() {
        remittanceConfig = intent?.getParcelableExtra("config")
        amount = intent?.getDoubleExtra("amount", 0.0) ?: 0.0
        Gson()
        val remitterInfoParams = intent?.getStringExtra("remitter") ?: ""
        remitterInfo = JSON.parseObject(remitterInfoParams)
        val payeeParams = intent?.getStringExtra("payee") ?: ""
        payeeInfo = JSON.parseObject(payeeParams)
        couponCode = intent?.getStringExtra("couponCode")
        changeAmount = intent?.getDoubleExtra("changeAmount", 0.0)
        discount = intent?.getDoubleExtra("discount", 0.0)
    }

    /**
     * Filled by buildFillInfoList and handed to RemittanceAdapter in init, so it must be built
     * first; rows are appended without clearing, so a second build would duplicate them.
     */
    private var fillInfoList: ArrayList<FillInfoB2BBean> = ArrayList()

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSubmitClick(v: View) {
        submitOrder()
    }

    /**
     * Does nothing when no bank-check URL is configured; otherwise it opens that URL in a web page
     * titled with the verify string.
     */
    private fun onVerifyClick(v: View) {
        if (!remittanceConfig?.checkBankUrl.isNullOrEmpty()) {
            val title = getString(R.string.verify)
            PayWebActivity1.startWithUrl(this, title, remittanceConfig?.checkBankUrl)
        }
    }

    private fun buildFillInfoList() {
        // Rows in display order; the row of type 4 is only added when a bank-check URL is configured
        var fillInfoBean = FillInfoB2BBean()
        fillInfoBean.setType(5)
        fillInfoList.add(fillInfoBean)
        fillInfoBean = FillInfoB2BBean()
        // The row beans hold the parsed remitter and payee objects themselves; submitOrder edits
        // clones, so its top-level rewrites do not change what these rows display.
        fillInfoBean.setRemittedInformationVo(remitterInfo)
        fillInfoBean.setType(2)
        fillInfoList.add(fillInfoBean)
        fillInfoBean = FillInfoB2BBean()
        fillInfoBean.setPayeeInfomation(payeeInfo)
        fillInfoBean.setType(1)
        fillInfoList.add(fillInfoBean)
        fillInfoBean = FillInfoB2BBean()
        fillInfoBean.setType(3)
        fillInfoList.add(fillInfoBean)
        if (!remittanceConfig?.checkBankUrl.isNullOrEmpty()) {
            fillInfoBean = FillInfoB2BBean()
            fillInfoBean.setType(4)
            fillInfoList.add(fillInfoBean)
        }
    }

    /**
     * Builds the request in a fixed sequence: compliance codes from the payee, then the remitter's
     * select fields and phone, then the same for the payee, then both amounts; the order is sent
     * only after all are set.
     */
    private fun submitOrder() {
        val createOrderParams = CreateB2BOrderParams()
        // Both parsed objects must be present, since a null clone fails the non-null cast and
        // throws before any request is built.
        val payeeInfo1 = payeeInfo?.clone() as JSONObject
        val remitterInfo1 = remitterInfo?.clone() as JSONObject
        createOrderParams.setCouponCode(couponCode)
        createOrderParams.setUid(UserInfo.getInstance().uid)
        val transferReqBean = TransferReqBean()
        val complianceBean = TransferReqBean.ComplianceBean()
        // Each compliance field is the "code" inside the payee's matching object, or "" when the
        // object or its code is absent; for example {"code":"A"} under "relationship" gives "A".
        complianceBean.setQualified_relationship(payeeInfo1.getJSONObject("qualified_relationship")?.getString("code") ?: "")
        complianceBean.setRelationship(payeeInfo1.getJSONObject("relationship")?.getString("code") ?: "")
        complianceBean.setRemittance_purpose(payeeInfo1.getJSONObject("remittance_purpose")?.getString("code") ?: "")
        complianceBean.setSource_of_funds(payeeInfo1.getJSONObject("source_of_funds")?.getString("code") ?: "")
        transferReqBean.setCompliance(complianceBean)
        val paramsList = parseParameterFillInfos(remitterInfo1)
        for (parameterFillInfo in paramsList) {
            // Only parameters whose type starts with SELECT_ in any letter case are rewritten: a
            // value object such as {"code":"A","name":"B"} becomes "A", and entries whose object
            // or code is missing keep their value.
            if (parameterFillInfo.getParameterType().uppercase(Locale.getDefault()).startsWith("SELECT_")) {
                if (remitterInfo1.getJSONObject(parameterFillInfo.getParameter()) != null) {
                    if (null != remitterInfo1.getJSONObject(parameterFillInfo.getParameter()).get("code")) {
                        remitterInfo1[parameterFillInfo.getParameter()] = remitterInfo1.getJSONObject(parameterFillInfo.getParameter()).get("code")
                    }
                }
            }
        }
        // When both parts exist, mobile_number becomes prefix plus number, so "+63" and "9000000"
        // give "+639000000"; the prefix key itself stays in the request.
        if (null != remitterInfo1.getString("mobile_number_prifix") && null != remitterInfo1.getString("mobile_number")) {
            remitterInfo1["mobile_number"] = "" + remitterInfo1.getString("mobile_number_prifix") + remitterInfo1.getString("mobile_number")
        }
        transferReqBean.setDestination(payeeInfo1)
        // parseParameterFillInfos must read parameterShow before it is cleared here. The same
        // ordering applies to the payee below.
        remitterInfo1["parameterShow"] = null
        remitterInfo1["clientShowVOS"] = null
        val paramsList2 = parseParameterFillInfos(payeeInfo1)
        for (parameterFillInfo in paramsList2) {
            if (parameterFillInfo.getParameterType().uppercase(Locale.getDefault()).startsWith("SELECT_")) {
                if (payeeInfo1.getJSONObject(parameterFillInfo.getParameter()) != null) {
                    if (null != payeeInfo1.getJSONObject(parameterFillInfo.getParameter()).get("code")) {
                        payeeInfo1[parameterFillInfo.getParameter()] = payeeInfo1.getJSONObject(parameterFillInfo.getParameter()).get("code")
                    }
                }
            }
        }
        if (null != payeeInfo1.getString("mobile_number_prifix") && null != payeeInfo1.getString("mobile_number")) {
            payeeInfo1["mobile_number"] = "" + payeeInfo1.getString("mobile_number_prifix") + payeeInfo1.getString("mobile_number")
        }
        payeeInfo1["parameterShow"] = null
        payeeInfo1["clientShowVOS"] = null
        // The payee's purpose and source of funds were already copied into the compliance bean
        // above, so they are cleared from the destination copy, while relationship and
        // qualified_relationship stay.
        payeeInfo1["remittance_purpose"] = null
        payeeInfo1["source_of_funds"] = null
        transferReqBean.setSource(remitterInfo1)
        // The destination amount uses changeAmount in the config currency and the source amount
        // uses amount in PHP; a missing value is sent as 0.0, and a null config leaves the
        // destination currency null.
        val destinationAmountBean = TransferReqBean.DestinationAmountBean()
        destinationAmountBean.setCurrency(remittanceConfig?.currency)
        destinationAmountBean.setUnits(changeAmount ?: 0.0)
        transferReqBean.setDestination_amount(destinationAmountBean)
        val sourceAmountBean = TransferReqBean.SourceAmountBean()
        sourceAmountBean.setCurrency("PHP")
        sourceAmountBean.setUnits(amount ?: 0.0)
        transferReqBean.setSource_amount(sourceAmountBean)
        createOrderParams.setTransferReq(transferReqBean)
        val activity: RequestActivity = this
        // The loading dialog opened here is closed in the callback's onComplete, not in onSuccess.
        LoadDialog.show(activity)
        execute(TradeRepository.createB2bOrder2(createOrderParams), object : LoginValidCallback<JSONObject?>(activity) {
            override fun onSuccess(object1: JSONObject?) {
                super.onSuccess(object1)
                val dialog = OpenPayDialogFragment.newInstance(object1)
                // State -2 dismisses the pay dialog. State 0 closes this screen, posts
                // FirstRemitEvent when the intent flagged a first remittance and posts a
                // CloseEvent tagged for the fill-info screen. Any other state leaves everything as
                // it is.
                dialog.setPayCallback { id, stateCode, msg ->
                    if (stateCode != -2) {
                        if (stateCode == 0) {
                            finish()
                            // The flag is read from the intent again rather than from init's local
                            // value; finish() does not clear the intent, so the read still works.
                            val isFirstRemittance = intent?.getBooleanExtra("isFirstRemitt", false) ?: false
                            if (isFirstRemittance) {
                                //首次汇款
                                EventBus.getDefault().post(
                                    FirstRemitEvent(true))
                            }
                            //退出汇款流程化页面
                            EventBus.getDefault().post(CloseEvent("EMQB2BFILLINFOACTIVITY"))
                        }
                    } else {
                        dialog.dismissAllowingStateLoss()
                    }
                }
                dialog.show(supportFragmentManager, "open-pay")
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(activity)
            }
        })
    }

    /**
     * Must run after parseIntentExtras and buildFillInfoList, since it passes their fields to the
     * adapter and computes the total from them.
     */
    private fun init() {
        val isFirstRemittance = intent?.getBooleanExtra("isFirstRemitt", false) ?: false
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { v -> onBackClick(v) }
        findViewById<TitleBar>(R.id.title_bar)
            .setTitle(String.format(getString(R.string.retmittance2_target), remittanceConfig?.countryName))
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        adapter = RemittanceAdapter(this, fillInfoList, remittanceConfig, changeAmount, discount, isFirstRemittance)
        adapter?.setPayeeListener(this)
        adapter?.setRemitterListener(this)
        adapter?.setCheckInfoListener(this)
        // Routes the adapter's visibility callback to onPayButtonVisibilityChanged.
        adapter?.verifyListener = this
        recyclerView.adapter = adapter
        findViewById<Button>(R.id.btn).setOnClickListener { v -> onSubmitClick(v) }
        findViewById<Button>(R.id.verify_button).setOnClickListener { v -> onVerifyClick(v) }

        // This sets the initial state only: the verify button when a bank-check URL exists,
        // otherwise the pay button. onPayButtonVisibilityChanged can swap them later.
        if (!remittanceConfig?.checkBankUrl.isNullOrEmpty()) {
            // 显示 "Verify" 按钮，隐藏支付按钮布局
            findViewById<RelativeLayout>(R.id.verify_btn_layout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.pay_button_layout).setVisibility(View.GONE)
        } else {
            // 显示支付按钮，隐藏 "Verify" 按钮
            findViewById<LinearLayout>(R.id.pay_button_layout).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.verify_btn_layout).setVisibility(View.GONE)
        }
        // 设置汇款金额和兑换金额
        var feeAmount = if (!isFirstRemittance) {
            // 传入所有必要的参数进行计算
            RemittanceConfigUtils.calculateFee(
                changeAmount ?: 0.0,
                remittanceConfig?.countryRete ?: 0.0, // 提供默认值
                remittanceConfig?.feeType ?: 0, // 提供默认值
                remittanceConfig?.serviceFee ?: 0.0, // 提供默认值
                remittanceConfig?.boundaryAmount ?: 0.0, // 提供默认值
                remittanceConfig?.highAmountRate ?: 0.0, // 提供默认值
                remittanceConfig?.lowAmountRate ?: 0.0 // 提供默认值
            ).toDouble() // 转换为 Double
        } else {
            0.0 // 首次汇款时，手续费为 0
        }
        // Worked example: changeAmount 100, countryRete 2.5, a calculated fee of 30 and a discount
        // of 10 give a fee of 20 and a total of 2.5 × 100 + 20 = 270, shown to two decimals. On a
        // first remittance the fee starts at 0, so the same discount gives −10 and lowers the
        // total to 240.
        feeAmount -= discount ?: 0.0
        // 计算汇款金额

        val remittanceAmount = (remittanceConfig?.countryRete ?: 0.0) * (changeAmount ?: 0.0) + feeAmount
        // 设置汇款金额文本
        findViewById<TextView>(R.id.emq_exchange_amount_text).text =  getString(R.string.remittance_lbl) + NumberHelp.getNDec(remittanceAmount, 2)

    }

    /**
     * Reads "parameterShow" as a JSON array string and turns each element into a ParameterFillInfo
     * by writing it out with org.json and parsing it with fastjson. The value must hold an array
     * of objects, and an empty array gives an empty list. submitOrder calls this before it clears
     * parameterShow on each copy.
     */
    fun parseParameterFillInfos(data: JSONObject?): List<ParameterFillInfo> {
        val result = ArrayList<ParameterFillInfo>()
        val parameterStr = data?.getString("parameterShow")
        val json = JSONArray(parameterStr)
        for (i in 0 until json.length()) {
            val item = json.getJSONObject(i) ?: org.json.JSONObject()
            result.add(JSON.parseObject(item.toString(), ParameterFillInfo::class.java))
        }
        return result
    }

    /**
     * The payee fold flips the payee section, the remitter fold
     * flips the remitter section and the detail toggle flips the check-info section.
     */
    override fun onPayeeFoldToggle() {
        adapter?.apply {
            payeeExpanded = !payeeExpanded
        }
        // notifyDataSetChanged rebinds every row, so the adapter applies the flipped flag on its
        // next bind; the other two toggles work the same way.
        adapter?.notifyDataSetChanged()
    }

    override fun onDetailToggle() {
        adapter?.apply {
            checkInfoExpanded = !checkInfoExpanded
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onRemitterFoldToggle() {
        adapter?.apply {
            remitterExpanded = !remitterExpanded
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Mirrors the initial choice in init: true shows the pay layout and hides the verify layout,
     * false does the reverse. The adapter calls it through verifyListener.
     */
    override fun onPayButtonVisibilityChanged(visible: Boolean) {
        isPayButtonVisible = visible
        if (visible) {
            findViewById<LinearLayout>(R.id.pay_button_layout).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.verify_btn_layout).setVisibility(View.GONE)
        } else {
            findViewById<RelativeLayout>(R.id.verify_btn_layout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.pay_button_layout).setVisibility(View.GONE)
        }
    }

    /**
     * setContentView must come before init, whose findViewById calls need the layout, and the
     * extras must be parsed before the rows are built.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_emq_b2b_check_info)
        parseIntentExtras()
        buildFillInfoList()
        init()
    }

    companion object {
        /**
         * Each extra is stored under the key parseIntentExtras reads, and a null discount is read
         * back as 0.0.
         */
        fun start(activity: Activity, remitterB: String, emqBPayee: String, amount: Double, remittanceConfigVO: RemittanceConfigVO?, couponCode: String, changeAmount: Double, discount: Double?, isFirstRemitt: Boolean) {
            val intent = Intent(activity, EmqB2BCheckInfoActivity::class.java)
            intent.putExtra("remitter", remitterB)
            intent.putExtra("payee", emqBPayee)
            intent.putExtra("amount", amount)
            intent.putExtra("config", remittanceConfigVO)
            intent.putExtra("couponCode", couponCode)
            intent.putExtra("changeAmount", changeAmount)
            intent.putExtra("discount", discount)
            intent.putExtra("isFirstRemitt", isFirstRemitt)
            activity.startActivity(intent)
        }
    }
}
