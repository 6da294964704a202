/*
 * Runs a withdrawal to a bank card: the user enters an amount, picks a card, sees the fee and
 * confirms, and the transfer result opens a pay dialog. Setup reads a cached minimum and the
 * user's balance and wires the listeners. It then fetches the server minimum and, when configPages
 * has a specialTag, the last bank withdrawal, which is used to prefill the card. The amount
 * watcher keeps amount, confirmEnabled and amountError in step with the button, and
 * updateAmountTips redraws the screen from those fields. Confirm runs a fee lookup, then a confirm
 * dialog, then buildWithdrawRequest and the transfer call.
 */
package com.mivevan.juancash.ui.module.cashout

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.EditTextFilters
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.BankCard
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.card.ReceiveAddrBean
import com.mivevan.juancash.bean.card.WithdrawBankReq
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.event.WithdrawSuccessHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.mine.bankcard.DebitCardActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.dialog.TransferConfiramDailog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.StringUtils
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CashOutBankActivity : RequestActivity() {

    /**
     * Holds the last amount that parsed as a number. Both the fee lookup and the request use this
     * value, not the raw text.
     */
    var amount = 0.0
    var bankCard: BankCard? = null
    /**
     * Starts at 3000, is replaced by the cached limit in initListener, and is then replaced by the
     * server limit in loadMinAmount.
     */
    var minAmount = 3000
    /**
     * This object is reused. If a last record is loaded it replaces this object, so fields that
     * buildWithdrawRequest does not set keep that record's values.
     */
    var withdrawReq = WithdrawBankReq()
    var balance = 1000.0
        private set
    /**
     * Has a private setter and is never changed here, so the 1001 branches in onConfirmClick and
     * updateAmountTips always run.
     */
    var withdrawType = 1001
        private set
    /**
     * Mirrors the confirm button so that updateAmountTips can restore its state after the minimum
     * limit loads.
     */
    var confirmEnabled = false
    private var amountError = false
    /**
     * Set from the fee lookup and added to amount for the total shown in the confirm dialog.
     */
    private var fee = 0.0;
    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initListener and the loaders, because they all look views
        // up with findViewById.
        setContentView(R.layout.activity_cash_out_bank)
        initListener()
        loadInitialData()
    }

    override fun clickHide(): Boolean {
        return false
    }

    private fun loadInitialData() {
        loadMinAmount()
        loadLastOutBank()
    }

    /**根据历史订单进行自动填写*/
    private fun loadLastOutBank() {
        // Prefilling happens only when configPages is non-null and its specialTag is non-empty. In
        // every other case the user must pick a card.
        val item = configPages
        if (item != null && !TextUtils.isEmpty(item.specialTag)) {
            LoadDialog.show(this)
            execute(BillRepository.instance.getLastBankCardOutRecord(), object : LoginValidCallback<WithdrawBankReq?>(this@CashOutBankActivity) {

                override fun onSuccess(data: WithdrawBankReq?) {
                    super.onSuccess(data)
                    if (data != null) {
                        withdrawReq = data
                        val addr = withdrawReq.receiveAddress
                        // Rebuilds a BankCard from the last request, reversing
                        // buildWithdrawRequest: line1 and line2 go into remark1 and remark2, and
                        // receiveBankCardNo goes into cardNumber.
                        bankCard = BankCard()
                        if (addr != null) {
                            bankCard?.city = addr.city
                            bankCard?.country = addr.country
                            bankCard?.remark1 = addr.line1
                            bankCard?.remark2 = addr.line2
                            bankCard?.province = addr.province
                            bankCard?.zipCode = addr.zipCode
                        }
                        bankCard?.bankAccountName = data.bankAccountName
                        bankCard?.cardNumber = data.receiveBankCardNo
                        bankCard?.bankAccountNo = data.bankAccountNo
                        bankCard?.bankCode = data.receiveBankCode
                        bankCard?.bankName = data.receiveBankName
                        bankCard?.username = data.receiveName
                        updateCardView()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CashOutBankActivity)
                }
            })
        }
    }

    private fun loadMinAmount() {
        execute(
            TradeRepository.getMinLimit(),
            object : LoginValidCallback<MinLimitAmount?>(this@CashOutBankActivity) {
                override fun onSuccess(data: MinLimitAmount?) {
                    super.onSuccess(data)
                    // A null response falls back to 3000. toInt truncates, so a limit of 2999.9
                    // becomes 2999. The text is then redrawn, but the current input is not
                    // rechecked. onConfirmClick still compares amount with minAmount.
                    minAmount = if (data == null) 3000 else data.bankMinAmount.toInt()
                    updateAmountTips()
                }

                override fun onComplete() {
                    super.onComplete()

                }
            })
    }

    private fun setWithdrawAll(v: View?) {
        // Setting the text runs afterTextChanged, so the full balance goes through the same checks
        // as typed input.
        val amount: String = NumberHelp.getNDec(balance, 2)
        val et = findViewById<EditText>(R.id.et_amount)
        et.setText(amount)
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun openCardSelect(v: View?) {
        // The chosen card comes back in onActivityResult under REQUEST_CODE_SELECT_CARD.
        DebitCardActivity.start(
            this@CashOutBankActivity,
            DebitCardActivity.MODE_SELECT, REQUEST_CODE_SELECT_CARD
        )
    }

    var selectedCardNumber: String = ""
    private fun onConfirmClick(v: View?) {
        if (withdrawType == 1001) {
            // An amount below the minimum returns silently, with no toast. The watcher has already
            // kept confirm disabled in that case.
            if (amount < minAmount.toDouble()) return
            if (bankCard == null) {
                showToast(getString(R.string.msg_please_select_bankcard))
            } else {
                // Does not submit yet. It fetches the fee first, and only the dialog's confirm
                // button calls requestWithdraw.
                showTransferConfirm()
            }
        }
    }

    private fun updateCardView() {
        if (bankCard == null) {
            findViewById<View>(R.id.ll_select_card).visibility = View.GONE
        } else {
            selectedCardNumber = bankCard?.cardNumber ?: ""
            val vCard = findViewById<View>(R.id.ll_select_card)
            vCard.visibility = View.VISIBLE
            if (selectedCardNumber.isNotEmpty()) {
                val number = selectedCardNumber
                // Shows the last four digits. For example, cardNumber "6222001234" with bankName
                // "Bank" gives "Bank(1234)", and with no name it gives "(1234)". An empty number
                // leaves the suffix text unchanged.
                val last4 = number.substring(number.length - 4, number.length)
                val name = bankCard?.bankName
                if (name.isNullOrBlank()) {
                    val tv = findViewById<TextView>(R.id.tv_card_suffix)
                    tv.text = "($last4)"
                } else {
                    val tv = findViewById<TextView>(R.id.tv_card_suffix)
                    tv.text = name + "(" + last4 + ")"
                }
            }
        }
    }

    private fun updateAmountTips() {
        if (withdrawType == 1001) {
            val tips = findViewById<TextView>(R.id.tv_amount_tips)
            tips.visibility = View.VISIBLE
            val tip = getString(R.string.bankcard_amout_tips)
            val amountInputRoot = findViewById<LinearLayout>(R.id.ll_amount_input)
            amountInputRoot.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_withdrawal_all).visibility = View.VISIBLE
            // Fills minAmount into the tip string. This method also runs after the async limit
            // load, so it reapplies the button state and the error/tip visibility from the saved
            // fields instead of recomputing them.
            val tipStr = String.format(tip, minAmount)
            tips.text = tipStr
            findViewById<Button>(R.id.bt_confirm).isEnabled = confirmEnabled
            findViewById<View>(R.id.tv_error_tip).visibility =
                if (amountError) View.VISIBLE else View.GONE
            findViewById<View>(R.id.ll_tips).visibility =
                if (amountError) View.GONE else View.VISIBLE
        }
    }

    private fun initListener() {
        // The cached limit gives the tips a value before the server responds.
        minAmount = TradeCacheHelp.getMinLimit(CachesKey.KEY_BANK_MIN_LIMIT).toInt()
        updateAmountTips()
        // The local balance shadows the field, which is why the field is assigned through this.
        val balance = UserInfo.getInstance().money
        this.balance = balance
        setBalanceTips(balance)
        val btConfirm = findViewById<Button>(R.id.bt_confirm)
        btConfirm.isEnabled = false
        // Limits the input to two decimal places, matching the two decimals that setWithdrawAll
        // writes.
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_amount), 2)
        findViewById<TextView>(R.id.tv_withdrawal_all).setOnClickListener { setWithdrawAll(it) }
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { onBackClick(it) }
        findViewById<View>(R.id.rl_select_card).setOnClickListener { openCardSelect(it) }
        findViewById<View>(R.id.bt_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Blank input or input that is not a number keeps confirm disabled. For example,
            // "3000" and "3000.5" can pass. In those two cases amount keeps its last parsed
            // value and only the button state changes.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isBlank() || s.trim().toString().toDoubleOrNull() == null) {
                        findViewById<Button>(R.id.bt_confirm).isEnabled = false
                    } else {
                        amount = s.trim().toString().toDouble()
                        // For example, with balance 1000, an input of 5000 shows the error tip and
                        // disables confirm. With minimum 3000 and a large enough balance, an input
                        // of 2000 only disables confirm and leaves the error tip as it was.
                        if (this@CashOutBankActivity.balance < amount) {
                            findViewById<Button>(R.id.bt_confirm).isEnabled = false
                            setErrorVisible(true)

                        } else if (amount < minAmount || amount == 0.0) {
                            findViewById<Button>(R.id.bt_confirm).isEnabled = false
                        } else {
                            setErrorVisible(false)
                            findViewById<Button>(R.id.bt_confirm).isEnabled = this@CashOutBankActivity.balance - amount >= 0
                        }
                    }
                    // Read back from the button so that updateAmountTips can restore it after the
                    // limit loads.
                    confirmEnabled = findViewById<Button>(R.id.bt_confirm).isEnabled
                }
            }
        })
    }

    private fun setBalanceTips(balance: Double) {
        val tip = getString(R.string.withdrawal_amount_tips)
        // formatTosepara returns a pair, and only its first part goes into the balance tip.
        val bl = NumberHelp.formatTosepara(balance).first
        val tips = String.format(tip, bl)
        findViewById<TextView>(R.id.tv_withdrawal_tips).text = tips
    }

    private fun buildWithdrawRequest() {
        val bean = ReceiveAddrBean()
        // Missing card fields become empty strings. bankAccountName, bankCode and bankName are
        // copied as they are and may be null.
        bean.city = bankCard?.city ?: ""
        bean.country = bankCard?.country ?: ""
        bean.line1 = bankCard?.remark1 ?: ""
        bean.line2 = bankCard?.remark2 ?: ""
        bean.province = bankCard?.province ?: ""
        bean.zipCode = bankCard?.zipCode ?: ""
        withdrawReq.receiveAddress = bean
        withdrawReq.bankAccountName = bankCard?.bankAccountName
        // Both the card number and the account number pass through StringUtils.getPurCard before
        // they are sent.
        withdrawReq.receiveBankCardNo = StringUtils.getPurCard(bankCard?.cardNumber ?: "")
        withdrawReq.bankAccountNo = StringUtils.getPurCard(bankCard?.bankAccountNo ?: "")
        withdrawReq.receiveBankCode = bankCard?.bankCode
        withdrawReq.receiveBankName = bankCard?.bankName
        withdrawReq.receiveName = bankCard?.username ?: ""
        // Uses the last parsed amount, not the amount captured for the fee lookup.
        withdrawReq.amount = amount
        withdrawReq.userId = UserInfo.getInstance().uid
    }

    private fun setErrorVisible(error: Boolean) {
        // Saved so that updateAmountTips can redraw the same state. The error text and the normal
        // tips are always shown one at a time.
        amountError = error
        if (error) {
            findViewById<View>(R.id.ll_tips).visibility = View.GONE
            findViewById<View>(R.id.tv_error_tip).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tv_error_tip).visibility = View.GONE
            findViewById<View>(R.id.ll_tips).visibility = View.VISIBLE
        }
    }

    private fun showTransferConfirm() {
        LoadDialog.show(this)
        // Captures the amount for the fee call. The dialog text below reads the field again.
        val amount = amount
        val cardNo = bankCard?.cardNumber ?: ""
        execute(
            TradeRepository.transferFee2(amount, cardNo),
            object : LoginValidCallback<String?>(this@CashOutBankActivity) {

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CashOutBankActivity)

                }

                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    // A null fee counts as 0. For example, amount 3000 with fee "15" shows 3000,
                    // 15 and a total of 3015.
                    fee = if (data == null) 0.0 else data.toDouble()
                    val dailog = TransferConfiramDailog(this@CashOutBankActivity)
                    // Only the dialog's confirm action sends the withdrawal.
                    dailog.setListener { requestWithdraw() }
                    dailog.show()

                    dailog.setContent(
                        String.format(
                            resources.getString(R.string.transfer_amount_tips),
                            NumberHelp.getPureDouble(this@CashOutBankActivity.amount.toString() + "")
                        )
                    )
                    dailog.setContent2(
                        String.format(
                            resources.getString(R.string.transfer_fee_tips), NumberHelp.getPureDouble(fee.toString() + "")
                        )
                    )
                    dailog.setContent3(
                        String.format(
                            resources.getString(R.string.transfer_all_amount_tips),
                            NumberHelp.getPureDouble((this@CashOutBankActivity.amount + fee).toString() + "")
                        )
                    )
                    dailog.setLeftBt(getString(R.string.cancel))
                    dailog.setRightBt(getString(R.string.confirm))
                    dailog.setTitle(getString(R.string.transfer_amount))
                }
            })
    }


    private fun requestWithdraw() {
        LoadDialog.show(this)
        // The request must be built right before sending, so it picks up the current card and
        // amount.
        buildWithdrawRequest()
         execute(TradeRepository.transferToBankCard(withdrawReq),object : LoginValidCallback<JSONObject?>(this@CashOutBankActivity) {


                override fun onSuccess(data: JSONObject?) {
                    super.onSuccess(data)
                    // The returned JSON is handed to OpenPayDialogFragment. A null response shows
                    // nothing, and the loading dialog is still dismissed in onComplete.
                    if (data != null) {
                        val fragment = OpenPayDialogFragment.newInstance(data)
                        fragment.setPayCallback(object : PayResultCallback {
                            override fun onPayResult(orderNo: String?, status: Int, result: PayResult?) {
                                // Status 0 closes this screen and -2 closes only the pay dialog.
                                // Any other status leaves both open.
                                when (status) {
                                    0 -> {
                                        finish()
                                    }
                                    -2 -> fragment.dismissAllowingStateLoss()
                                }
                            }
                        })
                        fragment.show(supportFragmentManager, "open-pay")
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CashOutBankActivity)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_CARD && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the card under "key_bank_card". It replaces any card that was
                // prefilled from the last record.
                val serializable: Serializable? = data.getSerializableExtra("key_bank_card")
                if (serializable != null) {
                    bankCard = serializable as BankCard
                    updateCardView()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WithdrawSuccessHolder) {
    }

    companion object {

        /**
         * Ties the card picker started in openCardSelect to its result in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_CARD = 11


    }
}
