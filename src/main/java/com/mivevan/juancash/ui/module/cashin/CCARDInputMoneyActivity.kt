/*
 * Lets the user top up their balance from a credit card. The user enters an amount, picks a card
 * and confirms with a payment password, then the order is submitted. onInit sets up the views,
 * defaults the card to the first one in the local card table and the minimum to a cached value,
 * then asks the server for the minimum. "Next" requires a card and an amount at least the minimum
 * before it builds PayPassDialog. The entered password goes to submitOrder, whose success stores
 * the card, opens the success screen, posts the new balance on EventBus and closes. A card picked
 * in MyCreditActivity comes back through onActivityResult.
 */
package com.mivevan.juancash.ui.module.cashin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.framework.logger.EditTextFilters
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.db.CreditCardDao
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.credit.CreditCardListFragment
import com.mivevan.juancash.ui.module.mine.credit.MyCreditActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.successes.PaymentSuccessActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.EventBus

class CCARDInputMoneyActivity : RequestActivity() {
    /**
     * Kept in step with the amount field by the text watcher, and 0.0 when the field is empty or
     * unparsable.
     */
    var amount = 0.0
    /**
     * Set first from the cache in initListener, then replaced by the server value when
     * loadMinLimit succeeds.
     */
    var minAmount = 0.0
    lateinit var creditCardDao: CreditCardDao
    /**
     * Stays null while no card is stored or picked, and "next" then shows the no-card toast.
     */
    var creditCard: CreditCard? = null
    /**
     * In this code it is only restored from and saved to the instance-state bundle.
     */
    private var orderId: Long = 0
    var configPagesId = 0
        private set
    var payDialog: PayPassDialog? = null
        private set
    /**
     * Replaced by the cached rate in initListener.
     */
    private var wechatRate = 7.25
    private var title: String = ""
    /**
     * Builds a new dialog on each call and keeps it in payDialog so that a successful submitOrder
     * can dismiss it. The dialog shows the raw field text, while the submitted amount is the
     * parsed value.
     */
    private fun showPayPassDialog() {
        payDialog = PayPassDialog(this)
        payDialog?.payPassView?.setType(resources.getString(R.string.credit_card_cash_in))

        payDialog?.payPassView?.setMoney(
            (findViewById<View>(R.id.et_transfer_amount) as EditText).text.toString()
        )

        payDialog?.payPassView?.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                payDialog?.dismiss()
            }

