/*
 * Entry screen for enterprise sign-in: the user picks a country calling code and enters a phone
 * number, and a successful SMS request hands both to VerifyCodeActivity with the enterprise flag
 * set. The country code starts at 63 and is replaced by the stored key_country_code in initView.
 * It is updated and saved again when PickUsualActivity returns a country. An optional offline
 * notification message passed in the intent is shown in a dialog on launch, and back goes to
 * RegisterLoginActivity.startLoginAndFinish.
 */
package com.mivevan.juancash.ui.module.register.enterprise

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.TypeReference
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.request.user.SendSms
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity
import com.mivevan.juancash.ui.module.register.find.FindAccountFirstActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DeviceUtil
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.ScrollHideHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_enterprise_register_login.*

class EnterPriseRegisterLoginActivity : RequestActivity() {

    private var savedPhone: String? = null
    // Default calling code used until a stored or picked one replaces it; it is prepended to the
    // phone without a plus sign when the SMS is requested.
    private var countryCode = 63
    val pickCountryRequestCode: Int = 12//国家code的请求码

    private var notificationMessage: String? = null//离线消息message

    private fun showNotification() {
        // Shows the message in a dialog with a single acknowledge button whose click listener does
        // nothing extra.
        if (notificationMessage != null) {
            DialogHelper.instance.showDialog(this, notificationMessage!!, null, getString(R.string.common_i_see)
                    , ButtonClickListener { })

        }
    }

    override fun supportSliderBack(): Boolean {
        return false
    }

    // Back is routed to RegisterLoginActivity.startLoginAndFinish instead of the default finish.
    override fun onBackPressed() {
        RegisterLoginActivity.startLoginAndFinish(this)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_enterprise_register_login)
        // Only a restored instance carries a saved phone; a fresh launch leaves savedPhone null.
        savedInstanceState?.let {
            savedPhone = it.getString("phone")
        }
        notificationMessage = intent.getStringExtra(offlineNotificationKey)
        showNotification()
        initView()
        // Runs on every onInit, so gesture password is switched off whenever this screen is
        // created.
        GesturePwdHelper.setGestureOpen(false)
    }

    private fun sendCodeTo(phone: String) {
        val smsRequest = SendSms()
        smsRequest.deviceId = DeviceUtil.getAndroidID(this)
        smsRequest.deviceName = Build.DEVICE
        // Code and phone are joined with no separator; the verify screen receives them separately
        // and joins them the same way for login.
        smsRequest.mobile = countryCode.toString() + phone
        LoadDialog.show(this)
        execute(UserApiHelper.sendSms2(smsRequest), object : LoginValidCallback<Any>(this@EnterPriseRegisterLoginActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@EnterPriseRegisterLoginActivity)
            }

            override fun onSuccess(response: Any?) {
                // Only success opens the verify screen, passing the bare phone and the code as a
                // string; the loading dialog is dismissed in onComplete either way.
                VerifyCodeActivity.start(this@EnterPriseRegisterLoginActivity, phone, countryCode.toString(), true)
            }
        })
    }


    private fun initView() {
        // A stored code overrides the default 63; with nothing stored the default stays.
        countryCode = SharedPreferencesUtils.getInt("key_country_code", countryCode)
        tv_select_country.text = "+" + countryCode
        savedPhone?.let {
            btn_login.text = savedPhone
        }
        val ss = SpannableString(getString(R.string.input_phone_number))
        et_phone.hint = ss
        btn_login.clickWithTrigger {
            // Trims every leading and trailing character at or below a space, so spaces and
            // control characters are dropped before the emptiness check.
            val phone = et_phone.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.makeText(getString(R.string.register_check_phone))
            } else {
                sendCodeTo(phone)
            }
        }


        ll_select_country.clickWithTrigger {
            val intent = Intent(this, PickUsualActivity::class.java)
            startActivityForResult(intent, pickCountryRequestCode)
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is updated only while text is non-empty, which always enables it;
                // clearing the field leaves its state unchanged, and the click handler rejects
                // empty input with a toast.
                if (!TextUtils.isEmpty(s)) {
                    btn_login.isEnabled = !s.isNullOrEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        find_account.setOnClickListener {
            startActivity(Intent(this, FindAccountFirstActivity::class.java))
        }

        tv_contact_us.setOnClickListener {
            PayWebActivity1.startWithAutoTitle(this, getString(R.string.contact_us),
                    BaseConfig.baseAppValue + "#/helpfile/contactUs", true)
        }

        ScrollHideHelp.addScrollListener(this, object : ScrollHideHelp.ScrollViewListener {
            override fun onShow(scrollY: Int) {
                // The common register bar is hidden while the scroll position is at the top
                // (scrollY 0) and shown once the view is scrolled.
                rl_register_common.visibility = if (scrollY == 0) View.GONE else View.VISIBLE

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the country request that carries data is handled. The country
        // arrives as a JSON string under "country", and its code and flag are saved so later
        // launches start with it.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == pickCountryRequestCode && null != data) {
                val country = FastJsonUtils.fromJson<Country>(data.getStringExtra("country")
                        , object : TypeReference<Country>() {})
                countryCode = country.code
                tv_select_country.text = "+" + countryCode
                SharedPreferencesUtils.setInt("key_country_flag", country.flag)
                SharedPreferencesUtils.setInt("key_country_code", country.code)
            }
        }
    }

    companion object Starter {
        /**
         * 离线消息key
         */
        private val offlineNotificationKey = "key_offline_notification"

        /**
         * No extras are set, so the screen launches without an offline notification dialog.
         */
        fun start(activity: AppCompatActivity) {
            val intent = Intent(activity, EnterPriseRegisterLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
