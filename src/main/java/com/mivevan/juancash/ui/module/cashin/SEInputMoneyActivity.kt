/*
 * Collects a cash-in amount, checks it against a minimum and, if it passes, requests a charge and
 * passes the response to the barcode screen. onInit builds the layout and calls initListener,
 * which seeds the minimum from cache and wires the buttons and the amount field. loadMinLimit then
 * replaces that minimum with the server value. Next runs the double-click guard, then
 * validateAmount, and calls submitCharge only when the amount passes.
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
import android.widget.TextView
import android.widget.Toast
import com.android.framework.logger.EditTextFilters
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.bean.resp.SElevenChargeRes
import com.mivevan.juancash.db.CreditCardDao
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.topup.SevenElevenBarcodeActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus

/**
 * Amount entry screen that requests a charge through TradeRepository.sElevenCharge and, on
 * success, opens SevenElevenBarcodeActivity with the response and the entered amount.
 */
class SEInputMoneyActivity : RequestActivity() {
    /**
     * Kept in step with the amount field by the TextWatcher in initListener; submitCharge sends
     * this value rather than reading the field again.
     */
    var amount: Double = 0.0
    /**
     * Starts at 0.0, is set from cache in initListener and is overwritten by loadMinLimit on a
     * non-null reply; validateAmount rejects input below it and updateTipsText shows it.
     */
    var minLimit: Double = 0.0
    lateinit var dao: CreditCardDao
    private var creditCard: CreditCard? = null
    var configId: Int = 0
    private var rate: Double = 7.25
    private var title: String = ""

    /**
     * The loading dialog is dismissed in both onSuccess and onComplete. On success it posts a
     * CloseEvent for listeners of that string, finishes this screen and starts
     * SevenElevenBarcodeActivity with the response and amount.
     */
    private fun submitCharge() {
        LoadDialog.show(this)
        execute(
            TradeRepository.instance.sElevenCharge(amount),
            LoginValidCallback.wrap(this, object : LoginValidCallback<SElevenChargeRes>(this@SEInputMoneyActivity) {
                override fun onSuccess(res: SElevenChargeRes?) {
                    super.onSuccess(res)
                    LoadDialog.dismiss(this@SEInputMoneyActivity)
                    EventBus.getDefault().post(CloseEvent("CASHINENTRANCEACTIVITY"))
                    finish()
                    SevenElevenBarcodeActivity.start(this@SEInputMoneyActivity,res, amount)
                }
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@SEInputMoneyActivity)
                }
            })
        )
    }

    /**
     * A null reply leaves the cached minimum and the current tip text unchanged.
     */
    private fun loadMinLimit() {
        execute(
            TradeRepository.getMinLimit(),
            LoginValidCallback.wrap(this, object : LoginValidCallback<MinLimitAmount>(this@SEInputMoneyActivity) {
                override fun onSuccess(minLimitAmount: MinLimitAmount?) {
                    super.onSuccess(minLimitAmount)
                    if (minLimitAmount != null) {
                        minLimit = minLimitAmount.s711RechargeMinAmount
                        updateTipsText()
                    }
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
     * title and configId are set only when configPages is non-null; otherwise title stays empty
     * and configId stays 0, which onHelpClick passes on. loadMinLimit runs after initListener has
     * set the cached minimum, so the server value replaces it when it arrives.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_cash_in_px)
        val configPages = this.configPages
        if (configPages != null) {
            title = configPages.name
            configId = this.configPages.id
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
        initListener()
        showTipsView()
        setNonTranslucentColor(PictureR.color.bckWhite2)
        loadMinLimit()
    }

    private fun showTipsView() {
        findViewById<TextView>(R.id.tv_tips).setVisibility(View.VISIBLE)
        setAmountHidden(false)
    }

    private fun onBackClick(activity: SEInputMoneyActivity, v: View) {
        activity.finish()
    }

    private fun onHelpClick(activity: SEInputMoneyActivity, v: View) {
        CashRecordRepository.openCashExplain(activity,activity.configId)

    }

    /**
     * validateAmount returns true for a rejected amount, so a true result stops here; a click
     * inside the fast-double-click window is dropped before validation.
     */
    private fun onNextClick(activity: SEInputMoneyActivity, v: View) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if(validateAmount()){
            return
        }
        submitCharge()
    }
    /**
     * Fills seven11_limit with the Double minimum; called from initListener with the cached value
     * and from loadMinLimit with the server value.
     */
    private fun updateTipsText() {
        val s = getString(R.string.seven11_limit)
        val amtLimitTxt: String = String.format(s, minLimit)
        findViewById<TextView>(R.id.tv_tips).setText(amtLimitTxt)
    }

    private fun setAmountHidden(hidden: Boolean) {
        findViewById<LinearLayout>(R.id.ll_amount).setVisibility(if (hidden) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_amount).setVisibility(if (hidden) View.GONE else View.VISIBLE)
        findViewById<View>(R.id.v_money_divide).setVisibility(if (hidden) View.GONE else View.VISIBLE)
    }

    /**
     * minLimit is read from cache before updateTipsText runs here, so the tip shows the cached
     * value until loadMinLimit replaces it.
     */
    private fun initListener() {
        rate = TradeCacheHelp.getWechatRate(7, 1)
        minLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_S711_RECHARGE_MIN_LIMIT)
        dao = JuanDataBase.getInstance(this).creditCardDao
        val creditCards: List<CreditCard>? = dao.all
        // A null or empty list leaves creditCard null; otherwise the first row is taken.
        if (!creditCards.isNullOrEmpty()) {
            creditCard = creditCards[0]
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View -> onBackClick(this@SEInputMoneyActivity, v) }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { v: View -> onHelpClick(this@SEInputMoneyActivity, v) }
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_transfer_amount), 2)
        updateTipsText()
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
                    // Text that does not parse as a number leaves amount at 0.0. For example, "150"
                    // gives 150.0 and "150.5" gives 150.5.
                    amount = if(s.isNotEmpty()){
                        s.toString().toDoubleOrNull() ?: 0.0
                    }else{
                        0.0
                    }
                }
            }

        })

        findViewById<Button>(R.id.bt_next).setOnClickListener { v: View -> onNextClick(this@SEInputMoneyActivity, v) }
    }

    /**
     * Returns true after showing a message when the amount is rejected, and false when it may be
     * submitted. Only the emptiness check uses the trimmed input; isNumeric and the comparison are
     * given str itself. Example with minLimit 100.0: "50" is below it, so bankcard_amout_tips is
     * shown with "100.0" and true is returned.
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
        val amountLimit = minLimit
        if (!NumberHelp.isNumeric(str)) {
            showToast(getString(R.string.mobile_amount_invalid))
            return true
        }
        // The comparison is strictly less than, so with minLimit 100.0 an entry of exactly 100 is
        // accepted.
        if (str.trim().toDouble() < amountLimit) {
            val s = getString(R.string.bankcard_amout_tips)
            val chargeErr: String = String.format(s, amountLimit.toString())
            showToast(chargeErr)
            return true
        }
        return false
    }

}
