/*
 * Lets the user accept a buy demand described by an AcceptData passed in the launching Intent. The
 * screen shows either a fixed trade amount or an editable amount capped by the price, an optional
 * remark field and a list of tips. onInit runs initView, then bindAcceptData, then initListener:
 * the first sets up the adapter that the second fills. The text watchers keep payAmount and
 * receiveRemark current, and the confirm button reads them. Confirm checks the remark, then the
 * amount, then creates an order; a positive payAmount on that order opens a password dialog to pay
 * it, and both paths end by finishing and opening the success screen.
 */
package com.mivevan.juancash.ui.module.market.release.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import app.validation.FormValidator

import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.api2.MarketOrderRepository
import com.mivevan.juancash.bean.market.order.AcceptData
import com.mivevan.juancash.bean.market.order.CreateOrderData
import com.mivevan.juancash.bean.market.order.PayOrderData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.AcceptDemandSuccessActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.dialog.SpecialDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import kotlinx.android.synthetic.main.activity_demand_trade.*

/**
 * 求购交易
 */
class DemandTradeActivity : RequestActivity() {

    // Taken from the AcceptData id, 0 when absent, and sent with each createOrder2 request.
    private var demandId=0L

    // Divisor for the receive amount: a payAmount of 100 with a rate of 4 gives a receiveAmount of
    // 25.
    private var rate = 0.0
    private var receiveAmount = 0.0
    private var acceptData: AcceptData?=null

    lateinit var adapter: TipsAdapter

    // Only read in onBackPressed, where true makes the screen return RESULT_OK.
    private var resultOk = false

    /**
     * 数量
     */
    private var maxAmount = 0.0
    // Set from the fixed price or by the amount watcher; 0 means no usable amount and is rejected
    // by checkAmount.
    private var payAmount = 0.0
    // Trimmed text of the remark field, kept current by its watcher; when empty while the field is
    // visible, confirm is blocked.
    private var receiveRemark: String = ""
    // Used both as the remark field's tip and as the toast shown when the remark is missing.
    private var remarkTips = ""

    // Shared with the adapter by reference, so bindAcceptData appends to it and then notifies the
    // adapter.
    private val tipsList = ArrayList<AcceptData.TipsBean>()

    // The checks run in order: a non-positive amount gives a toast first, then an amount above
    // maxAmount (for example 600 against 500) opens the limit dialog, and only a value that passes
    // both creates an order.
    private fun checkAmount() {
        when {
            payAmount <= 0 -> showToast(getString(R.string.please_input_amount))
            maxAmount < payAmount -> {
                val title = getString(R.string.trade_amount_out)
                SpecialDialogHelp.showLimitDialog(this, title)
            }
            else -> createOrder()
        }
    }

