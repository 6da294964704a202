/*
 * Collects a cash-in amount, requires it to be above zero and then opens StoreRechargeActivity
 * with it. onInit sets title and configId from configPages and then calls initListener.
 * initListener writes the title into the view, wires the back, help, card-select and Next buttons
 * and keeps amount in step with the field through a TextWatcher. Next runs the double-click guard,
 * then validateAmount, and only then starts the recharge screen with the tracked amount.
 */
package com.mivevan.juancash.ui.module.cashin

import android.os.Bundle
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
import android.widget.Toast
import com.android.framework.logger.EditTextFilters
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.credit.MyCreditActivity
import com.mivevan.juancash.ui.module.topup.StoreRechargeActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback

class STOREInputMoneyActivity : RequestActivity() {
    private var title: String = ""
    /**
     * Updated on each text change, with empty or unparsable text giving 0.0; this is the value
     * StoreRechargeActivity receives.
     */
    var amount = 0.0
    var configId = 0

    private var rate: Double = 7.25

    private fun fetchMinLimit() {
        execute(
            TradeRepository.getMinLimit(),
            LoginValidCallback.wrap(this, object : LoginValidCallback<MinLimitAmount>(this@STOREInputMoneyActivity) {
                override fun onSuccess(minLimitAmount: MinLimitAmount?) {
                    super.onSuccess(minLimitAmount)
                }
            })
        )
    }

    companion object {
        private const val keyId = "key_id"
        private const val keyOrderId = "key_order_id"
        private const val requestCode = 123
    }

    /**
     * title must be set before initListener runs, because initListener copies it into tv_title;
     * with null configPages the title view gets an empty string and configId stays 0.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_cash_in_px)
        val configPages = this.configPages
        if (configPages != null) {
            title = configPages.name
            configId = configPages.id
        }
        setNonTranslucentColor(PictureR.color.bckWhite2)
        initListener()
        showAmountView()
        fetchMinLimit()
    }

    private fun showAmountView() {
        setAmountHidden(false)
    }

    private fun onBackClick(activity: STOREInputMoneyActivity, v: View) {
        activity.finish()
    }

    private fun onHelpClick(activity: STOREInputMoneyActivity, v: View) {
        CashRecordRepository.openCashExplain(activity, configId)
    }

    /**
     * Opens MyCreditActivity with the companion requestCode, 123.
     */
    private fun onCardSelectClick(activity: STOREInputMoneyActivity, v: View) {
        MyCreditActivity.start(activity, requestCode)
    }

    /**
     * A true result from validateAmount means a message was already shown, so the recharge screen
     * is not started.
     */
    private fun onNextClick(activity: STOREInputMoneyActivity, v: View) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if(validateAmount()){
            return
        }
        StoreRechargeActivity.start(activity, amount)
    }

    /**
     * Shows or hides the three amount views together; false makes all of them visible.
     */
    private fun setAmountHidden(hidden: Boolean) {
        findViewById<LinearLayout>(R.id.ll_amount).setVisibility(if (hidden) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_amount).setVisibility(if (hidden) View.GONE else View.VISIBLE)
        findViewById<View>(R.id.v_money_divide).setVisibility(if (hidden) View.GONE else View.VISIBLE)
    }

    private fun initListener() {
        rate = TradeCacheHelp.getWechatRate(7, 1)
        findViewById<TextView>(R.id.tv_title).setText(title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View -> onBackClick(this@STOREInputMoneyActivity, v) }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { v: View -> onHelpClick(this@STOREInputMoneyActivity, v) }
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_transfer_amount), 2)
        findViewById<EditText>(R.id.et_transfer_amount).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null){
                    amount = if(s.isNotEmpty()){
                        s.toString().toDoubleOrNull() ?: 0.0
                    }else{
                        0.0
                    }
                }
            }

        })
        findViewById<RelativeLayout>(R.id.ll_select_credit_card).setOnClickListener { v: View -> onCardSelectClick(this@STOREInputMoneyActivity, v) }
        findViewById<Button>(R.id.bt_next).setOnClickListener { v: View -> onNextClick(this@STOREInputMoneyActivity, v) }
    }

    /**
     * Returns true after showing a message when the amount is rejected, and false when it may be
     * submitted. Example: "  0.00 " trims to "0.00", which parses to 0.0 and fails the check, so
     * bankcard_amout_tips is shown with "0.0"; "0.01" passes.
     */
    private fun validateAmount(): Boolean {
        val str: String = findViewById<EditText>(R.id.et_transfer_amount).text.toString()
        val len = str.length
        var st = 0
        var first = false
        var end = len - 1
        // trim leading and trailing whitespace
        while (st <= end) {
            val match = if (!first) str[st] <= ' ' else str[end] <= ' '
            if (!first) {
                if (!match) {
                    first = true
                } else {
                    st++
                }
            } else {
                if (!match) break
                end--
            }
        }
        val input = str.subSequence(st, end + 1).toString()
        if(TextUtils.isEmpty(input)){
            Toast.makeText(this,R.string.strFillInAmount,Toast.LENGTH_LONG).show()
            return true
        }
        // The lower bound is fixed at 0.0, so only a number greater than 0 passes this
        // check.
        val amountLimit = 0.0
        // Text that does not parse counts as 0.0 here and is rejected the same way as zero.
        if ((input.trim().toDoubleOrNull() ?: 0.0) <= amountLimit) {
            val s = getString(R.string.bankcard_amout_tips)
            val chargeErr: String = String.format(s, amountLimit.toString())
            showToast(chargeErr)
            return true
        }
        return false
    }

}
