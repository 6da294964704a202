/*
 * Collects a cardholder name and account number for a chosen bank, then sends them as a new card.
 * The bank name and code arrive as intent extras through start, and are replaced when the bank
 * picker returns a result to onActivityResult. submit checks both text fields, builds a
 * BankCardBean and runs the add request. On success it posts a BankCardEvent, opens
 * AddFinishActivity and finishes with RESULT_OK, so the caller that used startActivityForResult
 * can react.
 */
package com.mivevan.juancash.ui.module.mine.bankcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TransferApi.BankApi
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.BankCardBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_addcard.*
import org.greenrobot.eventbus.EventBus

class AddMyCardActivity : RequestActivity() {

    /**
     * Shown in tv_bank and sent as the card's bankName; null when no extra was given, in which
     * case the label is blank.
     */
    private var bankName: String? = null
    /**
     * Sent as the card's bankCode. The "" default is overwritten in onInit by getStringExtra, so
     * it can become null.
     */
    private var productId: String? = ""


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_addcard)

        bankName = intent.getStringExtra("BANK_NAME")
        productId = intent.getStringExtra("PRODUCT_ID")
        tv_bank.text = bankName ?: ""

        btn.setOnClickListener { v ->
            onSubmitClick(v)
        }

        tv_bank.setOnClickListener { v ->
            onBankClick(v)
        }

        focusAndShowKeyboard()
    }

    private fun onSubmitClick(v: View?) {
        submit()
    }

    private fun onBankClick(v: View) {
        // Uses the same request code that onActivityResult checks, so a bank picked here replaces
        // the current one.
        ChooseCardActivity.start(this, true, BankCardListFragment.chooseBankRequestCode(), 2, "ONLINE_BANK_AND_EWALLET", true)
    }

    /**
     * tv_holder is made focusable before requestFocus, so the field can take focus and the delayed
     * showSoftInput has a focused view to act on.
     */
    private fun focusAndShowKeyboard() {
        tv_holder.isFocusable = true
        tv_holder.isFocusableInTouchMode = true
        tv_holder.requestFocus()
        // The soft keyboard is shown after a delay so the focused field is ready for input
        DelayUtils.delayAction(object : DelayUtils.IDelayListener {
            override fun onExecute() {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(tv_holder, 0)
            }
        })
    }

    /**
     * Stops at the first empty field with a toast, so no request is sent until both name and
     * number are filled. The bank is not checked, so bankCode and bankName may still be null.
     */
    private fun submit() {
        if (TextUtils.isEmpty(tv_holder.text.toString())) {
            showToast(getString(R.string.please_enter_cardholder_name))
            return
        }

        if (TextUtils.isEmpty(et_number.text.toString())) {
            showToast(getString(R.string.please_enter_account_number))
            return
        }

        val bean = BankCardBean()
        bean.bankAccountName = tv_holder.text.toString()
        bean.bankCode = productId
        bean.bankName = bankName
        // The number is read through the field's bankCardText property rather than its plain text.
        bean.bankAccountNo = et_number.bankCardText.toString()
        bean.uid = UserInfo.getInstance().uid

        // Only onSuccess is overridden, and it calls super first, so failures follow the base
        // callback.
        execute(BankApi.addBankCard(bean), LoginValidCallback.wrap<BankCardBean>(this, object : LoginValidCallback<BankCardBean>(this@AddMyCardActivity) {

            override fun onSuccess(card: BankCardBean?) {
                super.onSuccess(card)
                showToast(getString(R.string.addsuccess))
                EventBus.getDefault().post(BankCardEvent(card))
                startActivity(Intent(this@AddMyCardActivity, AddFinishActivity::class.java))
                // The result is set before finish so it reaches the caller, while
                // AddFinishActivity has already been started on top.
                setResult(RESULT_OK)
                finish()
            }
        }))
    }

    /**
     * Only a RESULT_OK reply to the picker request changes the bank; a cancelled pick keeps the
     * old one. Both values are overwritten together, so a reply missing an extra sets that value
     * to null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == BankCardListFragment.chooseBankRequestCode() && resultCode == Activity.RESULT_OK) {
            bankName = data?.getStringExtra("BANK_NAME")
            productId = data?.getStringExtra("PRODUCT_ID")
            tv_bank.text = bankName ?: ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * Launches for a result, so the caller receives RESULT_OK after a successful add.
         */
        fun start(activity: RequestActivity, bankCardName: String, productId: String, requestCode: Int) {

            val intent = Intent(activity, AddMyCardActivity::class.java)
            intent.putExtra("BANK_NAME", bankCardName)
            intent.putExtra("PRODUCT_ID", productId)

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
