/*
 * Handles the phone-number login entry: the user picks a country code and types a number, and the
 * login button requests an SMS code, opening VerifyCodeActivity on success. countryCode and phone
 * are shared state. onInit fills them from saved instance state, or else from preferences and the
 * companion's savedPhone, before initView draws the code label, and onActivityResult updates and
 * stores the code after a country is picked. Back moves the task to the background instead of
 * closing the screen. The Navigator companion starts this screen either after clearing login data,
 * optionally with an offline message shown as a dialog, or by finishing the caller.
 */
package com.mivevan.juancash.ui.module.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country
import com.android.framework.widget.dialog.DialogHelper
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.request.user.SendSms
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.mine.gesture.GesturePwdHelper
import com.mivevan.juancash.ui.module.register.enterprise.EnterPriseRegisterLoginActivity
import com.mivevan.juancash.ui.module.register.find.FindAccountFirstActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DeviceUtil
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.net.LoginValidCallback

/**
 * 登录入口
 */
class RegisterLoginActivity : RequestActivity() {

    /**
     * onActivityResult matches this request code to recognise a result from PickUsualActivity.
     */
    val countryRequestCode = 12
    private var countryCode = 63

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_register_login)
        // The message is present only when a caller put it in the intent, as startLoginCleared
        // does for a non-null message; showMessageDialog returns early when it is null.
        dialogMessage = intent.getStringExtra(Navigator.offlineNotificationKey)
        showMessageDialog()
        // 0x3f is 63, the same default as the field, used until onActivityResult has stored a
        // picked country.
        countryCode = SharedPreferencesUtils.getInt("key_country_code", 0x3f)
        // After recreation the saved values override the stored preference; on a fresh start
        // restorePhone may instead derive both from savedPhone.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("phone")
            countryCode = savedInstanceState.getInt("countryCode", countryCode)
        } else {
            restorePhone()
        }
        initView()
        GesturePwdHelper.setGestureOpen(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", phone)
        outState.putInt("countryCode", countryCode)
    }

    override fun onBackPressed() {
        // The task goes to the background and this activity is not finished; onKeyDown does the
        // same for the back key and returns true, so the default handling does not run.
        moveTaskToBack(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onEnterpriseClick(view: View) {
        EnterPriseRegisterLoginActivity.Starter.start(this)
    }

    private fun onFindAccountClick(view: View) {
        startActivity(Intent(this, FindAccountFirstActivity::class.java))
    }

    private fun onContactUsClick(view: View) {
        PayWebActivity1.startWithAutoTitle(
            this,
            getString(R.string.whcet_pic), BaseConfig.baseAppValue + "#/helpfile/contactUs", true
        )
    }

    private var dialogMessage: String? = null

    private fun showMessageDialog() {
        val text = dialogMessage ?: return
        DialogHelper.showDialog(this, text, getString(R.string.define), null, ButtonClickListener())

    }

    private fun sendSmsCode(phoneCode: String) {
        val sendSms = SendSms()
        sendSms.deviceId = DeviceUtil.getAndroidID(this)
        LocalPrinter.printLocal("deviceId" + sendSms.deviceId)
        sendSms.deviceName = Build.DEVICE
        // The mobile value is the country code digits followed by the typed number, e.g. code 63
        // and "12345" give "6312345", with no plus sign or separator.
        sendSms.mobile = countryCode.toString() + phoneCode
        // The loading dialog shown here is dismissed in the callback's onComplete.
        LoadDialog.show(this)
        execute(UserApiHelper.sendSms2(sendSms),
            object : LoginValidCallback<Any>(this@RegisterLoginActivity) {
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@RegisterLoginActivity)
                }

                // VerifyCodeActivity receives the phone and the country code as separate strings,
                // not the joined mobile value.
                override fun onSuccess(data: Any?) {
                    VerifyCodeActivity.start(
                        this@RegisterLoginActivity,
                        phoneCode,
                        countryCode.toString()
                    )
                }
            })

    }

    private var phone: String? = null

    private fun restorePhone() {
        // savedPhone is read as a two-digit country code followed by the number, e.g. "6312345"
        // gives countryCode 63 and phone "12345". This runs only while phone is empty and
        // savedPhone is longer than two characters.
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(savedPhone) && savedPhone.length > 2) {
            phone = savedPhone.substring(2)
            countryCode = savedPhone.substring(0, 2).toInt()
        }
        // The TextWatcher is added later in initView, so on the first call from onInit this line
        // is what enables login for a restored number.
        if (null != phone) {
            findViewById<EditText>(R.id.et_phone).setText(phone)
            findViewById<Button>(R.id.btn_login).isEnabled = true
        }
    }

    private fun initView() {
        // Drawn after onInit has settled countryCode, so it shows the saved, restored or default
        // code.
        findViewById<TextView>(R.id.tv_select_country).text = "+$countryCode"
        val ss = SpannableString(getString(R.string.enter_your_phone_number))
        findViewById<EditText>(R.id.et_phone).hint = ss
        findViewById<Button>(R.id.btn_login).clickWithTrigger() {
            // Whitespace is trimmed, so an entry of only spaces shows the empty-number toast and
            // sends no SMS request.
            val phoneNum = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.makeText(getString(R.string.phone_number_empty))
            } else {
                sendSmsCode(phoneNum)
            }
        }
        // Enterprise login
        findViewById<TextView>(R.id.tv_register2).setOnClickListener { onEnterpriseClick(it) }
        findViewById<LinearLayout>(R.id.ll_select_country).clickWithTrigger {
            val willNavIntent = Intent(this, PickUsualActivity::class.java)
            startActivityForResult(willNavIntent, countryRequestCode)
        }
        // 设置编辑框的监听
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled whenever the text is not empty.
                if (!TextUtils.isEmpty(s)) {
                    findViewById<Button>(R.id.btn_login).isEnabled = (s?.length ?: 0) > 0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<TextView>(R.id.find_account).setOnClickListener { onFindAccountClick(it) }
        findViewById<TextView>(R.id.tv_contact_us).setOnClickListener { onContactUsClick(it) }
        window.decorView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    val r = Rect()
                    window.decorView.getWindowVisibleDisplayFrame(r)
                    // Root view height minus the bottom of the visible frame estimates the space
                    // the soft keyboard covers. Above 200 pixels the rl_register_common block is
                    // hidden, otherwise it is shown, and this check runs again on every layout
                    // pass.
                    val heightDiff = findViewById<EditText>(R.id.et_phone).rootView.height - r.bottom
                    if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                        findViewById<View>(R.id.rl_register_common).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.rl_register_common).visibility = View.VISIBLE
                    }
                }
            })
    }

    class ButtonClickListener : com.android.framework.widget.dialog.listener.ButtonClickListener {
        override fun onButtonClick() {

        }
    }

    override fun supportSliderBack(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for countryRequestCode is handled, so a cancelled pick keeps
        // the current code.
        if (Activity.RESULT_OK == resultCode && requestCode == countryRequestCode) {
            data?.let {
                val json = it.getStringExtra("country")
                // The picker returns the country as a JSON string, which is parsed into Country
                // through CountryTypeReference so the generic type is kept.
                val c: Country = FastJsonUtils.fromJson<Country>(json, CountryTypeReference())
                countryCode = c.code
                findViewById<TextView>(R.id.tv_select_country).text = "+${countryCode}"
                // Storing the code lets the next onInit start from this choice through
                // key_country_code.
                SharedPreferencesUtils.setInt("key_country_flag", c.flag)
                SharedPreferencesUtils.setInt("key_country_code", c.code)
            }
        }
    }

    class CountryTypeReference : TypeReference<Country>()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        /**
         * When an existing instance receives a new intent and phone is still empty, restorePhone
         * tries savedPhone again.
         */
        restorePhone()
    }

    companion object Navigator {

        val offlineNotificationKey = "key_offline_notification"

        /**
         * Read by restorePhone, which takes the first two characters as the country code.
         */
        var savedPhone: String = ""

        /**
         * clear all status and cache of login, then restart
         * @param context Context
         * @param offlineMessage String? use for show offline message (force login)
         */
        @JvmStatic
        fun startLoginCleared(context: Context, offlineMessage: String? = null) {
            // Login data is cleared before the screen starts. The clear-task and new-task flags
            // remove the existing activities, so this screen becomes the root of the task.
            UserUtil.clear(context)
            val intent = Intent().apply {
                offlineMessage?.run { putExtra(offlineNotificationKey, this) }
                setClass(context, RegisterLoginActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * start the login activity with finish current activity
         */
        fun startLoginAndFinish(activity: AppCompatActivity) {
            // Starts a new instance on top of the caller and then finishes the caller, so the
            // caller does not stay in the back stack.
            activity.startActivity(Intent(activity, RegisterLoginActivity::class.java))
            activity.finish()
        }
    }
}
