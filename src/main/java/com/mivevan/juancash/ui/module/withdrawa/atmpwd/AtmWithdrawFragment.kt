/*
 * Collects an ATM withdrawal recipient and amount, checks them when confirm is pressed, and passes
 * an AtmWithdrawX built from the fields to AtmCheckInformationActivity. The amount limits first
 * come from TradeCacheHelp in initComponents. During lazyLoad, loadMinLimit replaces them with the
 * server's limits and also starts the prefill of the last ATM recipient when newInstance was given
 * a tag. Two kinds of text watcher toggle the confirm button, and the contact picker's result
 * fills the mobile field.
 */
package com.mivevan.juancash.ui.module.withdrawa.atmpwd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.blankj.utilcode.util.RegexUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.withdraw.AtmWithdrawX
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.transfer.AtmTransferActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.help.cache.CachesKey
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.fragment_atm_withdraw.*

class AtmWithdrawFragment : LazyFragment() {

    private var specialTag: String? = null // When set, the last ATM recipient is prefilled
    // Whole-unit bounds for the amount. Both the amount watcher and the confirm handler read them,
    // so a refresh from the server takes effect on the next edit or click.
    private var minAmount: Int = 0
    private var maxAmount: Int = 0
    // Keeps 50000.00 only until initComponents reads the cached monthly limit.
    private var monthMaxAmount: Double = 50000.00

    private val atmWithdrawInfo: AtmWithdrawX
        get() {
            val atmWithdrawX = AtmWithdrawX()
            atmWithdrawX.recipientFirstName = et_first_name.text.toString()
            atmWithdrawX.recipientMiddleName = et_middle_name.text.toString()
            atmWithdrawX.recipientLastName = et_last_name.text.toString()
            atmWithdrawX.recipientMobile = et_mobile.text.toString()
            atmWithdrawX.recipientEmail = et_mail.text.toString()
            atmWithdrawX.purpose = et_purpose.text.toString()
            atmWithdrawX.tranamount = et_amount.text.toString().toDouble().toInt()
            return atmWithdrawX
        }

