/*
 * Lets the user edit first name, middle name, last name and suffix, prefilled from UserInfo, and
 * send them to the server. Two text watchers keep firstNameValid and lastNameValid in step with
 * their fields and enable the confirm button only when both are non-empty; middle name and suffix
 * may be blank. A successful submit sets fullNameModified, and onBackPressed turns that flag into
 * RESULT_OK for a caller started through the companion helpers.
 */
package com.mivevan.juancash.ui.module

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mivevan.juancash.R
import com.mivevan.juancash.api.UserApiHelper
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.login.UserBasicInfo
import com.mivevan.juancash.event.FullNameChangedEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.UserUtil
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.SpannableHelp
import org.greenrobot.eventbus.EventBus

/**
 * 修改全名
 */
class ModifyFullNameActivity : RequestActivity() {

    /**
     * Set only by a successful submit; read in onBackPressed to decide the result code.
     */
    var fullNameModified = false
    var firstNameValid = false
    var lastNameValid = false
    /**
     * Filled from the key_full_name extra, or empty when that extra is missing.
     */
    private var fullName = ""

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_modify_full_name)
        fullName = intent?.getStringExtra(getKeyFullName()) ?: ""
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        findViewById<EditText>(R.id.et_first_name).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                firstNameValid = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_first_name).text.toString())
                findViewById<Button>(R.id.bt_confirm).isEnabled = firstNameValid && lastNameValid
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.et_last_name).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                lastNameValid = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_last_name).text.toString()
                )
                findViewById<Button>(R.id.bt_confirm).isEnabled = firstNameValid && lastNameValid
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Runs after both watchers are attached, so filling the fields from UserInfo fires them
        // and enables confirm when the stored first and last names are non-empty.
        initNameFields()
        // The back control finishes without going through onBackPressed, so it never sets a
        // result. A click on the title bar itself does go through onBackPressed.
        findViewById<TitleBar>(R.id.title_bar).setBackListener(this::onCancelClick)
        findViewById<TitleBar>(R.id.title_bar).setOnClickListener(this::onTitleBarClick)
        findViewById<Button>(R.id.bt_confirm).setOnClickListener(this::onConfirmClick)
    }

    private fun initNameFields() {
        val firstString = getString(R.string.register_name_first)
        val lastString = getString(R.string.register_name_last)
        val spFirst = SpannableHelp.getSpannable(
            this, firstString,
            R.color.red, 0, 1
        )
        val spLast = SpannableHelp.getSpannable(
                this, lastString,
        R.color.red, 0, 1)
        findViewById<TextView>(R.id.tv_firstname).text = spFirst
        findViewById<TextView>(R.id.tv_last_name).text = spLast
        // Null stored names become empty strings, which leave the matching flag false.
        findViewById<EditText>(R.id.et_first_name).setText(UserInfo.getInstance().firstName ?: "")
        findViewById<EditText>(R.id.et_middle_name).setText(UserInfo.getInstance().middleName ?: "")
        findViewById<EditText>(R.id.et_last_name).setText(UserInfo.getInstance().lastName ?: "")
        findViewById<EditText>(R.id.et_suffix).setText(UserInfo.getInstance().suffix ?: "")
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onTitleBarClick(view: View) {
        onBackPressed()
    }

    private fun onConfirmClick(view: View) {
        submitFullName()
    }

    private fun submitFullName() {

        // Values are read from the fields as typed, with no trimming, so an entry of only spaces
        // still counts as non-empty for the confirm button.
        val basicInfo = UserBasicInfo().apply {
            setFirstName(findViewById<EditText>(R.id.et_first_name).text.toString())
            setMiddleName(findViewById<EditText>(R.id.et_middle_name).text.toString())
            setLastName(findViewById<EditText>(R.id.et_last_name).text.toString())
            setSuffix(findViewById<EditText>(R.id.et_suffix).text.toString())
        }

        execute(
            UserApiHelper.putUserInfo2(basicInfo),
            object: LoginValidCallback<Any>(this@ModifyFullNameActivity) {
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)
                // On success the flag is set, the local name is updated through UserUtil, and
                // FullNameChangedEvent is broadcast before leaving.
                fullNameModified = true
                UserUtil.setFullName(basicInfo)
                EventBus.getDefault().post(FullNameChangedEvent())
                // Goes through the override below, so with the flag already true the caller
                // receives RESULT_OK before the screen closes.
                onBackPressed()
            }
        })
    }

    /**
     * Without a successful submit no result is set here, so the caller gets RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (fullNameModified) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        private val KEY_FULL_NAME = "key_full_name"
        private val KEY_REQUEST_CODE = "key_request_code"

        fun getKeyFullName ():String {
            return KEY_FULL_NAME
        }

        fun getKeyRequestCode ():String {
            return KEY_REQUEST_CODE
        }

        /**
         * Stores the request code under key_request_code and starts the screen for a result with
         * that same code. No name extra is added, so fullName stays empty.
         */
        fun startForResult (
            context: AppCompatActivity,
            requesetCode: Int,
        ) {
            val intent = Intent()
            intent.putExtra(getKeyRequestCode(), requesetCode)
            intent.setClass(context, ModifyFullNameActivity::class.java)
            context.startActivityForResult(intent, requesetCode)
        }

        /**
         * Same as startForResult, but also passes fullName under key_full_name.
         */
        fun startForResultWithName (
            context: AppCompatActivity,
            requesetCode: Int,
            fullName: String,
        ) {
            val intent = Intent()
            intent.putExtra(getKeyRequestCode(), requesetCode)
            intent.putExtra(getKeyFullName(), fullName)
            intent.setClass(context, ModifyFullNameActivity::class.java)
            context.startActivityForResult(intent, requesetCode)
        }
    }
}
