/*
 * Starts a transfer to a user found by the text typed into et_transfer_amount. That text is kept
 * as phoneNumber, and the next button looks it up with UserSearchRepository.searchUser2. A found
 * JContact opens TransferActivity. The contact icon opens FullContractActivity instead. During
 * setup the input gets focus, and 300 ms later a Timer asks for the soft keyboard.
 */
package com.mivevan.juancash.ui.module.transfer.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserSearchRepository
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.contact.FullContractActivity
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.net.LoginValidCallback
import java.util.Timer
import java.util.TimerTask

class Transfer2ContractActivity : RequestActivity() {

    /**
     * Replaced on every text change. A null or empty value stops fetchContact before any request
     * is sent.
     */
    private var phoneNumber: String? = ""

    companion object {
        fun start(context: Context) {
            val i = Intent()
            i.setClass(context, Transfer2ContractActivity::class.java)
            context.startActivity(i)
        }
    }

    fun setPhoneNumber(number: String?) {
        phoneNumber = number
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_transfer2contracts)
        initListener()
    }

    private fun onContactClicked() {
        FullContractActivity.start(this, "from--to--do")
    }

    private fun onNextClicked() {
        fetchContact()
    }

    private fun fetchContact() {
        // Blank input sends nothing, so pressing next has no effect.
        if (phoneNumber.isNullOrEmpty()) {
            return
        }
        phoneNumber?.let { number ->
            execute(UserSearchRepository.searchUser2(number), object : LoginValidCallback<JContact>(this@Transfer2ContractActivity) {
                // A null contact opens no screen. Otherwise TransferActivity gets the receipt code
                // url, the source tag AddressBook and the contact itself.
                override fun onSuccess(data: JContact?) {
                    super.onSuccess(data)
                    data?.let {
                        TransferActivity.startWithContact(this@Transfer2ContractActivity, it.receiptCodeUrl, "AddressBook", it)
                    }
                }
            })
        }
    }

    private fun focusAmountInput() {
        val etTransferAmount = findViewById<EditText>(R.id.et_transfer_amount)
        // Both focus flags are set before requestFocus so the field can take focus in touch mode.
        etTransferAmount.setFocusable(true)
        etTransferAmount.setFocusableInTouchMode(true)
        etTransferAmount.requestFocus()
        // Waits 300 ms and then asks for the keyboard once. The cancel inside run stops the
        // Timer's thread after that single run.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                (imm as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.et_transfer_amount), 0)
                timer.cancel()
            }
        }, 300)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_contact).setOnClickListener { onContactClicked() }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<EditText>(R.id.et_transfer_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit stores the full current text, so a click on next searches for whatever
                // the field holds at that moment.
                s?.let { setPhoneNumber(it.toString()) }
            }
        })
        findViewById<Button>(R.id.bt_next).setOnClickListener { onNextClicked() }

        // Runs last, after every view and listener above is set up.
        focusAmountInput()
    }
}