    // The loading dialog is shown before the request and dismissed in onComplete, so it closes on
    // failure as well; a successful response with null data does nothing further.
    private fun createOrder(){
        LoadDialog.show(this)
        execute(
                MarketDemandRepository.createOrder2(
                        demandId,payAmount,receiveRemark
                ),
                LoginValidCallback.wrap(this,
                object :LoginValidCallback<CreateOrderData>(this@DemandTradeActivity){
                    override fun onSuccess(data: CreateOrderData?) {
                        super.onSuccess(data)
                        data?.let {
                            // A positive payAmount means the order still has to be paid with a
                            // password; otherwise the trade is done and the success screen opens
                            // at once.
                            if(data.payAmount>0){
                                showPayDialog(data)
                            }else{
                                finish()
                                AcceptDemandSuccessActivity.start(this@DemandTradeActivity,data.orderId)
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@DemandTradeActivity)
                    }
                })
        )
    }

    private fun showPayDialog(data: CreateOrderData){
        val payPassDialog =
                PayPassDialog(this)
        payPassDialog.payPassView.setType(getString(R.string.trade_supply))
        payPassDialog.payPassView.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                payPassDialog.dismiss()
            }

            override fun onPasswordEntered(passContent: String) {
                LoadDialog.show(this@DemandTradeActivity)
                // A null orderId is sent as an empty string.
                execute(
                        MarketOrderRepository.payOrder2(data.orderId?:"",passContent),
                        LoginValidCallback.wrap(this@DemandTradeActivity,object :LoginValidCallback<PayOrderData>(this@DemandTradeActivity){
                            override fun onSuccess(data: PayOrderData?) {
                                super.onSuccess(data)
                                payPassDialog.dismiss()
                                // The result is set before the null check, so it is in place even
                                // when data is null, but the screen only finishes when data
                                // arrives.
                                setResult(Activity.RESULT_OK)
                                data?.let {
                                    finish()
                                    AcceptDemandSuccessActivity.start(this@DemandTradeActivity,data.orderId)
                                }
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // The password dialog is closed here as well, so a failed payment
                                // also closes it.
                                payPassDialog.dismiss()
                                LoadDialog.dismiss(this@DemandTradeActivity)
                            }
                        })
                )
            }

        })
    }

    // For inputPrice 0 the price becomes a fixed payAmount shown as text; for 1 an editable field
    // with a Max label appears; any other value leaves payAmount at 0. maxAmount is the price in
    // every case.
    private fun bindAcceptData(data: AcceptData?) {
        remarkTips = data?.remarkTips ?: ""
        rate=data?.rate?:0.0
        maxAmount = data?.price ?: 0.0
        if (data?.inputPrice == 0) {
            tv_trade_amount.visibility = View.VISIBLE
            tv_trade_amount.text = "${data.price}"
            payAmount = data.price
        } else if (data?.inputPrice == 1) {
            et_trade_amount.visibility = View.VISIBLE
            tv_max.visibility = View.VISIBLE
            tv_max.text = "Max:${data.price}"
        }
        tv_trade_desc.text = data?.priceTitle

        // For a fixed amount the text is set here; otherwise it is filled in later by the amount watcher.
        if (!data?.currencyTitle.isNullOrEmpty()) {
            tv_need_pay.visibility = View.VISIBLE
            if (payAmount > 0) {
                // With a payAmount of 100 and a rate of 4, the text shows the currency title
                // followed by the formatted 25.
                receiveAmount = payAmount / rate
                val formatTosepara = NumberHelp.formatTosepara(receiveAmount)
                tv_need_pay.text = "${data?.currencyTitle}${formatTosepara.first}"
            }
        }

        if (!data?.remark.isNullOrEmpty()) {
            et_receive.visibility = View.VISIBLE
            et_receive.setDatas(100, remarkTips, data?.remark)
        }

        val tips = data?.tips
        // Tips are appended, not replaced, so this relies on bindAcceptData running once, from
        // onInit.
        if (tips != null && tips.size > 0) {
            tipsList.addAll(tips)
            adapter.notifyDataSetChanged()
        }

        // Input that cannot be parsed, such as ".", keeps the previous payAmount. Clearing the
        // field sets payAmount to 0 but leaves the last receive text, because that text only
        // changes for amounts above 0.
        et_trade_amount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty() && s.toString().isNotEmpty()) {
                    try {
                        payAmount = s.toString().toDouble()
                    } catch (ignore: Exception) {

                    }
                    if (payAmount > 0) {
                        receiveAmount=payAmount/rate
                        if (!data?.currencyTitle.isNullOrEmpty()) {
                            val formatTosepara = NumberHelp.formatTosepara(receiveAmount)
                            tv_need_pay.text = "${data?.currencyTitle}${formatTosepara.first}"
                        }
                    }
                } else {
                    payAmount = 0.0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The remark is reset on each change and then stored trimmed, so a remark of only spaces
        // counts as empty when confirm is pressed.
        et_receive.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                receiveRemark=""
                if (s != null && s.isNotEmpty() && s.toString().isNotEmpty()) {
                    receiveRemark=s.toString().trim()
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initListener() {
        title_bar.setBackListener {
            onBackPressed()
        }
        bt_confirm.setOnClickListener {
            // The remark is only required when the remark field was made visible by
            // bindAcceptData.
            if (et_receive.visibility == View.VISIBLE && TextUtils.isEmpty(receiveRemark)) {
                Toast.makeText(this, remarkTips, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            checkAmount()
        }
        FormValidator.instance.bindScrollableEditText(et_receive.getEditText())
    }

    // Must run before bindAcceptData, which uses the lateinit adapter; reversing the order would
    // throw on its first access.
    private fun initView() {
        // The key must match the one written in start.
        acceptData = intent.getParcelableExtra("key_accept_data")
        demandId=acceptData?.id?:0
        rv_tips.layoutManager = LinearLayoutManager(this)
        adapter = TipsAdapter(this, tipsList)
        rv_tips.adapter = adapter
    }

    override fun onBackPressed() {
        if (resultOk) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Launches the screen for a result, so the caller receives RESULT_OK after a paid order.
         */
        fun start(activity: Activity, data: AcceptData, requestCode: Int) {
            val intent = Intent(activity, DemandTradeActivity::class.java)
            intent.putExtra("key_accept_data", data)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_demand_trade)
        initView()
        bindAcceptData(acceptData)
        initListener()
    }
}