    override fun initComponents() {
        super.initComponents()
        val bundle = arguments
        specialTag = bundle?.getString(SPECIAL_TAG_KEY)
        // The cached limits are Doubles truncated to Int here, so a cached 500.9 becomes 500.
        minAmount = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MIN_LIMIT).toInt()
        maxAmount = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MAX_LIMIT).toInt()
        monthMaxAmount = TradeCacheHelp.getMinLimit(CachesKey.KEY_ATM_MAX_MONTH_LIMIT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_atm_withdraw
    }

    override fun initData() {
        super.initData()

        // Shows the user's balance with two decimals, next to the balance hint.
        balance.text = getString(R.string.balance_hint) + NumberHelp.getNDec(UserInfo.getInstance().money, 2)
        updateMonthLimitText()

        bt_confirm_others.setOnClickListener {
            val data = atmWithdrawInfo
            // Each check shows a toast and returns early, so only the first failing rule is
            // reported.
            if (!RegexUtils.isEmail(data.recipientEmail)) {
                showToast(getString(R.string.remittance_email_error))
                return@setOnClickListener
            }
            // Rejects a recipient email that equals the account's own email or mobile.
            if (data.recipientEmail == UserInfo.getInstance().mobile ||
                    data.recipientEmail == UserInfo.getInstance().email) {
                showToast(getString(R.string.cert_mail_phone))
                return@setOnClickListener
            }
            if (PhoneNumberHelper.isPhilippineMobile(et_mobile.text.toString())) {
                val amount = et_amount.text.toString()

                // The amount must be divisible by 100 and lie in min..max inclusive. With min 500
                // and max 10000, 1500 passes, 1550 fails the divisibility test and 200 fails the
                // lower bound.
                if (NumberHelp.canDivisible(amount.toDouble(), 100) && amount.toDouble().toInt() >= minAmount && amount.toDouble() <= maxAmount) {
                    // The host activity is cast to AtmTransferActivity to pass its current title
                    // along, so the fragment must be shown inside that activity.
                    AtmCheckInformationActivity.start(context, data, (activity as AtmTransferActivity).getCurrentTitle())
                } else {
                    showToast(String.format(getString(R.string.seven_eleven_money_tips), minAmount.toString(), maxAmount.toString()))
                }
            } else {
                showToast(getString(R.string.msg_picker_error))
            }
        }

        iv_contact.setOnClickListener { PhoneContactActivity.startForResult(this@AtmWithdrawFragment) }
        et_amount.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // An empty field leaves the button state as it was. Text that does not parse counts as
            // 0.0. Both this watcher and the shared one from bindTextWatchers set
            // bt_confirm_others.isEnabled for the same edit.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    val amount = et_amount.text.toString().toDoubleOrNull() ?: 0.0
                    bt_confirm_others.isEnabled = NumberHelp.canDivisible(amount, 100) && amount >= minAmount && amount <= maxAmount
                }
            }
        })

        // Filling in the full balance fires every watcher on et_amount, so the button state is
        // recomputed right away.
        transfer_all.setOnClickListener { et_amount.setText(NumberHelp.getNDec(UserInfo.getInstance().money, 2)) }
    }

    override fun lazyLoad() {
        setupViews()
    }

    private fun setupViews() {
        loadMinLimit()
        bindTextWatchers()
    }

    // Runs only when a tag was supplied. The loading dialog opened here is closed in onComplete,
    // so it is dismissed whatever the outcome.
    private fun loadLastOutAtm() {
        if (!TextUtils.isEmpty(specialTag)) {
            LoadDialog.show(mContext)
            val request = BillRepository.getLastAtmOutRecord()
            this@AtmWithdrawFragment.sendRequest(request, object : LoginValidCallback<AtmWithdrawX>(mContext) {
                override fun onSuccess(lastOutAtm: AtmWithdrawX?) {
                    super.onSuccess(lastOutAtm)
                    // Copies every recipient field except the amount, which the user still has to
                    // enter.
                    if (lastOutAtm != null) {
                        et_first_name.setText(lastOutAtm.recipientFirstName)
                        et_middle_name.setText(lastOutAtm.recipientMiddleName)
                        et_last_name.setText(lastOutAtm.recipientLastName)
                        et_mobile.setText(lastOutAtm.recipientMobile)
                        et_mail.setText(lastOutAtm.recipientEmail)
                        et_purpose.setText(lastOutAtm.purpose)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@AtmWithdrawFragment.mContext)
                }
            })
        }
    }

    // loadLastOutAtm is called right after this request is sent, not from its callback. The
    // prefill request therefore does not wait for the limits to arrive.
    private fun loadMinLimit() {
        val request = TradeRepository.getMinLimit()
        this@AtmWithdrawFragment.sendRequest(request,object : LoginValidCallback<MinLimitAmount>(this@AtmWithdrawFragment.activity) {
            override fun onSuccess(minLimitAmount: MinLimitAmount?) {
                super.onSuccess(minLimitAmount)
                if (minLimitAmount != null) {
                    // Server limits overwrite the cached ones, and the hint text is refreshed with
                    // the new bounds.
                    minAmount = minLimitAmount.atmMinAmount.toInt()
                    maxAmount = minLimitAmount.atmMaxAmount.toInt()
                    setMonthMaxAmount(minLimitAmount.atmMonthMaxAmount)
                    updateMonthLimitText()
                }
            }
        })
        loadLastOutAtm()
    }

    private fun updateMonthLimitText() {
        // The hint is formatted from the current minimum and maximum, so it is correct only after
        // whichever load ran last.
        tv_month_limit.text = String.format(getString(R.string.seven_eleven_money_tips), minAmount, maxAmount)
    }

    fun setMonthMaxAmount(monthMaxAmount: Double) {
        this.monthMaxAmount = monthMaxAmount
    }

    // Every field except purpose must be non-blank after trimming.
    private val isFormFilled: Boolean
        get() = (!TextUtils.isEmpty(et_first_name.text.toString().trim())
                && !TextUtils.isEmpty(et_middle_name.text.toString().trim())
                && !TextUtils.isEmpty(et_last_name.text.toString().trim())
                && !TextUtils.isEmpty(et_mobile.text.toString().trim())
                && !TextUtils.isEmpty(et_mail.text.toString().trim())
                && !TextUtils.isEmpty(et_amount.text.toString().trim()))

    // One watcher instance is shared by six fields. Any edit re-evaluates the whole form.
    private fun bindTextWatchers() {
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                bt_confirm_others.isEnabled = isFormFilled
            }
        }

        et_first_name.addTextChangedListener(watcher)
        et_middle_name.addTextChangedListener(watcher)
        et_last_name.addTextChangedListener(watcher)
        et_mobile.addTextChangedListener(watcher)
        et_mail.addTextChangedListener(watcher)
        et_amount.addTextChangedListener(watcher)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying the contact picker's request code and an intent is
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == PhoneContactActivity.requestCode && data != null) {
            val contact = data.getParcelableExtra<JContact>("key_juancash_contact")
            if (contact != null && !TextUtils.isEmpty(contact.mobile)) {
                // When the contact has a prefix, the prefix is put in front of the number;
                // otherwise the bare mobile is used.
                et_mobile.setText(if (!TextUtils.isEmpty(contact.mobilePrefix)) contact.mobilePrefix + contact.mobile else contact.mobile)
            }
        }
    }

    companion object {

        private val SPECIAL_TAG_KEY = "key_special_tag"

        fun getSpecialTagKey(): String {
            return SPECIAL_TAG_KEY
        }

        /**
         * A null tag is stored as null, so specialTag stays empty and no prefill request is made.
         */
        fun newInstance(tag: String? = null): AtmWithdrawFragment {
            val fragment = AtmWithdrawFragment()
            val bundle = Bundle()
            bundle.putString(getSpecialTagKey(), tag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
