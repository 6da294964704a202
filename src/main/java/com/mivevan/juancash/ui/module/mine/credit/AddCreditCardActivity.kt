/*
 * Collects a credit card's holder, number, expiry, address and email, checks a few of them, and
 * sends the card to TradeRepository.addCreditCard2. Picker callbacks fill in state as the user
 * works: onDateSelected writes the expiry onto creditCard, and onActivityResult sets country.
 * submitCredit copies the text fields onto that same creditCard and encrypts the number before
 * sending. On success the screen returns RESULT_OK to its caller and finishes.
 */
package com.mivevan.juancash.ui.module.mine.credit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.alibaba.fastjson.TypeReference
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.sahooz.library.Country
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.util.RSASignUtils
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import app.validation.FormValidator
import kotlinx.android.synthetic.main.activity_add_credit_card.*

import java.util.Calendar
import java.util.Date

class AddCreditCardActivity : RequestActivity() {
    var datePicker: TimePickerView? = null
        private set
    /**
     * One instance lives for the whole screen, so expiry values set by the date picker persist
     * until submit reads the rest of the fields.
     */
    val creditCard = CreditCard()
    /**
     * Starts as the default_country string and is replaced only by a successful country pick,
     * always with the English name.
     */
    lateinit var country: String

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_add_credit_card)
        country = getString(R.string.default_country)
        initListener()
        initData()
    }

    override fun clickHide(): Boolean = false
    override fun hideKeyBoard(): Boolean = true

    private fun initData() {

    }

    private fun initListener() {
        title_bar.setBackListener{finish()}
        et_number.setMaxLength(21 + 2)
        btn.setOnClickListener{
            val email: String = et_email.text.toString()
            // Checks run in order and the first failure wins. A 12-digit number shows the number
            // error even when the email is also bad. A valid number with a 16-character zip shows
            // the zip error. Only when all three checks pass is submitCredit called.
            @StringRes val messageId: Int = if (et_number.getBankCardText().length < 13 || et_number.getBankCardText().length > 19) {
                R.string.add_credit_card_num_error
            } else if (et_zip_code.text.length > 15) {
                R.string.zip_code_error
            } else if (RegexUtils.isEmail(email)) {
                submitCredit()
                // Returning here skips the toast below, because submitCredit reports its own
                // outcome.
                return@setOnClickListener
            }else{
               R.string.email_error
            }
            showWarningToast(getString(messageId))
        }
        FormValidator.bindValidation(arrayListOf<TextView>(et_first_name, et_last_name,et_number,tv_date,
                et_street,et_city,et_State,et_zip_code,et_email), btn)
        // The picker's callback routes every chosen date through onDateSelected, which is the only
        // place the expiry fields on creditCard are set.
        datePicker = TimeSelect.selectCreditTime(this, { date, v -> onDateSelected(date, v) }
                , 0, 0, 14)
        tv_date.setOnClickListener{datePicker?.show()}
        tv_select_country.setOnClickListener{PickUsualActivity.start(this, getString(R.string.selectCountry), 123) }
    }

    private fun onDateSelected(date: Date?, v: View?) {
        // date is force-unwrapped, so a null date from the picker throws here.
        val time: String = QmkjTimeUtils.getTimeByDate(date!!, "yyyy-MM")
        val calendar: Calendar = Calendar.getInstance()
        calendar.time=date
        tv_date.text = time
        creditCard.expirationYear = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so a March date gives 2 and is stored as 3, matching the
        // yyyy-MM text shown.
        creditCard.expirationMonth = calendar[Calendar.MONTH] + 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {
                // A missing extra becomes an empty string. If parsing yields null, the label and
                // country keep their previous values.
                FastJsonUtils.fromJson(data?.getStringExtra("country") ?: "", CountryTypeReference())?.let {
                    // The label follows the UI language, but the value sent to the server is
                    // always enName, so a Chinese UI still submits the English country name.
                    tv_select_country.text = if (JuanCashLanguageUtils.isZh(this)) it.zhName else it.enName
                    country = it.enName
                }
            }
        }

    }


    /**
     * Names the generic Country type so FastJson can rebuild it from the JSON in the result extra.
     */
    private class CountryTypeReference : TypeReference<Country>()

    private fun submitCredit() {
        creditCard.firstName = et_first_name.text.toString()
        creditCard.lastName = et_last_name.text.toString()
        val cardNum: String = et_number.bankCardText.toString()
        /**
         * Only the RSA-encrypted form, made with the user's pubKey, is placed on creditCard. The
         * plain number stays in the local variable.
         */
        creditCard.accountNum = RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, cardNum)
        creditCard.street1 = et_street.text.toString()
        creditCard.city = et_city.text.toString()
        creditCard.state = et_State.text.toString()
        creditCard.country = country
        creditCard.postalCode = et_zip_code.text.toString()
        creditCard.email = et_email.text.toString()

        execute(TradeRepository.addCreditCard2(creditCard),
                object : LoginValidCallback<Any?>(this@AddCreditCardActivity) {
                    override fun onSuccess(result: Any?) {
                        super.onSuccess(result)
                        showSuccessToast(getString(R.string.add_credit_card_success))
                        // RESULT_OK tells the launching screen that a card was added.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    companion object {
        fun start(context: AppCompatActivity, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, AddCreditCardActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }


        fun startFromFragment(fragment: Fragment?, requestCode: Int) {
            val intent = Intent()
            // With a null fragment the app context fills in for the intent, but
            // startActivityForResult is then skipped by the safe call, so nothing opens.
            intent.setClass(fragment?.context ?: JuanCashApplication.getAppContext(), AddCreditCardActivity::class.java)
            fragment?.startActivityForResult(intent, requestCode)
        }
    }
}
