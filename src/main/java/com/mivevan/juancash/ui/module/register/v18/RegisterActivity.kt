/*
 * Collects a user's basic profile (names, email, address, country, birthday), checks it, has the
 * user confirm it in a dialog, and then sends it to the server. onInit builds the views and then,
 * in modes 11 and 22, loads existing data with the intent's token to fill the form. Tapping next
 * runs validateInput, then showConfirmDialog, and the dialog's submit button calls submitUserInfo,
 * which opens PwdFirstActivity on success. The nationality field is shared by the default in
 * initView, the server load and the country picker result; the last one to write it decides what
 * is submitted. A keyboard listener shifts the form up when the focused field would be hidden.
 */
package com.mivevan.juancash.ui.module.register.v18

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.AppUtils
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.R.color
import com.luck.picture.lib.tools.DoubleUtils
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.login.SmsBean
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.SpannableHelp

import app.validation.FormValidator

import kotlinx.android.synthetic.main.activity_register.*

import java.util.Calendar

class RegisterActivity : RequestActivity(), InputMethodLayout.onKeyboardsChangeListener {


    /**
     * Created by setupTimePicker during initView; stays null until then, so the birthday row and
     * the load callback use safe calls.
     */
    private var timePicker: TimePickerView? = null
    /**
     * Created on the thread that builds the activity; used only to delay the keyboard layout check
     * by 300 ms.
     */
    private val handler = Handler()
    private var keyboardLayout: InputMethodLayout? = null
    /**
     * Read from the intent only in modes 11 and 22; otherwise null, which stops the move to the
     * password screen after submission.
     */
    private var token: String? = null
    /**
     * Holds the value that is submitted as country; see initView for how it starts.
     */
    private var nationality: String? = null

    private fun setupTimePicker() {
        // The picker callback formats the chosen date and writes it to tv_birthday_show, which
        // validateInput later reads back as the birthday text.
        timePicker = TimeSelect.selectTime(this) { date, _ ->
            val birthday = QmkjTimeUtils.getTimeByDate(date, null)
            tv_birthday_show.text = birthday
        }
    }

    companion object {

        /**
         * Extra keys and mode values are exposed through getters so callers can build intents that
         * onInit will read.
         */
        private const val keyFrom = "key_from"
        private const val keyToken = "key_token"
        private const val fromModeOne = 11
        private const val fromModeTwo = 22

        fun getKeyFrom() = keyFrom
        fun getKeyToken() = keyToken
        fun getFromModeOne() = fromModeOne
        fun getFromModeTwo() = fromModeTwo

        /**
         * The token may be null; onInit reads it only when from is one of the two modes.
         */
        fun start(activity: AppCompatActivity, from: Int, token: String?) {
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra(getKeyFrom(), from)
            intent.putExtra(getKeyToken(), token)
            activity.startActivity(intent)
        }
    }

    private var from = -1

    override fun hideKeyBoard(): Boolean {
        return true
    }

