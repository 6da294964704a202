/*
 * Shows an ATM withdrawal for the user to confirm, then submits it. onInit reads the AtmWithdrawX
 * passed in by start, shows its recipient fields and the user's details from UserInfo, and
 * requests the fee for the amount. Pressing confirm copies the user's details into the same object
 * as purchaser fields, sends it, and opens OpenPayDialogFragment with the server's JSON reply.
 * WithdrawPayListener then handles the payment state. withdrawInfo is the one object that every
 * step reads or writes.
 */
package com.mivevan.juancash.ui.module.withdrawa.atmpwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.withdraw.AtmWithdrawX
import com.mivevan.juancash.bean.withdraw.WithdrawSuccess
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.event.WithdrawSuccessHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.TabTextView
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import org.greenrobot.eventbus.EventBus

class AtmCheckInformationActivity : RequestActivity() {

    /**
     * Set only from the intent in onInit. If the extra is missing it stays null, and each ?. write
     * or read below is skipped or yields null.
     */
    private var withdrawInfo: AtmWithdrawX? = null

    /**
     * Numeric fee from loadServiceFee. It stays 0.0 until that request succeeds, and is also 0.0
     * when the reply is null.
     */
    private var serviceFee = 0.0

    companion object {

        fun getUserInfoKey(): String {
            return userInfoKey
        }

        private val userInfoKey = "key_user_info"

        fun getPageTypeKey(): String {
            return pageTypeKey
        }

        /**
         * The withdrawal goes in as a Parcelable extra, which onInit reads back with
         * getParcelableExtra. The page type extra is added only for a non-null type, and a null
         * context starts nothing.
         */
        fun start(context: Context?, userInfo: AtmWithdrawX, type: String?) {
            val intent = Intent(context, AtmCheckInformationActivity::class.java)
            intent.putExtra(
                userInfoKey,
                userInfo
            )
            if (type != null) intent.putExtra(pageTypeKey, type)
            context?.startActivity(intent)
        }


        private val pageTypeKey = "KEY_PAGE_TYPE"

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_atm_check_information)
        withdrawInfo = intent.getParcelableExtra(userInfoKey)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        initListener()
    }

    /**
     * Runs on confirm and reads UserInfo at that moment, not when the screen opened. A blank
     * middle name is sent as "-", and the birthday long is formatted as MM/dd/yyyy.
     */
    private fun fillPurchaserInfo() {
        LoadDialog.show(this)
        withdrawInfo?.purchaserFirstName = UserInfo.getInstance().firstName
        if (!TextUtils.isEmpty(UserInfo.getInstance().middleName)) {
            withdrawInfo?.purchaserMiddleName = UserInfo.getInstance().middleName
        } else {
            withdrawInfo?.purchaserMiddleName = "-"
        }
        withdrawInfo?.purchaserLastName = UserInfo.getInstance().lastName
        withdrawInfo?.purchaserMobile = UserInfo.getInstance().mobile
        withdrawInfo?.purchaserEmail = UserInfo.getInstance().email
        withdrawInfo?.purchaserBday =
            QmkjTimeUtils.getTimeByLong(UserInfo.getInstance().birthDay, "MM/dd/yyyy")

        // A null or empty purpose is sent as "-", and a non-empty one is kept as it is.
        if (!TextUtils.isEmpty(withdrawInfo?.purpose)) {
            withdrawInfo?.purpose = withdrawInfo?.purpose
        } else {
            withdrawInfo?.purpose = "-"
        }
        submitWithdraw()

    }

    /**
     * Shows the returned fee string as is, and stores its parsed value in serviceFee.
     */
    private fun loadServiceFee() {
        execute(
            TradeRepository.getAtmFee(withdrawInfo?.tranamount?.toDouble()),
            object : LoginValidCallback<String?>(this@AtmCheckInformationActivity) {
                override fun onSuccess(it: String?) {
                    super.onSuccess(it)
                    serviceFee = it?.toDouble()?:0.0
                    findViewById<TabTextView>(R.id.tb_service_fee).setRightTxt(it)
                }
            })
    }

    /**
     * A non-null reply opens the payment dialog built from that JSON, with WithdrawPayListener as
     * its callback. A null reply opens nothing.
     */
    private fun submitWithdraw() {
        LoadDialog.show(this)
        execute(
            TradeRepository.atmWithdraw2(withdrawInfo),
            object : LoginValidCallback<JSONObject>(this@AtmCheckInformationActivity) {
                override fun onSuccess(it: JSONObject?) {
                    super.onSuccess(it)
                    if (it != null) {


                        val dialog= OpenPayDialogFragment.newInstance(it, null)
                        dialog.setPayCallback(
                            WithdrawPayListener(
                                this@AtmCheckInformationActivity,
                                dialog
                            ))
                        dialog.show(this@AtmCheckInformationActivity.supportFragmentManager, "open-pay")
                    }
                }

                // Hides the loading dialog that was shown before the request went out.
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@AtmCheckInformationActivity)
                }
            })
    }

    /**
     * A nested class, not an inner one, so it holds the activity and dialog explicitly. It can
     * still read the private withdrawInfo.
     */
    private class WithdrawPayListener(
        private val activity: AtmCheckInformationActivity,
        private val dialog: OpenPayDialogFragment?
    ) : com.mivevan.juancash.ui.module.businesspay.PayResultCallback{
        override fun onPayResult(payMethod: String?, state: Int, result: PayResult?) {

            // State -2 only dismisses the dialog. State 0 posts ValueHolder(false), then a
            // WithdrawSuccess built from the amount, the recipient's mobile and the recipient's
            // first name, then finishes the activity. Any other state is ignored.
            when (state) {
                -2 -> dialog?.dismissAllowingStateLoss()
                0 -> {
                    EventBus.getDefault().post(ValueHolder(false))
                    val withdraw = WithdrawSuccess(
                        activity.withdrawInfo?.tranamount?.toDouble(),
                        activity.withdrawInfo?.recipientMobile,
                        activity.withdrawInfo?.recipientFirstName
                    )
                    EventBus.getDefault().post(
                        WithdrawSuccessHolder(withdraw)
                    )
                    activity.finish()
                }
            }
        }
    }

    /**
     * Recipient rows come from withdrawInfo, and the sender's mobile, email and birth date come
     * from UserInfo. An empty purpose is shown as "-".
     */
    private fun bindInfoViews() {

        findViewById<TabTextView>(R.id.tb_first_name).setRightTxt(withdrawInfo?.recipientFirstName)
        findViewById<TabTextView>(R.id.tb_middle_name).setRightTxt(withdrawInfo?.recipientMiddleName)
        findViewById<TabTextView>(R.id.tb_last_name).setRightTxt(withdrawInfo?.recipientLastName)
        findViewById<TabTextView>(R.id.tb_mobile).setRightTxt(withdrawInfo?.recipientMobile)
        findViewById<TabTextView>(R.id.tb_email).setRightTxt(withdrawInfo?.recipientEmail)
        if (!TextUtils.isEmpty(withdrawInfo?.purpose)) {
            findViewById<TabTextView>(R.id.tb_purpose).setRightTxt(withdrawInfo?.purpose)
        } else {
            findViewById<TabTextView>(R.id.tb_purpose).setRightTxt("-")
        }
        findViewById<TabTextView>(R.id.tb_amount).setRightTxt(withdrawInfo?.tranamount.toString())
        findViewById<TabTextView>(R.id.tb_your_mobile).setRightTxt(UserInfo.getInstance().mobile)
        findViewById<TabTextView>(R.id.tb_your_email).setRightTxt(UserInfo.getInstance().email)
        findViewById<TabTextView>(R.id.tb_birth_date).setRightTxt(
            QmkjTimeUtils.getTimeByLong(
                UserInfo.getInstance().birthDay,
                "MM/dd/yyyy"
            )
        )
    }

    /**
     * Rows are filled first, then confirm is wired, then the fee request is sent. The fee row
     * therefore changes only when that reply arrives.
     */
    private fun initListener() {
        bindInfoViews()
        findViewById<Button>(R.id.bt_confirm).setOnClickListener {
            fillPurchaserInfo()
        }
        loadServiceFee()
    }
}
