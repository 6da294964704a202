/*
 * Shows why a certification was refused, with the remark and the apply and refuse times, and
 * offers a button to try again. The intent's VerifyData drives both the text and the retry route,
 * chosen by its level. Level 1 goes through an age and country check before real-name
 * confirmation, and levels 2 to 4 open the account type list. The activity also has an EventBus
 * handler on the main thread that closes the screen whenever a VerifyDataHolder event arrives.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.TimeUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity
import com.mivevan.juancash.util.time.QmkjTimeUtils
import kotlinx.android.synthetic.main.activity_certificate_failed.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class CertificateFailedActivity : BaseTitleActivity() {

    /**
     * Assigned in onInit before setupViews runs; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVerifyData: VerifyData

    companion object {
        val EXTRA_DATA: String = "key_data"

        fun start(context: Context?, verifyData: VerifyData?) {
            val intent = Intent(context, CertificateFailedActivity::class.java)
            intent.putExtra(EXTRA_DATA, verifyData as Serializable)
            context?.startActivity(intent)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_certificate_failed)
        mVerifyData = intent.getSerializableExtra(EXTRA_DATA) as VerifyData
        setupViews()
    }

    private fun setupViews() {
        title_bar?.setTitle(getString(R.string.audit_fail))
        title_bar.setBackListener { finish() }
        btn_certificate.setOnClickListener {

            val level = mVerifyData.level
            // Level 0 and any value outside 0 to 4 leave the button with no effect, while levels
            // 2, 3 and 4 all take the same route with unchanged data.
            when (level) {
                0 -> {
                }
                1 -> {
                    startRealNameVerification()
                }
                2 -> {
                    UpgradeGoldAccountTypeListActivity.start(
                        this,
                        mVerifyData
                    )

                }
                3 -> {
                    UpgradeGoldAccountTypeListActivity.start(
                        this,
                        mVerifyData
                    )
                }
                4 -> {
                    UpgradeGoldAccountTypeListActivity.start(
                        this,
                        mVerifyData
                    )
                }

            }
        }
        // Both times are epoch milliseconds, formatted with the library's default pattern in the
        // device's time zone.
        val applyTime = TimeUtils.millis2String(mVerifyData.applyTime)
        val pTime = TimeUtils.millis2String(mVerifyData.refuseTime)

        // Each line is built as a localized label, a colon and the value, for example the
        // not-passed label followed by ": " and the refusal remark.
        tv_remarks.text = getString(R.string.auditNotPass) + ": " + mVerifyData.refuseMark
        tv_time.text = getString(R.string.applyTime) + ": " + applyTime
        tv_p_time.text = getString(R.string.processStatus) + ": " + pTime
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // The event's content is ignored; any VerifyDataHolder post closes this screen.
        finish()
    }

    override fun clearEvent(): Boolean = false

    override fun setEvent(): Boolean = true

    /**
     * Gates real-name confirmation by age. A missing birthday stops with a toast, ages under 14
     * are refused, and 18 or over proceeds. Ages 14 to 17 proceed only for the listed countries.
     * For example, age 16 with country " Philippines " passes after trimming, while age 13 is
     * refused whatever the country.
     */
    private fun startRealNameVerification() {
        val birth = UserInfo.getInstance().birthDay
        if (birth == null) {
            showToast(getString(R.string.haveNoBirthday))
            return
        }
        // The boundaries are inclusive at 14 and at 18, so a user who is exactly 14 reaches the
        // country check and one who is exactly 18 proceeds directly.
        val age = QmkjTimeUtils.getCurrentAge(birth.toLong())
        if (age < 14) {
            showToast(getString(R.string.age_not_permit))
            return
        }
        if (age >= 18) {
            ConfirmRealNameActivity.start(this, mVerifyData)
            return
        }

        // Users aged 14 to 17 may continue only if their country is the Philippines
        if (UserInfo.getInstance().country.trim() == "Philippines") {
            ConfirmRealNameActivity.start(this, mVerifyData)
            return
        }
        // The same rule applies to the Chinese spelling of the country name. Both comparisons are
        // exact and case-sensitive after trimming, so "philippines" falls through to the refusal
        // toast.
        if (UserInfo.getInstance().country.trim() == "菲律宾") {
            ConfirmRealNameActivity.start(this, mVerifyData)
            return
        }
        // Reached only for ages 14 to 17 whose country matches neither accepted spelling.
        showToast(getString(R.string.age_not_permit_3))
    }
}
