/*
 * Lets the user pick why the account needs upgrading and opens the matching upgrade screen. Each
 * of three buttons passes a reason code to requestVerifyData, which fetches fresh VerifyData for
 * that code while a load dialog is shown, stores it in mData and then starts the screen for that
 * code. mData is also replaced by VerifyDataHolder events, and a CloseVerifyEvent finishes the
 * screen.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.CloseVerifyEvent
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.enterprise.CertificateEnterpriseActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountUpgradeReasonActivity : RequestActivity() {

    /**
     * Holds the latest verification data: set from the Intent in onInit, then overwritten by each
     * successful fetch and each non-null VerifyDataHolder event.
     */
    lateinit var mData: VerifyData

    companion object {
        private val keyVerify = "key_verify"

        fun getExtraKey() = keyVerify

        /**
         * Packs the data as a Serializable extra under this class's own key and starts the screen
         * from the given context.
         */
        fun start(context: Context, data: VerifyData) {
            val intent = Intent(context, AccountUpgradeReasonActivity::class.java)
            intent.putExtra(getExtraKey(), data as Serializable)
            context.startActivity(intent)
        }
    }

    private fun requestVerifyData(code: String) {
        // Dismissed again in the callback's onComplete.
        LoadDialog.show(this)
        execute(VerifyRepository.getVerifyData(code),
            LoginValidCallback.wrap(this, object:LoginValidCallback<VerifyData>(this@AccountUpgradeReasonActivity){
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@AccountUpgradeReasonActivity)
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    Toast.makeText(this@AccountUpgradeReasonActivity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(result: VerifyData?) {
                    super.onSuccess(result)
                    // A null result leaves mData unchanged and opens nothing, and a code matching
                    // no branch below updates mData but starts no screen. For example, btn2 sends
                    // BLOCK_TRADE, so a non-null result is stored and BigDealsActivity starts with
                    // it.
                    result?.let {
                        mData = it
                        // open the upgrade page matching the chosen reason
                        when(code) {
                            "GRADE_INSUFFICIENT" -> {
                                UserLevelUpgradeActivity.start(this@AccountUpgradeReasonActivity, mData)
                            }
                            "BLOCK_TRADE" -> {
                                BigDealsActivity.start(this@AccountUpgradeReasonActivity, mData)
                            }
                            "UPDATE_REASON_OTHER" -> {
                                OtherResonUPgradeListActivity.launch(this@AccountUpgradeReasonActivity, mData)
                            }
                        }
                    }
                }
            })
        )
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        findViewById<Button>(R.id.btn1).setOnClickListener {
            requestVerifyData("GRADE_INSUFFICIENT")
        }
        findViewById<Button>(R.id.btn2).setOnClickListener {
            requestVerifyData("BLOCK_TRADE")
        }
        findViewById<Button>(R.id.btn3).setOnClickListener {
            requestVerifyData("UPDATE_REASON_OTHER")
        }
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_account_upgrade_reason)
        // The launching Intent must carry a VerifyData under CertificateEnterpriseActivity's key,
        // or this cast throws.
        mData = intent.getSerializableExtra(CertificateEnterpriseActivity.keyVerify) as VerifyData
        initView()
    }

    override fun setEvent(): Boolean {
        return true
    }

    /**
     * EventBus delivers this on the main thread; an event whose verifyData is null is ignored, so
     * mData keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        if (event.verifyData != null) {
            mData = event.verifyData
        }
    }

    /**
     * Any CloseVerifyEvent posted on the bus finishes this screen, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseVerifyEvent) {
        finish()
    }
}
