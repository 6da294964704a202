/*
 * Confirms a transfer. The screen lists the DragonCheckParams handed over by start and reads the
 * amount, the business type and a ChannelConfigVo from the intent extras. On confirm it sends a
 * BankPayParams through TransferApi.bankApi.pay. A JSON object reply opens a PayDialog, and its
 * TransferCheckPayCallback reports the outcome through setResult. The fields are filled only in
 * initListener, which onInit runs, so submitTransfer relies on that having happened first.
 */
package com.mivevan.juancash.ui.module.transfer.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonElement
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TransferApi
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.trade.transfer.BankPayParams
import com.mivevan.juancash.bean.withdraw.supply.ChannelConfigVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.PayDialog
import com.mivevan.juancash.ui.module.cashout.dragonp.check.DragonCheckParams
import com.mivevan.juancash.ui.module.cashout.dragonp.check.DragonCheckAdapter
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class TransferCheckInfoActivity : RequestActivity() {
    private var amount: Double = 0.0
    private var productId: Long = 0
    private var channelCode: String = ""
    private var businessType: String = ""

    private var channelConfig: ChannelConfigVo? = null
    /**
     * Filled once from the intent. The adapter displays this same list and submitTransfer reads
     * it, so both see the same entries.
     */
    private val dragonParams = ArrayList<DragonCheckParams>()

    private var memo: String = ""

    companion object {
        /**
         * Opens the screen for a result under requestCode. The caller gets RESULT_OK once the pay
         * dialog reports code 0.
         */
        fun start(
            activity: Activity,
            dragonParams: ArrayList<DragonCheckParams>,
            config: ChannelConfigVo,
            businessType: String,
            amount: Double,
            requestCode: Int
        ) {
            val i = Intent()
            i.putExtra("key_dragon_request", dragonParams)
            // The whole ChannelConfigVo goes under key_product_id, and initListener reads it back
            // under that key to get the product id and channel code.
            i.putExtra("key_product_id", config)
            i.putExtra("key_amount", amount)
            i.putExtra("key_business_type", businessType)
            i.setClass(activity, TransferCheckInfoActivity::class.java)
            activity.startActivityForResult(i, requestCode)
        }
    }

    fun setProductId(id: Long) {
        productId = id
    }

    fun setChannelCode(code: String) {
        channelCode = code
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_transfer_check_info)
        initListener()
    }

    private fun submitTransfer() {
        // Stays visible until onComplete of the request callback dismisses it.
        LoadDialog.show(this)
        val params = BankPayParams()
        params.amount = amount
        params.businessType = businessType
        params.productId = productId
        params.channelCode = channelCode
        params.memberId = (UserInfo.getInstance().uid)
        // Each entry with a non-empty cardNo becomes a key mapped to its phone value. For example,
        // entries (a, 1), (KEY_AMOUNT, 5) and (empty, 2) give {"a":"1"}. A repeated cardNo keeps
        // the last phone value.
        val json = JSONObject()
        for (dragon in dragonParams) {
            // the amount is already sent in its own field
            if (!TextUtils.isEmpty(dragon.cardNo) && !TextUtils.equals(dragon.cardNo, "KEY_AMOUNT")) {
                json[dragon.cardNo] = dragon.phone
            }
        }
        params.jsonParameter = json.toString()
        execute(TransferApi.bankApi.pay(params), object : LoginValidCallback<JsonElement>(this@TransferCheckInfoActivity) {
            override fun onSuccess(data: JsonElement?) {
                // A null or non-object reply opens no dialog, and onComplete only closes the
                // loading dialog.
                if (data != null && data.isJsonObject) {
                    val json = data.asJsonObject
                    val payDialog = PayDialog.create(json)
                    payDialog.setPayResultCallback(
                        TransferCheckPayCallback(
                            this@TransferCheckInfoActivity,
                            payDialog
                        )
                    )
                    payDialog.show(supportFragmentManager, "open-pay")
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@TransferCheckInfoActivity)
            }
        })
    }

    private fun initListener() {
        // A missing extra leaves the list empty, so no rows are shown and jsonParameter is {}.
        val ds = intent.getParcelableArrayListExtra<DragonCheckParams>("key_dragon_request")
        if (null != ds) {
            dragonParams.addAll(ds)
        }
        val rvSupplyParams = findViewById<RecyclerView>(R.id.rv_supply_params)
        rvSupplyParams.layoutManager = LinearLayoutManager(this)
        val adapter = DragonCheckAdapter(dragonParams)
        rvSupplyParams.adapter = adapter

        // Missing extras give an amount of 0.0 and an empty business type.
        amount = intent.getDoubleExtra("key_amount", 0.0)
        businessType = intent.getStringExtra("key_business_type") ?: ""

        channelConfig = intent.getParcelableExtra("key_product_id")
        // Without a config, productId stays 0 and channelCode stays empty in the request.
        channelConfig?.let {
            setProductId(it.getProductId())
            setChannelCode(it.getChannelCode())
        }

        findViewById<Button>(R.id.bt_confirm).clickWithTrigger { submitTransfer() }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
    }
}
