/*
 * Collects a bank-card transfer from the form, fetches its fee, asks the user to confirm, then
 * sends the withdrawal and hands the server's reply to a pay dialog. Tapping confirm runs
 * onConfirmClicked, requestTransferFee, showFeeConfirm, submitTransfer and buildWithdrawRequest in
 * that order, and each step reads et_amount again instead of passing the amount along. The bank
 * popup, the country picker and the recent-payee screen feed curBank and paramsCountry, which the
 * request reads only when it is built. transferFee and minAmount are shared fields, written before
 * the dialog and submit steps read them.
 */
package com.mivevan.juancash.ui.module.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.ListPopupWindow

import app.validation.FormValidator

import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.Bank
import com.mivevan.juancash.bean.card.PayeeData
import com.mivevan.juancash.bean.card.ReceiveAddrBean
import com.mivevan.juancash.bean.card.WithdrawBankReq
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.dialog.TransferConfiramDailog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import kotlinx.android.synthetic.main.transfer_to_bank_card.*

class Transfer2BankCardActivity : RequestActivity() {

    // Set to an empty Bank by loadBankList, then replaced by a popup pick or a recent payee;
    // buildWithdrawRequest copies its code and name into the request.
    lateinit var curBank: Bank
    private lateinit var banks: ArrayList<Bank>
    // Sent as receiveAddress.country; onInit sets "Philippines", and a country pick replaces it
    // with the country's English name whatever language the label shows.
    lateinit var paramsCountry: String
    // Stays null until the bank list loads with at least one entry, so tapping rl_bank before then
    // does nothing.
    var popupWindow: ListPopupWindow? = null
    // Written by requestTransferFee just before showFeeConfirm reads it.
    var transferFee = 0.0

    // submitTransfer treats a null value as 0.0.
    private var minAmount: Double? = null

