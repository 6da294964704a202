/*
 * Collects an amount for an offline remittance, checks it against a minimum, and passes it to
 * OfflineRemittanceActivity. The minimum first comes from TradeCacheHelp in initListener and is
 * then replaced by the server value in loadMinLimit. limitTips is rebuilt each time, so the toast
 * and the tips text follow minLimit. A TextWatcher keeps amount in step with the field, and the
 * next button reads amount only after checkAmount passes. onInit must copy configPages into title
 * and pageId before initListener, which writes title into tv_title and passes pageId to the
 * explain link.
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
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.db.CreditCardDao
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.credit.MyCreditActivity
import com.mivevan.juancash.ui.module.topup.remittance.OfflineRemittanceActivity
import com.mivevan.juancash.ui.module.topup.remittance.record.RemittanceHistoryActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

class REMITTANCEInputMoneyActivity: RequestActivity() {

    private var limitTips: String = ""
    /**
     * Defaults to 1.0 but is overwritten from the cache in initListener before any input can be
     * checked.
     */
    var minLimit: Double = 1.0
    /**
     * Holds the last parsed field value; empty text, or text that does not parse as a Double,
     * leaves 0.0.
     */
    var amount: Double = 0.0
    var pageId = 0
    private var title: String = ""
    lateinit var creditCardDao: CreditCardDao

    companion object {

        private val KEY_ID = "key_id"
        private val KEY_ORDER_ID = "key_order_id"
        private val REQUEST_CODE_CREDIT = 123
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_remittance_input_money)
        configPages?.let {
            title = it.name
            pageId = it.id
        }
        setNonTranslucentColor(com.luck.picture.lib.R.color.bckWhite2)
        initListener()
        // Runs after initListener, so its generic hint replaces the cached limit tips until
        // loadMinLimit succeeds. If that request fails or returns null, the generic hint stays.
        initRechargeHint()
        loadMinLimit()
    }

    private fun loadMinLimit() {
        // Fetch the offline remittance minimum amount from the server.
        execute(
            TradeRepository.getMinLimit(),
            LoginValidCallback.wrap(this, object : LoginValidCallback<MinLimitAmount>(this@REMITTANCEInputMoneyActivity) {
                override fun onSuccess(data: MinLimitAmount?) {
                    super.onSuccess(data)
                    if (data != null) {
                        // Only a non-null response changes the minimum; otherwise the cached value
                        // set in initListener remains.
                        minLimit = data.offlineRemittanceMinAmount
                        limitTips = String.format(getString(R.string.seven11_limit), minLimit)
                        showTips()
                    }
                }
            })
        )
    }

    private fun initRechargeHint() {
        findViewById<ImageView>(R.id.iv_recharge_card).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_recharge_card).setImageResource(R.mipmap.ic_recharge_card_hint)
        setAmountHidden(false)
        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips).text = getString(R.string.cash_in_input_money_limit)
    }

    /**
     * Returns true when the amount is rejected, after showing a toast, and false when it may be
     * used; the next button proceeds only on false.
     */
    private fun checkAmount(): Boolean {
        val money = findViewById<EditText>(R.id.et_transfer_amount).text.toString()
        var first = 0
        var end = money.length - 1
        var starting = true
        // Manual trim that skips characters at or below space, first moving first forward and then
        // moving end backward, and stops at the first non-blank from each side. For example, "
        // 12.5 " ends with first 1 and end 4, giving "12.5". An all-blank string leaves first
        // above end and gives an empty result.
        while (first <= end) {
            val c: Char = if (starting) money[first] else money[end]
            if (c <= ' ') {
                if (starting) first++
                else end--
            } else {
                if (starting) {
                    starting = false
                } else {
                    break
                }
            }
        }
        val due = money!!.subSequence(first, end + 1).toString()
        if (TextUtils.isEmpty(due)) {
            Toast.makeText(this, R.string.amount_null_tips, Toast.LENGTH_LONG).show()
            return true
        }
        // Text that does not parse counts as 0.0 here, so it falls through to the isNumeric check,
        // which receives the untrimmed text.
        if ((money!!.trim().toDoubleOrNull() ?: 0.0) < 0) {
            val tip = String.format(getString(R.string.bankcard_amout_tips), 0.0.toString())
            showToast(tip)
            return true
        } else if (!NumberHelp.isNumeric(money)) {
            showToast(getString(R.string.amount_must_be_int))
            return true
        } else if (money!!.trim().toDouble() < minLimit) {
            // Amount below the minimum limit
            showToast(limitTips)
            return true
        }
        return false
    }

    private fun setAmountHidden(hidden: Boolean) {
        // All three amount views share one visibility, so passing false shows them together.
        findViewById<LinearLayout>(R.id.ll_amount).visibility = if (hidden) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_amount).visibility = if (hidden) View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_money_divide).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    private fun initListener() {
        minLimit = TradeCacheHelp.getMinLimit(CachesKey.KEY_REMITTANCE_MIN_LIMIT)
        limitTips = String.format(getString(R.string.seven11_limit), minLimit)
        creditCardDao = JuanDataBase.getInstance(this).creditCardDao
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_recharge_card).setOnClickListener { RemittanceHistoryActivity.start(this) }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener { CashRecordRepository.openCashExplain(this, pageId)}
        findViewById<RelativeLayout>(R.id.ll_select_credit_card).setOnClickListener { MyCreditActivity.start(this, REQUEST_CODE_CREDIT) }
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_transfer_amount), 2)
        showTips()
        findViewById<EditText>(R.id.et_transfer_amount).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // A null Editable leaves amount unchanged, and unparseable text such as a lone
                    // dot yields 0.0.
                    amount = if (s.isNotEmpty()) s.toString().toDoubleOrNull() ?: 0.0 else 0.0
                }
            }
        })
        // On success it starts OfflineRemittanceActivity with the watched amount, not with the
        // trimmed text that checkAmount validated.
        findViewById<Button>(R.id.bt_next).clickWithTrigger(800L) {
            if (!checkAmount()) {
                 OfflineRemittanceActivity.start(this, amount)
            }

        }
    }

    /**
     * Called from initListener with the cached minimum and from loadMinLimit with the server one.
     */
    private fun showTips() {
        findViewById<TextView>(R.id.tv_tips).text = limitTips
    }
}
