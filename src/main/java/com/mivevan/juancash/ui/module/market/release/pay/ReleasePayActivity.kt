/*
 * Shows the price and the fee of a release order passed in the Intent, then pays that order by its
 * id. A confirm tap opens a password dialog, and the password it returns is sent with demandPay2.
 * On success the screen returns RESULT_OK and finishes. onInit reads the extra before initListener
 * writes the amount and fee into the views.
 */
package com.mivevan.juancash.ui.module.market.release.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.release.init.CreateData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.util.net.LoginValidCallback

import kotlinx.android.synthetic.main.activity_release_pay.*

/**
 * 广告支付界面
 *
 */
class ReleasePayActivity : RequestActivity() {

    // Null when the extra is missing, in which case the amount and fee fall back to 0.
    private var createData: CreateData?=null

    /**
     * 订单amount
     */
    private var amount: Double = 0.0
    private var fee: Double = 0.0

    // Left empty when the extra carries no orderId; the payment request sends it as it is.
    private lateinit var mOrderId: String

    // A new dialog is made on each confirm tap; the callbacks read this field when they run, so
    // they act on the latest dialog.
    lateinit var payPassDialog:PayPassDialog

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        createData = intent.getParcelableExtra<CreateData>("key_create_data")
        amount=createData?.amount?:0.0
        fee=createData?.fee?:0.0
        mOrderId=createData?.orderId?:""
        setContentView(R.layout.activity_release_pay)
        initListener()
    }

    private fun showPayDialog(){
        payPassDialog= PayPassDialog(this)
        payPassDialog.payPassView.setType(getString(R.string.release_pay))
        // The shown total adds the fee to the amount, so 100.0 plus 2.5 shows "102.5".
        payPassDialog.payPassView.setMoney((amount+fee).toString())
        payPassDialog.payPassView.setPayClickListener(object :PayClickListener{
            override fun onClose() {
                payPassDialog.dismiss()
            }

            override fun onPasswordEntered(passContent: String) {
                execute(
                        MarketDemandRepository.demandPay2(mOrderId,passContent),
                        LoginValidCallback.wrap(this@ReleasePayActivity,object : LoginValidCallback<Any>(this@ReleasePayActivity){
                            override fun onSuccess(data: Any?) {
                                super.onSuccess(data)

                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Dismissed on completion, so the dialog closes after both success
                                // and failure.
                                payPassDialog.dismiss()
                            }
                        })
                )
            }
        })
    }

    private fun initListener() {
        tv_price.text=getString(R.string.dollar_symbol)+amount.toString()
        tv_fee.text=getString(R.string.dollar_symbol)+fee.toString()

        title_bar.setBackListener {
            // Back finishes without setting a result.
            finish()
        }

        bt_confirm.setOnClickListener {
            showPayDialog()
        }
    }

    companion object {
        fun start(activity: Activity, data: CreateData, requestCode: Int) {
            val intent = Intent(activity, ReleasePayActivity::class.java)
            intent.putExtra("key_create_data", data)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }
}