    companion object launcher {
        /**
         * Request code for RecentlyTransferActivity; the country picker uses the literal 122, and
         * onActivityResult tells the two results apart by these values.
         */
        private val RECENT_TRANSFER_REQUEST = 123

        /**
         * The minimum amount per transfer travels under "KEY_TRANSFER_MIN_AMOUNT", which initView reads
         * back into minAmount.
         */
        fun start(context: Context, minAmount: Double) {
            val intent = Intent()
            intent.putExtra("KEY_TRANSFER_MIN_AMOUNT", minAmount)
            intent.setClass(context, Transfer2BankCardActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun requestTransferFee() {
        var amount = et_amount.text.toString().toDouble()
        val account = et_account_no.bankCardText
        // Asks the server for the fee of this amount to this account; showFeeConfirm runs only
        // when the call succeeds.
        execute(TradeRepository.transferFee2(amount, account), object : LoginValidCallback<String>(this@Transfer2BankCardActivity) {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // The fee arrives as text, so "2.5" becomes 2.5, and a null reply counts as 0.0.
                transferFee = t?.toDouble() ?: 0.0
                showFeeConfirm()
            }
        })
    }

    // Builds the withdrawal from the form fields, curBank and paramsCountry; only submitTransfer
    // calls it, after the minimum check.
    private fun buildWithdrawRequest(): WithdrawBankReq {
        val ct = System.currentTimeMillis()
        val req = WithdrawBankReq()

        // Empty instructions are sent as "-", so introduce is never empty.
        req.introduce = if (!TextUtils.isEmpty(et_instructions.text.toString())) et_instructions.text.toString() else "-"

        val receiveAddress = ReceiveAddrBean()
        receiveAddress.city = et_city.text.toString()
        receiveAddress.country = paramsCountry
        receiveAddress.line1 = et_line1.text.toString()
        receiveAddress.line2 = et_line2.text.toString()
        receiveAddress.province = et_province.text.toString()
        receiveAddress.zipCode = et_zip_code.text.toString()
        req.receiveAddress = receiveAddress

        req.bankAccountName = et_account_name.text.toString()
        req.bankAccountNo = et_account_no.bankCardText

        req.receiveBankCardNo = et_card_number.bankCardText
        // Before any pick these come from the empty Bank made by loadBankList.
        req.receiveBankCode = curBank.bankCode
        req.receiveBankName = curBank.bankName
        req.receiveName = et_card_hold.text.toString()

        // Parsed again here, after submitTransfer has already checked this value against
        // minAmount.
        req.amount = et_amount.text.toString().toDouble()

        return req
    }

    // Fetches the banks offered for the current amount and builds the selection popup from them.
    private fun loadBankList() {

        // An empty Bank stands in until the user picks from the popup or a recent payee, so bankCode and bankName
        // come from Bank() until then.
        curBank = Bank()

        banks = arrayListOf<Bank>()
        // Runs from initView, so the amount is whatever et_amount holds at start; an empty field
        // sends 0.0.
        val amount = if (TextUtils.isEmpty(et_amount.text.toString())) 0.0 else et_amount.text.toString().toDouble()
        execute(TradeRepository.getBanks2(amount), object : LoginValidCallback<List<Bank>>(this@Transfer2BankCardActivity) {
            override fun onSuccess(t: List<Bank>?) {
                super.onSuccess(t)
                // A null or empty list leaves popupWindow null, so no bank can be picked from the
                // popup.
                if (t != null && t.isNotEmpty()) {
                    banks.addAll(t)
                    // Picking an entry makes it curBank, shows its name in tv_bank, which
                    // FormValidator watches, and closes the popup.
                    popupWindow = CommonPopUtil.getCommonPopWin(this@Transfer2BankCardActivity, rl_bank, banks) { data ->
                        run {
                            data as Bank
                            curBank = data
                            tv_bank.text = data.bankName
                            popupWindow?.dismiss()

                        }
                    }
                }
            }
        })
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    private fun reserved() {

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onBankSelectClicked(view: View) {

        popupWindow?.show()

    }

    private fun onRecentClicked(view: View) {
        RecentlyTransferActivity.start(this, RECENT_TRANSFER_REQUEST)
    }

    private fun onCountryClicked(view: View) {
        val intent = Intent(this, PickUsualActivity::class.java)
        startActivityForResult(intent, 122)
    }

    private fun onConfirmClicked(view: View) {
        // Only emptiness is checked here; the fee, confirm and submit steps each parse the amount
        // again.
        if (TextUtils.isEmpty(et_amount.text.toString())) {
            Toast.makeText(this, getString(R.string.enter_transfer_amount), Toast.LENGTH_SHORT).show()
        } else requestTransferFee()

    }

    private fun onTransferAllClicked(view: View) {
        // Fills the amount with the user's balance formatted to two decimals by
        // NumberHelp.getNDec.
        et_amount.setText(NumberHelp.getNDec(UserInfo.getInstance().money, 2))
    }

    private fun initListener() {

        title_bar.setBackListener { onBackClicked(it) }

        rl_bank.setOnClickListener { onBankSelectClicked(it) }

        iv_head.setOnClickListener { onRecentClicked(it) }

        tv_select_country.setOnClickListener { onCountryClicked(it) }

        button_confirm.setOnClickListener { onConfirmClicked(it) }

        // The confirm button is enabled only while all these fields are filled in
        FormValidator.bindValidation(arrayListOf(et_card_hold,
                tv_bank,
                et_card_number,
                et_line1,
                et_city,
                et_province,
                et_zip_code,
                et_account_name,
                et_account_no,
                et_amount
        ), button_confirm as Button)

        transfer_all.setOnClickListener { onTransferAllClicked(it) }
    }

    private fun initView() {
        et_card_number.setMaxLength(23)
        et_account_no.setMaxLength(22)
        balance.text = getString(R.string.juan_balance) + NumberHelp.getNDec(UserInfo.getInstance().money, 2)

        // With no extra the minimum is 0.0, so submitTransfer lets every amount through.
        minAmount = intent?.getDoubleExtra("KEY_TRANSFER_MIN_AMOUNT", 0.0)
        // The same seven11_limit text is reused as the toast when submitTransfer rejects an amount
        // below minAmount.
        tv_month_limit.text = String.format(getString(R.string.seven11_limit), minAmount)
        loadBankList()

        // Confirm button visibility follows this listener: gone on onHide, visible on onShow.
        setWindowListener(object : AndroidWorkaround.WindowListener {
            override fun onHide() {
                button_confirm.visibility = View.GONE
            }

            override fun onShow() {
                button_confirm.visibility = View.VISIBLE
            }

        })

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties it uses
        // need it.
        setContentView(R.layout.transfer_to_bank_card)

        // Default before any pick; it must be set before a request is built, since paramsCountry
        // is lateinit.
        paramsCountry = "Philippines"

        // initView runs loadBankList, which gives curBank its first value before initListener lets
        // the user act.
        initView()
        initListener()
        reserved()

    }

    private fun showFeeConfirm() {

        var amount = et_amount.text.toString().toDouble()
        // Confirming in this dialog is the only path to submitTransfer.
        var dailog = TransferConfiramDailog(this)

        dailog.setListener {
            submitTransfer()
        }
        dailog.show()

        dailog.setContent(String.format(getString(R.string.transfer_amount_tips), amount.toString()))
        dailog.setContent2(String.format(getString(R.string.transfer_fee_tips), transferFee))
        // The total shown is amount plus fee, so 100.0 and a fee of 2.5 display as "102.5".
        dailog.setContent3(String.format(getString(R.string.transfer_all_amount_tips), (amount + transferFee).toString()))
        dailog.setLeftBt(getString(R.string.cancel))
        dailog.setRightBt(getString(R.string.confirm))
        dailog.setTitle(getString(R.string.title_transfer_confirm))
    }

    // Runs from the fee dialog's confirm button and sends the transfer once the minimum is met.
    private fun submitTransfer() {
        var amount = et_amount.text.toString().toDouble()
        // Reject amounts under the minimum per transfer
        if (amount < minAmount ?: 0.0) {

            // With minAmount 50.0, an amount of 30.0 shows the limit toast and nothing is sent.
            Toast.makeText(this, String.format(getString(R.string.seven11_limit), minAmount), Toast.LENGTH_LONG).show()
            return
        }
        val req = buildWithdrawRequest()
        // On success the server's JSON opens OpenPayDialogFragment, tagged "open-pay", to carry on
        // the payment.
        execute(TradeRepository.transferToBankCard(req), object : LoginValidCallback<JSONObject>(this@Transfer2BankCardActivity) {
            override fun onSuccess(t: JSONObject?) {
                super.onSuccess(t)
                t?.let {
                    val fragment = OpenPayDialogFragment.newInstance(t)
                    fragment.setPayCallback(object : PayResultCallback {
                        override fun onPayResult(dialogTag: String, errorCode: Int, payResult: PayResult?) {
                            // -2 closes the pay dialog and keeps this form open, 0 closes this
                            // screen, and any other code changes nothing here.
                            when (errorCode) {

                                -2 -> fragment.dismissAllowingStateLoss()
                                0 -> finish()
                            }
                        }

                    })
                    fragment.show(supportFragmentManager, "open-pay")
                }
            }

            override fun onComplete() {
                super.onComplete()
                // Dismisses the loading dialog when the transfer call completes.
                LoadDialog.dismiss(this@Transfer2BankCardActivity)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, leaving the form as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 122) {
                if (data != null) {
                    // CountryTypeReference lets fastjson build a Country from the picker's
                    // "country" JSON extra.
                    val country = FastJsonUtils.fromJson(data.getStringExtra("country"), CountryTypeReference())
                    // The label follows the app language, but paramsCountry always takes enName.
                    if (JuanCashLanguageUtils.isZh(this)) {
                        tv_select_country.text = country.zhName
                    } else {
                        tv_select_country.text = country.enName
                    }
                    paramsCountry = country.enName


                }
            }
            else if (requestCode == RECENT_TRANSFER_REQUEST) {
                if (data != null) {
                    // When payeeData is null the fields below are set to null.
                    var payeeData = data.getParcelableExtra(RecentlyTransferActivity.getPayDataKey()) as PayeeData?

                    et_card_hold.setText(payeeData?.receiveName)
                    tv_bank.text = payeeData?.receiveBankName
                    // Rebuilds curBank from the payee so the request sends the payee's bank code
                    // and name instead of an earlier popup pick.
                    curBank = Bank().apply { bankCode = payeeData?.receiveBankCode; bankName = payeeData?.receiveBankName }
                    et_card_number.setText(payeeData?.receiveBankCardNo)
                }
            }
        }
    }


}
