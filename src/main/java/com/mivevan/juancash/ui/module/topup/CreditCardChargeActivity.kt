/*
 * Charges a credit card for an amount passed in through the intent and shows the holder, masked
 * expiry and billing details as read-only rows. Confirm builds a PayPassDialog, and once a
 * password is entered, charge sends the card, amount and password through
 * TradeRepository.creditRecharge2. On success the card is saved to the local database and the
 * success screen opens with the order. The new balance is then posted on EventBus and this screen
 * finishes.
 */
package com.mivevan.juancash.ui.module.topup

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.successes.PaymentSuccessActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.TabTextView
import com.mivevan.juancash.ui.view.text.BankCardTextView
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import org.greenrobot.eventbus.EventBus

class CreditCardChargeActivity : RequestActivity() {
    var payDialog: PayPassDialog? = null
        private set
    private var amount = 0.0
    lateinit var creditCard: CreditCard

    /***
     * 充值
     */
    private fun showPayDialog() {
        // A new dialog is built on each confirm tap and replaces the reference held in payDialog.
        payDialog = PayPassDialog(this)
        payDialog?.payPassView?.setType(resources.getString(R.string.transfer))
        payDialog?.payPassView?.setMoney(amount.toString())
        payDialog?.payPassView?.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                payDialog?.dismiss()
            }

            override fun onPasswordEntered(passContent: String) {
                // The loading dialog is shown before the request and closed in both onSuccess and
                // onComplete.
                LoadDialog.show(this@CreditCardChargeActivity)
                charge(passContent)
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        showPayDialog()
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackClick(it) }
        findViewById<Button>(R.id.bt_confirm).setOnClickListener { onConfirmClick(it) }
    }

    private fun initView() {
        findViewById<TabTextView>(R.id.tab_amount).setRightTxt(amount.toString())
        findViewById<TabTextView>(R.id.tab_card_holder).setRightTxt(creditCard.firstName + " " + creditCard.lastName)
        findViewById<BankCardTextView>(R.id.tab_card_no).setCardText(creditCard.realNum)
        findViewById<TabTextView>(R.id.tab_date).setRightTxt("**/" + creditCard.expirationYear)
        // Kotlin's toString on a null value gives the text null, so missing address fields show
        // that word.
        findViewById<TabTextView>(R.id.tab_street).setRightTxt(creditCard.street1.toString())
        findViewById<TabTextView>(R.id.tab_city).setRightTxt(creditCard.city.toString())
        findViewById<TabTextView>(R.id.tab_state).setRightTxt(creditCard.state.toString())
        findViewById<TabTextView>(R.id.tab_country).setRightTxt(creditCard.country.toString())
        findViewById<TabTextView>(R.id.tab_zip).setRightTxt(creditCard.postalCode.toString())
        findViewById<TabTextView>(R.id.tab_email).setRightTxt(creditCard.email.toString())
    }

    fun charge(passContent: String) {
        execute(TradeRepository.creditRecharge2(creditCard, amount, passContent), object : LoginValidCallback<OrderData>(this@CreditCardChargeActivity) {
            override fun onSuccess(orderData: OrderData?) {
                super.onSuccess(orderData)
                //充值成功
                LoadDialog.dismiss(this@CreditCardChargeActivity)
                payDialog?.dismiss()
                // The card is stored locally only here, after the charge succeeds, never when it
                // fails.
                JuanDataBase.getInstance(this@CreditCardChargeActivity).getCreditCardDao().insert(creditCard)
                PaymentSuccessActivity.launchWithOrder(this@CreditCardChargeActivity, orderData)
                //刷新用户余额
                EventBus.getDefault().post(ValueHolder(orderData?.userNewMoney ?: 0.0))

                finish()
            }

            // Dismissing here as well covers paths that end in onComplete without passing through
            // onSuccess.
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@CreditCardChargeActivity)
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_credit_card_charge)
        amount = intent.getDoubleExtra(EXTRA_CHARGE_MONEY, 0.0)
        // initView reads the lateinit card, so this must run before it, and a missing extra makes
        // the cast throw.
        creditCard = intent.getSerializableExtra(EXTRA_CREDIT_CARD) as CreditCard
        initView()
        initListener()
    }

    companion object {
        private const val EXTRA_CREDIT_CARD = "key_Credit_card"
        private const val EXTRA_CHARGE_MONEY = "key_charge_money"
    }
}
