/*
 * Shows the outcome page for an account found under review (status 1) or rejected (status 2). It
 * reads the lookup reply, number and prefix from the intent that start builds. It sets the state
 * text, image and button label from the status. The button then returns to login or reopens the
 * personal or enterprise form. Either way the page then closes.
 */
package com.mivevan.juancash.ui.module.register.find

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.login.UserInfoByCellphone
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.view.TitleBar

class FindAccountUnderCertificateActivity : BaseTitleActivity() {
    /**
     * Both values are read from the intent in onInit; the private setters leave that as the only
     * place they change.
     */
    var phonePrefix: String? = null
        private set
    var phoneNumber: String? = null
        private set
    /**
     * Lookup reply for the found account; its status and accountType decide the texts and what the
     * confirm button does.
     */
    private var userInfo: UserInfoByCellphone? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_find_account_success)
        // Read under the same key that start writes. If the extra is missing, the !! on the next
        // line throws.
        userInfo = intent.getParcelableExtra(dataKey)
        // Any status other than 1 or 2 leaves the layout's own texts, image and button label in
        // place.
        when (userInfo!!.status) {
            1 -> {
                findViewById<TextView>(R.id.tv_state).text = getString(R.string.under_certificate)
                findViewById<TextView>(R.id.tv_content).text = getString(R.string.under_certificate_account_content)
                findViewById<ImageView>(R.id.iv_state).setImageResource(R.drawable.merchant_sumint)
                findViewById<Button>(R.id.bt_confirm).text = getString(R.string.returen_to_login)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_state).text = getString(R.string.failed)
                // The rejection reason comes from the server and is shown as empty text when
                // absent.
                findViewById<TextView>(R.id.tv_content).text = userInfo?.refuseMark ?: ""
                findViewById<ImageView>(R.id.iv_state).setImageResource(R.drawable.icon_cancel)
                findViewById<Button>(R.id.bt_confirm).text = getString(R.string.re_submission_of_the_accont)
            }
            else -> {}
        }
        findViewById<TitleBar>(R.id.title_bar)
            .setBackListener {
                val intent = Intent(this@FindAccountUnderCertificateActivity, RegisterLoginActivity::class.java)
                // CLEAR_TOP together with SINGLE_TOP returns to an existing login screen and
                // finishes the activities above it; that instance gets the intent instead of a new
                // one being created.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
        phoneNumber = intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumPrefixKey())
        phonePrefix = intent?.getStringExtra(FindAccountPersonalActivity.getPhoneNumKey())
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            // Status 1 can only go back to login. Status 2 reopens the matching form so the
            // account can be submitted again.
            if (userInfo?.status == 1) {
                val intent =
                    Intent(this@FindAccountUnderCertificateActivity, RegisterLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            } else if (userInfo?.status == 2) {
                // accountType 1 chooses the personal form and any other value the enterprise one,
                // the same rule the lookup screen uses.
                if (userInfo?.accountType == 1) {
                    FindAccountPersonalActivity.launch(
                        this@FindAccountUnderCertificateActivity,
                        userInfo,
                        phonePrefix,
                        phoneNumber
                    )
                } else {
                    FindAccountEnterpriseActivity.start(
                        this@FindAccountUnderCertificateActivity,
                        userInfo,
                        phonePrefix,
                        phoneNumber
                    )
                }
            }
            // Runs for every status, so the page closes even when neither branch started a screen.
            finish()
        }
    }

    companion object {
        /**
         * Getters return fixed strings, so start and onInit use the same extra names.
         */
        val phoneNumPrefixKey: String
            get() = "phone_num_prefix"
        val phoneNumKey: String
            get() = "phone_num"
        val dataKey: String
            get() = "key_data"

        /**
         * phoneNumber is stored under phoneNumKey and phonePrefix under phoneNumPrefixKey; callers
         * pass the typed number first and the code second.
         */
        fun start(
            context: Context?,
            userInfo: UserInfoByCellphone?,
            phoneNumber: String?,
            phonePrefix: String?
        ) {
            val intent = Intent(context, FindAccountUnderCertificateActivity::class.java)
            intent.putExtra(phoneNumKey, phoneNumber)
            intent.putExtra(phoneNumPrefixKey, phonePrefix)
            // The cast needs a non-null userInfo, and a null one throws before anything starts. A
            // null context means no activity is started.
            intent.putExtra(dataKey, userInfo as Parcelable)
            context?.startActivity(intent)
        }
    }
}
