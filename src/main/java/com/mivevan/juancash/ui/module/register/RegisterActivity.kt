/*
 * Collects a new user's profile, validates it, asks for confirmation in a dialog, then sends it
 * with the session token and moves on to PwdFirstActivity. When started with MODE_FIRST or
 * MODE_SECOND, the form is first prefilled from the server using the token passed in the intent.
 * Nationality comes back from PickUsualActivity as JSON and is kept in the country field. The
 * birthday is set through a time picker that initView must create before loadUserInfo can preset
 * its date. Focus changes and keyboard state both call scheduleScroll, which moves the scroll view
 * to a fixed offset per field after a short delay.
 */
package com.mivevan.juancash.ui.module.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.framework.logger.AppUtils
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.login.SmsBean
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.util.SoftKeyboardUtil
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.common.language.CountryHelp
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import app.validation.FormValidator
import kotlinx.android.synthetic.main.activity_register.*
import java.util.Calendar

class RegisterActivity : RequestActivity(), InputMethodLayout.onKeyboardsChangeListener, View.OnFocusChangeListener {


    /**
     * Launch mode read from EXTRA_FROM. It is -1 when absent, which skips the prefill.
     */
    private var from = -1
    /**
     * Set only in the prefill modes, and otherwise null. It is sent with the profile and is needed
     * to move on after a successful submit.
     */
    private var token: String? = null
    private var timePicker: TimePickerView? = null
    /**
     * English country name submitted as nationality. It starts as the default_country string and
     * is replaced only by the picker result.
     */
    private var country: String? = null
    private var keyboardLayout: InputMethodLayout? = null
    /**
     * Id of the last view that gained focus, so that refocusing the same field does not scroll
     * again.
     */
    private var lastFocusId = 0
    /**
     * Used by scheduleScroll to run the scroll after a delay.
     */
    private val handler = Handler()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_register)

        // Registers this activity for keyboard show and hide events. onDestroy clears the listener
        // again.
        keyboardLayout = InputMethodLayout(this).also {
            it.setOnkeyboarddStateListener(this)
        }
        // Must run before the user info request, because the prefill callback writes into these
        // views and into the time picker created here.
        initView()

        from = intent.getIntExtra(EXTRA_FROM, -1)

        if (from == MODE_FIRST || from == MODE_SECOND) {
            token = intent.getStringExtra(EXTRA_TOKEN)
            loadUserInfo()
        }
        title_bar.setBackListener {
            finish()
        }
        // The title bar's add button opens the contact-us help page in PayWebActivity1.
        title_bar.setAddListener {
            PayWebActivity1.startWithUrl(this@RegisterActivity, getString(R.string.contact_us), ApiConfig.WEB_HOST + "#/helpfile/contactUs")
        }
    }

    override fun getNav() = true

    override fun clickHide() = false

    private fun initTimePicker() {
        // The picked date is formatted by QmkjTimeUtils and shown as text. That text, not a Date,
        // is what checkAndSubmit later submits.
        timePicker = TimeSelect.selectTime(this) { date, _ ->
            val showTime = QmkjTimeUtils.getTimeByDate(date, null)
            tv_birthday_show.text = showTime
        }

    }

    private fun initView() {
        country = getString(R.string.default_country)
        from = intent.getIntExtra(EXTRA_FROM, -1)
        title_bar.setAddVisibility(View.VISIBLE)
        // The address field uses the postal-address text input type and is capped at 120 characters.
        et_permanent_address.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        et_permanent_address.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120))

        tv_birthday_show.setOnClickListener {
            timePicker?.show()
        }
        // Tapping the empty form area hides the soft keyboard.
        content_layout.setOnClickListener {
            SoftKeyboardUtil.hideSoftKeyboard(this)
        }
        tv_select_country.setOnClickListener {
            // Fast double clicks are ignored so the picker activity is not started twice.
            if (!DoubleUtils.isFastDoubleClick()) {
                PickUsualActivity.start(this,
                    getString(R.string.select_country),
                    REQUEST_CODE_COUNTRY)
            }
        }

        btn_next.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                checkAndSubmit()
            }
        }

        initTimePicker()

        // Middle name and suffix are left out of the views handed to FormValidator with btn_next,
        // matching checkAndSubmit, which never checks them.
        FormValidator.bindValidation(arrayListOf<TextView>(et_first_name, et_last_name, et_email, tv_select_country, tv_birthday_show, et_permanent_address), btn_next)
        // Focus on these six edit texts goes to onFocusChange, which may scroll the form.
        et_first_name.onFocusChangeListener = this
        et_middle_name.onFocusChangeListener = this
        et_suffix.onFocusChangeListener = this
        et_last_name.onFocusChangeListener = this
        et_email.onFocusChangeListener = this
        et_permanent_address.onFocusChangeListener = this
    }

    private fun loadUserInfo() {
        // A missing token is sent as an empty string. On success each field is filled from userVO,
        // and a null userVO or a null field leaves the matching view empty.
        execute(
            UserApiHelper.fetchUserInfo(token ?: "", false),
            LoginValidCallback.wrap(this, object : LoginValidCallback<LoginOrRegisterData?>(this@RegisterActivity) {
                override fun onSuccess(data: LoginOrRegisterData?) {
                    super.onSuccess(data)
                    val userVO = data?.userVO
                    et_first_name.setText(userVO?.firstName)
                    et_middle_name.setText(userVO?.middleName)
                    et_last_name.setText(userVO?.lastName)
                    et_suffix.setText(userVO?.suffix)
                    et_email.setText(userVO?.email)

                    et_permanent_address.setText(userVO?.permanentAddress)

                    val countryName = userVO?.country
                    // Only a non-empty country is handed to CountryHelp, whose callback writes the
                    // name into tv_select_country. The country field used for submission is not
                    // changed here.
                    if (countryName != null && countryName.isNotEmpty()) {
                        CountryHelp.showChineseName(this@RegisterActivity, countryName, CountryNameCallback(this@RegisterActivity))
                    }

                    val calendar = Calendar.getInstance()
                    // birthDay holds epoch milliseconds. It is shown with the same formatter the
                    // picker uses and also preset as the picker's date.
                    userVO?.birthDay?.let {
                        calendar.timeInMillis = it
                        val date = calendar.time
                        val birdDayTxt = QmkjTimeUtils.getTimeByDate(date, null)
                        tv_birthday_show.text = birdDayTxt
                        timePicker?.setDate(calendar)
                    }
                }

            }))
    }

    private fun checkAndSubmit() {
        // Trimming with it <= ' ' strips spaces and control characters at both ends.
        val firstName = et_first_name.text.toString().trim { it <= ' ' }
        val middleName = et_middle_name.text.toString().trim { it <= ' ' }
        val lastName = et_last_name.text.toString().trim { it <= ' ' }
        val suffix = et_suffix.text.toString().trim { it <= ' ' }
        val email = et_email.text.toString().trim { it <= ' ' }
        val permanentAddress = et_permanent_address.text.toString().trim { it <= ' ' }
        val nationality: String = country ?: ""
        val birthDay = tv_birthday_show.text.toString().trim { it <= ' ' }

        when {
            // Checks run in this order, and only the first failing one shows a toast. For example,
            // an empty last name combined with a bad email reports only the name error.
            TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) -> {
                showToast(getString(R.string.toast_name_error))
            }

            TextUtils.isEmpty(permanentAddress) -> {
                showToast(getString(R.string.permanent_address_hint))
            }
            TextUtils.isEmpty(email) -> {
                showToast(getString(R.string.email_hint1))
            }
            (!RegexUtils.isEmail(email)) -> {
                showToast(getString(R.string.email_format_error))
            }
            (TextUtils.isEmpty(nationality)) -> {
                showToast(getString(R.string.select_nationality_hint))
            }
            TextUtils.isEmpty(birthDay) -> {
                showToast(getString(R.string.date_error))
            }
            else -> {
                // Passing the checks sends nothing yet. The dialog's confirm button does the
                // submission.
                showConfirmDialog(
                    firstName,
                    middleName,
                    lastName,
                    suffix,
                    email,
                    nationality,
                    birthDay,
                    permanentAddress
                )


            }
        }
    }

    private fun registerUser(firstName: String, middleName: String, lastName: String, suffix: String, email: String, nationality: String, birthDay: String, permanentAddress: String) {
        // Sex is always sent as 0, and birthDay as the displayed date text.
        val userBasicInfo = UserBasicInfo().also {
            it.firstName = firstName
            it.middleName = middleName
            it.lastName = lastName
            it.suffix = suffix
            it.email = email
            it.country = nationality
            it.birthDay = birthDay
            it.permanentAddress = permanentAddress
            it.token = token
            it.sex = 0
        }

        // The token goes both into the body and into the separate argument.
        execute(
            UserApiHelper.putUserInfo2(userBasicInfo, token),
            object : LoginValidCallback<SmsBean.DataBean?>(this@RegisterActivity) {
                override fun onSuccess(data: SmsBean.DataBean?) {
                    super.onSuccess(data)
                    // With a null token the request still completes, but the user stays on this
                    // screen.
                    token?.let {
                        PwdFirstActivity.start(this@RegisterActivity, PwdFirstActivity.registerMode, it)
                    }
                }
            })
    }

    private fun showConfirmDialog(firstName: String, middleName: String, lastName: String, suffix: String, email: String, nationality: String, birthDay: String, permanentAddress: String) {
        // The dialog is three quarters of the screen wide, for example 810 px on a screen 1080 px
        // wide.
        val dialog = JBaseDialog(this@RegisterActivity, ScreenUtils.getScreenWidth() * 3 / 4, 0, R.layout.dialog_email_confirm_login, R.style.dialog)
        dialog.findViewById<TextView>(R.id.tv_first_name).text = firstName
        dialog.findViewById<TextView>(R.id.tv_last_name).text = lastName
        // Optional rows are hidden when empty, so the dialog shows no blank labels.
        if (suffix.isEmpty()) dialog.findViewById<RelativeLayout>(R.id.rl_suffix).visibility = View.GONE else {
            dialog.findViewById<RelativeLayout>(R.id.rl_suffix).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_suffix).text = suffix
        }
        if (middleName.isEmpty())
            dialog.findViewById<RelativeLayout>(R.id.rl_middle).visibility = View.GONE
        else {
            dialog.findViewById<RelativeLayout>(R.id.rl_middle).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_middle_name).text = middleName
        }
        dialog.findViewById<TextView>(R.id.tv_email).text = email
        dialog.findViewById<TextView>(R.id.tv_nationality).text = nationality
        dialog.findViewById<TextView>(R.id.tv_birthday).text = birthDay
        dialog.findViewById<TextView>(R.id.tv_permanent_address).text = permanentAddress
        // A long address is capped at 200 dp tall and scrolls inside its TextView.
        dialog.findViewById<TextView>(R.id.tv_permanent_address).maxHeight = AppUtils.dpToPx(200)
        dialog.findViewById<TextView>(R.id.tv_permanent_address).movementMethod = ScrollingMovementMethod.getInstance()
        dialog.findViewById<TextView>(R.id.tv_back).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The dialog closes first, then the same trimmed values are submitted.
            dialog.dismiss()
            registerUser(firstName, middleName, lastName, suffix, email, nationality, birthDay, permanentAddress)
        }
        dialog.show()
    }


    /**
     * On show, scrolls to the field that currently has focus. On hide, returns to the top.
     */
    override fun onKeyBoardStateChange(state: Int, keyboardHeight: Int, keyboardTop: Int) {
        LocalPrinter.printLocal("onKeyBoardStateChange-state:$state")
        when (state) {
            InputMethodLayout.KEYBOARD_STATE_SHOW -> {
                scheduleScroll(currentFocus)
            }
            InputMethodLayout.KEYBOARD_STATE_HIDE -> {
                scrollToPosition(0F)
            }
        }
    }

    // Scrolls the form so that the focused field stays visible above the keyboard
    private fun scheduleScroll(view: View?) {
        // The scroll runs 30 ms later rather than at once. A null scrollView at that time ends it
        // with no scroll.
        handler.postDelayed({
            if (null == scrollView) {
                return@postDelayed
            }
            // Offsets are dp values per field. Any view not listed, including a null view, causes
            // no scroll.
            when (view?.id) {
                R.id.et_first_name -> {
                    scrollToPosition(0F)
                }
                R.id.et_middle_name -> {
                    scrollToPosition(50F)
                }
                R.id.et_last_name -> {
                    scrollToPosition(100F)
                }
                R.id.et_suffix -> {
                    scrollToPosition(150F)
                }
                R.id.et_email -> {
                    scrollToPosition(270F)
                }
                R.id.et_permanent_address -> {
                    scrollToPosition(3430F)
                }
            }


        }, 30)

    }

    private fun scrollToPosition(position: Float) {
        // Non-zero positions are converted from dp to pixels, for example 50 dp on a density 2.0
        // screen gives 100 px. Zero scrolls straight to the top.
        val p: Int = if (position != 0F) {
            ConvertUtils.dp2px(position)
        } else {
            0
        }
        scrollView.smoothScrollTo(0, p)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and requests other than the country picker are ignored.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_COUNTRY && data != null) {
                val dataStr = data.getStringExtra("country")
                // The picker returns the chosen Country as a JSON string under the country extra.
                val countryBean = FastJsonUtils.fromJson(dataStr, CountryTypeReference())
                val isZh = JuanCashLanguageUtils.isZh(this)
                // Shows the Chinese name when the app language is Chinese, otherwise the English
                // name.
                tv_select_country.text =countryBean.let{
                    if (isZh) it.zhName else it.enName
                }
                // The English name is what gets submitted, whatever language is displayed.
                country = countryBean.enName
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the keyboard listener from this destroyed activity.
        keyboardLayout?.setOnkeyboarddStateListener(null)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Views without an id are ignored, and regaining focus on the last focused field does
            // not scroll again.
            if (v.id != 0 && v.id != lastFocusId) {
                scheduleScroll(v)
            }
            // Updated on every focus gain, including the cases that skip the scroll.
            lastFocusId = v.id
        }
    }

    companion object {

        /**
         * Either mode makes onInit read EXTRA_TOKEN and prefill the form from the server.
         */
        val MODE_FIRST = 11
        val MODE_SECOND = 22
        private const val REQUEST_CODE_COUNTRY = 12

        val EXTRA_FROM = "key_from"
        val EXTRA_TOKEN = "key_token"

        /**
         * Starts the screen with a launch mode and a token. The token is used only when from is
         * MODE_FIRST or MODE_SECOND.
         */
        fun start(activity: AppCompatActivity, from: Int, token: String?) {
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            intent.putExtra(EXTRA_TOKEN, token)
            activity.startActivity(intent)
        }

    }


}
