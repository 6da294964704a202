/*
 * Shows the find-account lookup screen, where the user enters a mobile number under a country
 * calling code. The code is restored from shared preferences, changed through a country picker and
 * saved again whenever a new one is picked. Confirm sends the code and number as one string to the
 * user lookup API. The reply's status and accountType choose which screen opens next, and that
 * screen receives the reply, the typed number and the code.
 */
package com.mivevan.juancash.ui.module.register.find

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.TypeReference
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.login.UserInfoByCellphone
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback

class FindAccountFirstActivity : RequestActivity() {
    /**
     * Calling code used until a stored or picked one replaces it; the label always shows it with a
     * leading "+".
     */
    private var countryCode: Int = 63

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code passed to startActivityForResult for the picker below. A
        // cancelled pick or null data leaves the current code as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                // The picker returns the chosen Country as JSON under "country", and fastjson
                // parses it back; the TypeReference keeps the target type.
                val country =
                    FastJsonUtils.fromJson(data.getStringExtra("country"), object : TypeReference<Country>() {})
                countryCode = country.code
                findViewById<TextView>(R.id.tv_select_country).text = "+$countryCode"
                // Saving both flag and code lets the next onInit restore this choice instead of
                // falling back to 63.
                SharedPreferencesUtils.setInt("key_country_flag", country.flag)
                SharedPreferencesUtils.setInt("key_country_code", country.code)
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_find_account_one)
        // A stored code wins over the field default, so 63 applies only when nothing has been
        // saved yet.
        countryCode = SharedPreferencesUtils.getInt("key_country_code", 63)
        findViewById<TextView>(R.id.tv_select_country).text = "+$countryCode"
        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            // Drops a tap that follows the previous one too quickly, so a quick double press sends
            // one lookup.
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The request takes the code from the label text, not from countryCode; they agree
            // because each assignment to countryCode also rewrites the label. For example, a label
            // of "+63" and a typed "12345" give the lookup string "6312345".
            val currentCountryCode = findViewById<TextView>(R.id.tv_select_country).text.toString()
                .replace("+", "")
            execute(UserApiHelper.getUserByCellphone(currentCountryCode + findViewById<EditText>(R.id.et_mobile_number).text), object : LoginValidCallback<UserInfoByCellphone?>(this@FindAccountFirstActivity) {
                override fun onSuccess(response: UserInfoByCellphone?) {
                    // The fields are read again when the reply arrives, so the next screen gets
                    // what is shown at that moment, with "+" removed from the code.
                    val cellphone = findViewById<EditText>(R.id.et_mobile_number).text.toString()
                    val country = findViewById<TextView>(R.id.tv_select_country).text.toString()
                        .replace("+", "")
                    // Accounts under review or rejected go to the status page, the rest by account type
                    when (response?.status) {
                        0 -> {
                            // accountType 1 opens the personal screen; any other value, including
                            // null, opens the enterprise screen.
                            if (response?.accountType == 1) {
                                FindAccountPersonalActivity.launch(
                                    this@FindAccountFirstActivity,
                                    response,
                                    cellphone,
                                    country
                                )
                            } else {
                                FindAccountEnterpriseActivity.start(
                                    this@FindAccountFirstActivity,
                                    response,
                                    cellphone,
                                    country
                                )
                            }
                        }
                        // Both under-review and rejected accounts go to one status page, which
                        // tells the two apart from response.status.
                        1, 2 -> {
                            FindAccountUnderCertificateActivity.start(
                                this@FindAccountFirstActivity,
                                response,
                                cellphone,
                                country
                            )
                        }
                        else -> {
                            // A null response matches no case and lands here; its accountType is
                            // then null, so the enterprise screen opens.
                            if (response?.accountType == 1) {
                                FindAccountPersonalActivity.launch(
                                    this@FindAccountFirstActivity,
                                    response,
                                    cellphone,
                                    country
                                )
                            } else {
                                FindAccountEnterpriseActivity.start(
                                    this@FindAccountFirstActivity,
                                    response,
                                    cellphone,
                                    country
                                )
                            }
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // The loading dialog is dismissed from the callback's completion hook rather
                    // than from onSuccess.
                    LoadDialog.dismiss(this@FindAccountFirstActivity)
                }
            })
        }
        findViewById<EditText>(R.id.et_mobile_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Confirm is enabled only while the number field holds at least one character;
                // clearing the field disables it again.
                findViewById<Button>(R.id.button_confirm).isEnabled = !TextUtils.isEmpty(s.toString())
            }
        })
        findViewById<LinearLayout>(R.id.ll_select_country).setOnClickListener { view ->
            if (DoubleUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Request code 1000 links the picker's result back to onActivityResult above.
            startActivityForResult(
                Intent(this@FindAccountFirstActivity, PickUsualActivity::class.java),
                1000
            )
        }
    }
}
