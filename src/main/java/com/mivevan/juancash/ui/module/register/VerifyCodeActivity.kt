/*
 * Collects a six-digit SMS code for a phone number passed in by the caller, signs the user in or
 * registers them, then routes them to the next screen. The starter puts the phone, its prefix and
 * an optional enterprise flag into the intent, and onInit reads them back. initListener then wires
 * the views, starts the first resend countdown and shows the target number. The login button stays
 * disabled until the field holds exactly six characters, and submitCode sends the code with a user
 * type of 2 for enterprise or 1 otherwise. On success the returned user type, certified shop id,
 * certification status, saved pay password flag and full name choose the next screen.
 */
package com.mivevan.juancash.ui.module.register

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Toast
import com.android.framework.widget.bean.DialogBox
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.LoginOrRegisterData
import com.mivevan.juancash.bean.request.user.SendSms
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.HomeActivity
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyFailedActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyingActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DeviceUtil
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.net.BaseCallback
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_verify_code.*
import java.util.concurrent.TimeUnit

class VerifyCodeActivity : RequestActivity() {
    private var phone: String? = null
    private var phonePrefix: String? = null
    /**
     * Read from the intent with a default of false, so callers that pass no enterprise flag submit
     * as user type 1.
     */
    private var isEnterprise = false
    /**
     * Subscription of the running resend countdown, held so onDestroy can dispose it and stop the
     * timer from writing to the views of a destroyed screen.
     */
    private var countdown: Disposable? = null

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_verify_code)
        phone = intent.getStringExtra("key_phone")
        phonePrefix = intent.getStringExtra("key_phone_prefix")
        isEnterprise = intent.getBooleanExtra("key_is_enterprise", false)

        initListener()
    }

    /**
     * The hardware back key sends the whole task to the background instead of finishing; only the
     * title bar's back, set in initListener, closes this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initListener() {
        title_bar.setBackListener {
            finish()
        }

        et_ver_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Login is enabled only at exactly six characters; a null Editable or any other
                // length disables it, and submitCode checks the length again before sending.
                if (s == null) {
                    btn_login.isEnabled = false
                }
                if (s != null) {
                    btn_login.isEnabled = s.length == 6
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Prefix and phone are joined with no separator or plus sign, the same string sent as the
        // mobile number for both the SMS and the login request.
        tv_msg_tips.setText(String.format(getString(R.string.We_sent_a_6_digit), phonePrefix + phone))
        // Resend restarts the countdown before requesting a new SMS; the countdown disables this
        // view, so it can only be tapped again once 60 seconds have passed.
        tv_time_count.setOnClickListener {
            startCountdown()
            sendVerifySms()
        }
        btn_login.setOnClickListener { submitCode() }
        startCountdown()
        initData()
    }

    private fun initData() {
    }

    private fun startCountdown() {
        // intervalRange(0, 60, 0, 1s) emits 0 through 59, the first at once and then one per
        // second, so the label reads 60s down to 1s. On completion the label resets and the view
        // is re-enabled. Ticks are moved to the main thread because they touch views.
        countdown = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    tv_time_count.text = "${60 - it}s"
                    tv_time_count.isEnabled = false
                }.doOnComplete {
                    tv_time_count.text = getString(R.string.verify_code_get)
                    tv_time_count.isEnabled = true
                }.subscribe()
    }

    private fun submitCode() {
        val verCode = et_ver_code.text.toString()
        if (TextUtils.isEmpty(verCode) || verCode.length != 6) {
            Toast.makeText(this, getString(R.string.commom_input_err_vcode), Toast.LENGTH_LONG).show()
            return
        }
        // The button stays disabled and a loading dialog is shown for the whole request;
        // onComplete undoes both whether the call succeeds or fails.
        btn_login.isEnabled = false
        LoadDialog.show(this@VerifyCodeActivity)
        execute(UserApiHelper.loginOrRegister2(verCode, phonePrefix + phone, phonePrefix, this, if (isEnterprise) 2 else 1), object : LoginValidCallback<LoginOrRegisterData>(this@VerifyCodeActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@VerifyCodeActivity)
                btn_login.isEnabled = true
            }

            override fun onFailure(status: Int, message: String?, response: ApiResponse<LoginOrRegisterData>?) {
                // A failed login clears the typed code so the user has to enter it again.
                et_ver_code.setText("")
                super.onFailure(status, message, response)
            }

            override fun onSuccess(response: LoginOrRegisterData?) {
                super.onSuccess(response)
                // User info is stored before any routing, and this happens even when the response
                // is null.
                UserUtil.setUserInfo(response, this@VerifyCodeActivity)
                response?.let {
                    var isSecondStep = false
                    // Enterprise users go to the agreement screen when the certified shop id is
                    // null, zero or less. Otherwise certification status picks the screen: 0 or 1
                    // merchant creation, 2 the applying screen, 3 continues to the pay password
                    // check, 4 the failed screen and this activity finishes, and any other value
                    // stays here.
                    if (response.userVO.userType == 2) {//企业用户
                        val certifiedShopId = response.userVO.accountCertifiedShopId
                        if (certifiedShopId != null) {
                            if (certifiedShopId > 0) {
                                if (response.userVO.certificationStatus == 0 || response.userVO.certificationStatus == 1) {
                                    MerchantCreateActivity.start(this@VerifyCodeActivity, certifiedShopId)
                                    return
                                } else if (response.userVO.certificationStatus == 2) {
                                    StoreApplyingActivity.start(this@VerifyCodeActivity, null)
                                    return
                                } else if (response.userVO.certificationStatus == 3) {
                                    // Status 3 falls through to the shared tail below: without a
                                    // saved pay password the user sets one first, otherwise they
                                    // go to Home.
                                    if (response.accountVO?.isSavePayPwd != true) {
                                        isSecondStep = true
                                    }
                                } else if (response.userVO.certificationStatus == 4) {
                                    StoreApplyFailedActivity.start(this@VerifyCodeActivity, certifiedShopId, true)
                                    finish()
                                    return
                                } else {
                                    return
                                }
                            } else {
                                AgreementActivity.start(this@VerifyCodeActivity)
                                return
                            }
                        } else {
                            AgreementActivity.start(this@VerifyCodeActivity)
                            return
                        }
                    } else {
                        // Other users without a saved pay password go to the agreement screen if
                        // no full name is on record and to pay password setup otherwise; users who
                        // have one go straight to Home.
                        if (response.accountVO?.isSavePayPwd != true) {
                            if (TextUtils.isEmpty(response.userVO?.fullName)) {
                                AgreementActivity.start(this@VerifyCodeActivity)
                                return
                            } else {
                                isSecondStep = true
                            }
                        }
                    }

                    if (isSecondStep) {
                        // Pay password setup opens in reset mode and receives the token just
                        // returned.
                        PwdFirstActivity.start(this@VerifyCodeActivity, PwdFirstActivity.resetMode, response.userVO?.token)
                        return
                    }
                    // Home receives the token and this class's simple name as the source screen.
                    HomeActivity.startWithToken(this@VerifyCodeActivity, response.userVO.token, VerifyCodeActivity::class.java.simpleName)
                }
            }
        })
    }

    private fun sendVerifySms() {
        val smsRequest = SendSms()
        // The resend request carries the Android ID and Build.DEVICE alongside the prefixed mobile
        // number.
        smsRequest.deviceId = DeviceUtil.getAndroidID(this)
        smsRequest.deviceName = Build.DEVICE
        smsRequest.mobile = phonePrefix + phone
        execute(UserApiHelper.sendSms2(smsRequest), object : BaseCallback<String?>() {
            override fun onSuccess(response: String?) {
                // A non-null server message is shown as a toast; onMessageShow has an empty body,
                // so this callback shows no dialog box through that hook.
                response?.let { showToast(response) }
            }

            override fun onMessageShow(box: DialogBox) {
            }
        })
    }

    companion object Starter {

        /**
         * The enterprise extra is written only when isEnterprise is non-null, and the reader then
         * falls back to false.
         */
        fun start(activity: Activity, phone: String, mobilePrefix: String, isEnterprise: Boolean? = null) {
            val intent = Intent(activity, VerifyCodeActivity::class.java)
            intent.putExtra("key_phone", phone)
            intent.putExtra("key_phone_prefix", mobilePrefix)
            isEnterprise?.let {
                intent.putExtra("key_is_enterprise", it)
            }
            activity.startActivity(intent)
        }

    }
}