            // The loading dialog shown here is dismissed in submitOrder's onSuccess and
            // onComplete.
            override fun onPasswordEntered(passContent: String) {
                LoadDialog.show(this@CCARDInputMoneyActivity)
                submitOrder(passContent)
            }
        })
    }

    /**
     * A null response leaves the cached minimum in place.
     */
    private fun loadMinLimit() {
        execute(
            TradeRepository.getMinLimit(),
            LoginValidCallback.wrap(
                this,
                object : LoginValidCallback<MinLimitAmount>(this@CCARDInputMoneyActivity) {
                    override fun onSuccess(amount: MinLimitAmount?) {
                        super.onSuccess(amount)
                        if (amount != null) {
                            minAmount = amount.creditRechargeMinAmount
                            updateAmountTips()
                        }
                    }
                })
        )
    }

    /**
     * initListener runs first, so the tip text set here replaces the cached-minimum tip until
     * loadMinLimit's success writes the server minimum over it.
     */
    private fun initTips() {
        setAmountHidden(false)
        findViewById<View>(R.id.tv_tips).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_tips) as TextView).text =
            getString(R.string.credit_card_bind_tips3)
        findViewById<View>(R.id.ll_select_credit_card).visibility = View.VISIBLE
    }

    private fun showLastNumber() {
        // Shows the last four characters of the card number in parentheses; a number ending 1234
        // shows "(1234)".
        if (creditCard != null) {
            (findViewById<View>(R.id.tv_last_number) as TextView).text =
                "(" + creditCard!!.realNum?.takeLast(4) + ")"
        }
    }

    private fun updateAmountTips() {
        val string = getString(R.string.bankcard_amout_tips)
        // A minimum of 100.0 fills the format with "100.0", since Double.toString keeps one
        // decimal place.
        val format: String = java.lang.String.format(string, minAmount.toString())
        (findViewById<View>(R.id.tv_tips) as TextView).text = format
    }

    private fun setAmountHidden(hidden: Boolean) {
        findViewById<View>(R.id.ll_amount).visibility = if (hidden) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_amount).visibility = if (hidden) View.GONE else View.VISIBLE
        findViewById<View>(R.id.v_money_divide).visibility =
            if (!hidden) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        wechatRate = TradeCacheHelp.getWechatRate(7, 1)
        minAmount = TradeCacheHelp.getMinLimit(CachesKey.KEY_CREDIT_RECHARGE_MIN_LIMIT)
        creditCardDao = JuanDataBase.getInstance(this).creditCardDao
        // The first stored card becomes the default, and a null or empty list leaves creditCard
        // null.
        val cardList = creditCardDao.all
        if (cardList != null && cardList.size > 0) {
            creditCard = cardList!![0]
        }

        (findViewById<View>(R.id.tv_title) as TextView).text = title
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_right).setOnClickListener {
            CashRecordRepository.openCashExplain(
                this,
                configPagesId
            )
        }
        EditTextFilters.setDecimalFilter(
            findViewById(R.id.et_transfer_amount), 2
        )
        updateAmountTips()
        (findViewById<View>(R.id.et_transfer_amount) as EditText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // Text that does not parse, such as a lone ".", gives 0.0, which fails the
                        // minimum check unless the minimum is 0.
                        amount = if (s.length > 0) s.toString().toDoubleOrNull() ?: 0.0 else 0.0
                    }
                }
            })
        findViewById<View>(R.id.ll_select_credit_card).setOnClickListener {
            MyCreditActivity.start(
                this,
                requestCreditCard
            )
        }
        findViewById<View>(R.id.bt_next).setOnClickListener {
            // Repeated quick taps are dropped, so a single press builds only one dialog.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val toast: String
            if (creditCard != null) {
                // An amount equal to the minimum passes. With a minimum of 100.0, 100.00 opens the
                // dialog and 99.99 toasts the minimum tip.
                if (amount >= minAmount) {
                    showPayPassDialog()
                    return@setOnClickListener
                }

                val string = getString(R.string.bankcard_amout_tips)
                toast = java.lang.String.format(string, minAmount.toString())
            } else {
                toast = getString(R.string.tips_no_credit_card)
            }

            showToast(toast)
        }
    }

    fun submitOrder(passContent: String) {
        if (creditCard != null) {
            execute(
                TradeRepository.creditRecharge2(
                    creditCard!!, amount, passContent
                ),
                LoginValidCallback.wrap(
                    this,
                    object : LoginValidCallback<OrderData>(this@CCARDInputMoneyActivity) {
                        override fun onSuccess(data: OrderData?) {
                            super.onSuccess(data)
                            LoadDialog.dismiss(this@CCARDInputMoneyActivity)
                            payDialog?.dismiss()
                            // Stores the card that was used in the local card table, which
                            // initListener reads from on later visits.
                            JuanDataBase.getInstance(this@CCARDInputMoneyActivity).creditCardDao.insert(creditCard)
                            PaymentSuccessActivity.launchWithOrder(
                                this@CCARDInputMoneyActivity,
                                data
                            )
                            val userNewMoney = data?.userNewMoney
                            EventBus.getDefault()
                                .post(ValueHolder(userNewMoney ?: 0.toDouble()))
                            finish()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Dismissing here as well as in onSuccess clears the loading dialog
                            // once the request completes.
                            LoadDialog.dismiss(this@CCARDInputMoneyActivity)
                        }
                    })
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the picker with a non-null card replaces the selection, so backing
        // out keeps the current card.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCreditCard == requestCode) {
                val card =
                    data?.getSerializableExtra(CreditCardListFragment.KEY_SELECT_CARD) as CreditCard?
                if (card != null) {
                    creditCard = card
                    showLastNumber()
                }
            }
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_credit_card_input_money)
        // Without page config, the title stays empty and the id stays 0. That id is what the right
        // icon passes to the explanation screen.
        if (configPages != null) {
            title = configPages.name
            configPagesId = configPages.id
        }
        // initListener must run before initTips and loadMinLimit, because it loads the cached
        // minimum and card that those steps depend on.
        initListener()
        setNonTranslucentColor(R.color.bckWhite2)
        initTips()
        loadMinLimit()
        // The bundle is non-null only when the activity is recreated, so orderId stays 0 on a
        // fresh start.
        if (bundle != null) {
            orderId = bundle.getLong(orderIdKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(orderIdKey, orderId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The request code that onActivityResult matches to recognise the card picker's reply.
         */
        private const val requestCreditCard = 123
        private const val keyId = "key_id"
        private const val orderIdKey = "key_order_id"
    }
}
