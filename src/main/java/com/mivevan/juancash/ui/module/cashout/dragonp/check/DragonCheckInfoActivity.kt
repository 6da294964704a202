/*
 * Shows the DragonCheckParams passed in by start and, on confirm, sends them as one order request
 * with the amount, product id, channel code and user uid. start packs the list, a ChannelConfigVo
 * and the amount into extras. onInit then runs initListener, which fills requestParams and copies
 * productId and channelCode out of the config. The confirm button calls submitOrder, which opens
 * OpenPayDialogFragment with the JSONObject the request returns. A pay code of 0 sets RESULT_OK
 * for the caller's request code, and -2 dismisses the dialog.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.dragon.DragonPayParams
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.withdraw.supply.ChannelConfigVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class DragonCheckInfoActivity : RequestActivity() {

    private var tag: String? = ""

    private var amount: Double = 0.0
    var productId : Long = 0
    /**
     * Filled once in initListener. The adapter holds this same instance, so the rows on screen and
     * the submitted values come from one list.
     */
    private val requestParams = ArrayList<DragonCheckParams>()
    var channelCode = ""
    private var channelConfig: ChannelConfigVo? = null

    private fun submitOrder() {
        LoadDialog.show(this)
        val params = DragonPayParams()
        params.amount = amount
        params.productId = productId
        params.channelCode = channelCode
        params.uid = UserInfo.getInstance().uid
        val jsonObject = JSONObject()
        // Builds the jsonParameter map from cardNo to phone, skipping empty keys and the literal
        // KEY_AMOUNT. Two params with cardNo a and phone 1, and cardNo b and phone 2, give
        // {"a":"1","b":"2"}. A repeated cardNo keeps the later phone.
        for (param in requestParams) {
            if (!TextUtils.isEmpty(param.cardNo) && !TextUtils.equals(
                    param.cardNo,
                    "KEY_AMOUNT"
                )
            ) {
                jsonObject[param.cardNo] = param.phone
            }
        }
        params.jsonParameter = jsonObject.toString()

        execute(TradeRepository.createDragonOrder2(params), object : LoginValidCallback<JSONObject>(this@DragonCheckInfoActivity) {
            override fun onSuccess(result: JSONObject?) {
                result?.let {
                    val openPayDialogFragment = OpenPayDialogFragment.newInstance(it)
                    openPayDialogFragment.setPayCallback(object : PayResultCallback {
                        override fun onPayResult(orderId: String?, code: Int, payResult: PayResult?) {
                            // 0: paid, -2: cancelled
                            when(code) {
                                0 -> {
                                    // Only the result is set here and the activity stays open; the
                                    // caller receives RESULT_OK once this activity finishes.
                                    this@DragonCheckInfoActivity?.setResult(Activity.RESULT_OK)
                                }
                                -2 -> {
                                    openPayDialogFragment.dismissAllowingStateLoss()
                                }
                            }
                        }
                    })
                    openPayDialogFragment.show(supportFragmentManager, "open-pay")
                }
            }

            override fun onComplete() {
                // Dismisses the LoadDialog shown at the top of submitOrder.
                super.onComplete()
                LoadDialog.dismiss(this@DragonCheckInfoActivity)
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_dragon_check)
        initListener()
        initData()
    }


    private fun initListener() {
        val arrayListExtra =
            intent.getParcelableArrayListExtra<DragonCheckParams>(KEY_DRAGON_CHECK_REQUEST)
        // A missing extra adds nothing, so the list shows empty and submitOrder sends an empty
        // JSON object.
        requestParams?.addAll(arrayListExtra ?: ArrayList())
        findViewById<RecyclerView>(R.id.rv_supply_params).layoutManager = LinearLayoutManager(this)
        val dragonCheckAdapter = DragonCheckAdapter(requestParams)
        findViewById<RecyclerView>(R.id.rv_supply_params).adapter = dragonCheckAdapter
        amount = intent.getDoubleExtra(KEY_AMOUNT, 0.0)
        // The config travels under KEY_PRODUCT_ID. Without it, productId stays 0 and channelCode
        // stays empty.
        channelConfig = intent.getParcelableExtra<ChannelConfigVo>(KEY_PRODUCT_ID)
        channelConfig?.let {
            productId = it.productId
            channelCode = it.channelCode
        }
        findViewById<Button>(R.id.bt_confirm).clickWithTrigger {
            submitOrder()
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
    }

    private fun initData() {
    }

    companion object {
        const val KEY_DRAGON_CHECK_REQUEST = "key_dragon_request"
        const val KEY_PRODUCT_ID = "key_product_id"
        const val KEY_AMOUNT = "key_amount"

        /**
         * requestCode is what the caller gets back together with RESULT_OK after a payment with
         * code 0.
         */
        fun start(activity: Activity, params: ArrayList<DragonCheckParams>, configVo: ChannelConfigVo, amount: Double, requestCode: Int) {
            val intent = Intent();
            intent.putExtra(KEY_DRAGON_CHECK_REQUEST, params)
            intent.putExtra(KEY_PRODUCT_ID, configVo)
            intent.putExtra(KEY_AMOUNT, amount)
            intent.setClass(activity, DragonCheckInfoActivity::class.java);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