    // state -3: keyboard shown, -2: keyboard hidden
    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int, keyboardTop: Int) {
        if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            content_layout.translationY = 0F
        } else {
            // The 300 ms delay gives the focus and layout time to settle after the keyboard opens
            // before the field's position is measured.
            handler.postDelayed({
                if (scrollView != null) {
                    val child = content_layout.focusedChild
                    val location = IntArray(2)
                    child?.getLocationInWindow(location)
                    // 输入框被遮盖
                    if (state == InputMethodLayout.KEYBOARD_STATE_SHOW && child != null) {
                        // A non-negative result means the focused field already ends inside the
                        // visible frame, so the layout is not moved.
                        if (getRemainingHeight() >= 0) return@postDelayed
                        // The field's bottom in window coordinates minus the keyboard's top. For
                        // example, a field at y=900 with height 100 and a keyboard top of 800
                        // gives a shift of 200 px upward.
                        var offset = (location[1] + child.height - keyboardTop)
                        if (offset <= 0) offset = 0
                        // 符合条件可以滚动.
                        if (offset > 0) {
                            content_layout.translationY = -offset.toFloat()
                        }
                        // 输入框不会被遮盖
                    } else if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
                        content_layout.translationY = (0F)
                    }
                }
            }, 300)
        }
    }

    private fun getRemainingHeight(): Int {
        val rect = Rect()
        content_layout.getWindowVisibleDisplayFrame(rect)
        // Visible height below the layout's top. For example, a visible bottom of 1200 with the
        // layout top at 100 gives 1100; a focused child at y=900 with height 100 ends at 1000, so
        // 100 is returned and no shift happens.
        val contentHeight = ((rect.bottom - (content_layout).top))
        val view = content_layout?.focusedChild
        var bottom = 0F
        if (view != null) bottom = view.y + view.height
        return (contentHeight - bottom).toInt()
    }

    private fun loadUserInfo() {
        execute(
            UserApiHelper.fetchUserInfo(token ?: "", false),
            LoginValidCallback.wrap(this, object : LoginValidCallback<LoginOrRegisterData>(this@RegisterActivity) {
                override fun onSuccess(bean: LoginOrRegisterData?) {
                    super.onSuccess(bean)
                    val data = bean?.userVO
                    et_first_name.setText(data?.firstName)
                    et_middle_name.setText(data?.middleName)
                    et_last_name.setText(data?.lastName)
                    et_suffix.setText(data?.suffix)
                    et_email.setText(data?.email)
                    et_permanent_address.setText(data?.permanentAddress)
                    // An empty country from the server leaves both the label and the default
                    // nationality unchanged.
                    if (!data?.country.isNullOrEmpty()) {
                        tv_select_country.text = data?.country
                        nationality = data?.country
                    }
                    val calendar = Calendar.getInstance()
                    val birthday = data?.birthDay

                    if (birthday != null) {
                        // The birthday is read as epoch milliseconds; the same Calendar also sets
                        // the picker so that it opens on the loaded date.
                        calendar.timeInMillis = birthday.toLong()
                        val date = calendar.time
                        val timeByDate = QmkjTimeUtils.getTimeByDate(date, null)
                        tv_birthday_show.text = timeByDate
                        timePicker?.setDate(calendar)
                    }

                }
            }))
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_register)
        // initView must run first: it sets the default nationality and creates the picker, which a
        // loaded country and birthday then overwrite or use.
        initView()
        from = intent.getIntExtra(keyFrom, -1)
        // Only these two modes carry a token and prefill the form; any other value, including the
        // -1 default, starts with empty fields.
        if (from == fromModeOne || from == fromModeTwo) {
            token = intent.getStringExtra(keyToken)
            loadUserInfo()
        }
        title_bar.setBackListener { finish() }
    }

    private val countryRequestCode = 12

    private fun initView() {
        // The value that is submitted defaults to this string and is replaced by a loaded country or
        // a successful country pick. The country check therefore passes even if the user never picks.
        nationality = getString(R.string.juan_cash_nigerian)
        from = intent.getIntExtra(keyFrom, -1)
        // The address field gets a special-character filter and the value 120.
        AppUtils.setSpecialCharFilter(et_permanent_address, 120)
        rl_select_birthday.setOnClickListener { timePicker?.show() }
        rl_select_country.setOnClickListener {
            // Fast repeated taps are ignored so the picker screen does not open twice; its result
            // arrives in onActivityResult under countryRequestCode.
            if (!DoubleUtils.isFastDoubleClick())
                PickUsualActivity.start(this, getString(R.string.juan_cash_select_country), countryRequestCode)
        }

        btn_next.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick())
                validateInput()
        }

        setupTimePicker()
        applyHintsAndLabels()
        // These six required views are passed with the next button to the validator; middle name
        // and suffix are left out because they are optional.
        val list = arrayListOf(et_first_name, et_last_name, et_email, tv_select_country, tv_birthday_show, et_permanent_address)
        FormValidator.bindValidation(list, btn_next)
    }

    private fun applyHintsAndLabels() {
        val firstName = getString(R.string.register_name_first)
        val lastName = getString(R.string.register_name_last)
        val email = getString(R.string.register_email)
        val country = getString(R.string.register_nation)
        val birthday = getString(R.string.register_birthday)
        val address = getString(R.string.register_permanent_address)

        // Each required label is built with the red colour and the range 0 to 1.
        val firstNameSpannable = SpannableHelp.getSpannable(this, firstName, color.red, 0, 1)
        val lastNameSpannable = SpannableHelp.getSpannable(this, lastName, color.red, 0, 1)
        val emailSpannable = SpannableHelp.getSpannable(this, email, color.red, 0, 1)
        val nationalitySpannable = SpannableHelp.getSpannable(this, country, color.red, 0, 1)
        val birthdaySpannable = SpannableHelp.getSpannable(this, birthday, color.red, 0, 1)
        val addressSpannable = SpannableHelp.getSpannable(this, address, color.red, 0, 1)

        // The two name hints keep the whole spannable, so its styling stays in place.
        et_first_name.hint = firstNameSpannable
        et_last_name.hint = lastNameSpannable
        // subSequence(1, ...) drops the first character, and toString drops any spans, so these
        // labels show plain text.
        tv_country.text = nationalitySpannable.subSequence(1, nationalitySpannable.length).toString()
        tv_email.text = emailSpannable.subSequence(1, emailSpannable.length).toString()
        tv_birthday.text = birthdaySpannable.subSequence(1, birthdaySpannable.length).toString()
        tv_address.text = addressSpannable.subSequence(1, addressSpannable.length).toString()

    }

    private fun validateInput() {
        // Trimming with it <= ' ' removes spaces and control characters at both ends, not only
        // blanks.
        val firstName = et_first_name.text.toString().trim { it <= ' ' }
        val middleName = et_middle_name.text.toString().trim { it <= ' ' }
        val lastName = et_last_name.text.toString().trim { it <= ' ' }
        val suffix = et_suffix.text.toString().trim { it <= ' ' }
        val email = et_email.text.toString().trim { it <= ' ' }
        val permanentAddress = et_permanent_address.text.toString().trim { it <= ' ' }
        // The submitted country is the English name, the loaded value, or the default string, never
        // the localized label shown on screen.
        val country = nationality ?: ""
        val birthday = tv_birthday_show.text.toString().trim { it <= ' ' }

        // The checks run in a fixed order, and only the first failure is shown as a long toast
        // before returning; for example, a form with no address and a bad email reports only the
        // address.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Toast.makeText(this, getString(R.string.juan_cash_name_tip_hint), Toast.LENGTH_LONG).show()
            return
        }

        if (permanentAddress.isEmpty()) {
            Toast.makeText(this, getString(R.string.juan_cash_input_address), Toast.LENGTH_LONG).show()
            return
        }

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.juan_cash_input_email), Toast.LENGTH_LONG).show()
            return
        }

        if (!RegexUtils.isEmail(email)) {
            Toast.makeText(this, getString(R.string.juan_cash_please_enter_the_correct_email), Toast.LENGTH_LONG).show()
            return
        }

        if (TextUtils.isEmpty(country)) {
            Toast.makeText(this, getString(R.string.juan_cash_select_nationality), Toast.LENGTH_LONG).show()
            return
        }

        if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(this, getString(R.string.juan_cash_select_birthday), Toast.LENGTH_LONG).show()
            return
        }

        // Nothing is sent here; submission waits for the dialog's submit button.
        showConfirmDialog(firstName, middleName, lastName, suffix, email, country, birthday, permanentAddress)
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardLayout?.setOnkeyboarddStateListener(null)
    }

    private fun submitUserInfo(firstName: String, middleName: String, lastName: String, suffix: String, email: String, country: String, birthDay: String, permanentAddress: String) {
        // Sex is always sent as 0, and the token travels both inside the body and as a separate
        // argument to the request.
        val requestBody = UserBasicInfo().apply {
            setFirstName(firstName)
            setMiddleName(middleName)
            setLastName(lastName)
            setSuffix(suffix)
            setEmail(email)
            setCountry(country)
            setBirthDay(birthDay)
            setPermanentAddress(permanentAddress)
            setToken(token)
            setSex(0)
        }
        execute(
            UserApiHelper.putUserInfo2(requestBody, token),
            object : LoginValidCallback<SmsBean.DataBean>(this@RegisterActivity) {
                override fun onSuccess(bean: SmsBean.DataBean?) {
                    super.onSuccess(bean)
                    // On success the password setup screen opens in register mode; this activity
                    // is not finished, so back returns here.
                    token?.let {
                        PwdFirstActivity.start(this@RegisterActivity, PwdFirstActivity.registerMode, it)
                    }
                }
            }
        )
    }

    private fun showConfirmDialog(firstName: String, middleName: String, lastName: String, suffix: String, email: String, country: String, birthDay: String, permanentAddress: String) {
        // The dialog is three quarters of the screen width; for example, a 1080 px screen gives
        // 810 px.
        val dialog = JBaseDialog(this, ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.juan_cash_register_review_user_info, R.style.dialog)
        dialog.findViewById<TextView>(R.id.tv_first_name).text = firstName
        dialog.findViewById<TextView>(R.id.tv_last_name).text = lastName

        // suffix
        if (suffix.isNullOrEmpty()) {
            dialog.findViewById<RelativeLayout>(R.id.rl_suffix).visibility = View.GONE
        } else {
            dialog.findViewById<RelativeLayout>(R.id.rl_suffix).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_suffix).text = suffix
        }

        // middle name
        if (middleName.isNullOrEmpty()) {
            dialog.findViewById<RelativeLayout>(R.id.rl_middle_name).visibility = View.GONE
        } else {
            dialog.findViewById<RelativeLayout>(R.id.rl_middle_name).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_middle_name).text = middleName
        }

        dialog.findViewById<TextView>(R.id.tv_email).text = email
        // This shows the submitted country value, which can differ from the localized label on the
        // form.
        dialog.findViewById<TextView>(R.id.tv_country).text = country
        dialog.findViewById<TextView>(R.id.tv_birthday).text = birthDay
        dialog.findViewById<TextView>(R.id.tv_permanent_address).text = permanentAddress
        // Long addresses are capped at 200 dp and made scrollable so the buttons stay on screen.
        dialog.findViewById<TextView>(R.id.tv_permanent_address).maxHeight = AppUtils.dpToPx(200)
        dialog.findViewById<TextView>(R.id.tv_permanent_address).movementMethod = ScrollingMovementMethod.getInstance()

        // Modify only closes the dialog; the form keeps its contents for editing.
        dialog.findViewById<TextView>(R.id.tv_modify).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // The dialog is dismissed before the request starts, so a second tap cannot submit the
            // same data twice from it.
            dialog.dismiss()

            submitUserInfo(firstName, middleName, lastName, suffix, email, country, birthDay, permanentAddress)

        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == countryRequestCode) {
            if (data != null) {
                val s = data.getStringExtra("country")
                // The picker returns the country as JSON under the key country and it is parsed
                // into a Country object.
                val country = FastJsonUtils.fromJson<Country>(s, object : TypeReference<Country>() {})
                // The label follows the app language, showing the Chinese name under Chinese and
                // the English name otherwise, while nationality always takes the English name for
                // submission.
                tv_select_country.text = if (JuanCashLanguageUtils.isZh(this)) country.zhName else country.enName
                nationality = country.enName
            }
        }
    }

}
