/*
 * Asks the user to confirm the full name held in UserInfo. Confirming moves on to
 * VerifySliverActivity; denying opens ModifyFullNameActivity to change the name. The verification
 * data arrives in the intent written by start and may later be replaced by a VerifyDataHolder
 * event delivered on the main thread. Both buttons ignore fast repeated taps. A RESULT_OK under
 * request code 1001 is passed back to the caller before this screen closes.
 */
package com.mivevan.juancash.ui.module.certifacate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.module.ModifyFullNameActivity
import com.mivevan.juancash.ui.module.certifacate.basic.sliver.VerifySliverActivity
import com.mivevan.juancash.ui.module.mine.MyAccountActivity
import com.mivevan.juancash.util.DoubleUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.juan_activity_confirm_real_name.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmRealNameActivity : BaseTitleActivity() {


    var verifyData: VerifyData? = null
        private set

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.juan_activity_confirm_real_name)

        verifyData = intent?.getSerializableExtra(EXTRA_VERIFY_DATA) as VerifyData
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so the message shows whatever full name UserInfo holds when the
        // user comes back, for example from the modify-name screen; setupViews also fills it once
        // on first display.
        confirm_msg.text = String.format(getString(R.string.certication_confirm_real_name), UserInfo.getInstance().fullName)
    }

    private fun setupViews() {
        //设置 Title
        title_bar.setBackListener { view -> onBackClick(view) }
        title_bar.setTitle(getString(R.string.juan_title_confirm_real_name))
        confirm_msg.text = String.format(getString(R.string.certication_confirm_real_name), UserInfo.getInstance().fullName)

        val compName = getString(R.string.juan_account_CompanyName)
        val busiName =  getString(R.string.juan_account_BusinessName)

        btn.setOnClickListener { onConfirmClick(it) }
        btn_deny.setOnClickListener { onModifyNameClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onConfirmClick(v: View) {
        if (DoubleUtils.isFastDoubleClick()) return
        // When no data is held, a fresh VerifyData() is passed instead, so the next screen never
        // receives null.
        VerifySliverActivity.start(this, verifyData ?: VerifyData())
    }

    private fun onModifyNameClick(v: View?) {
        if (DoubleUtils.isFastDoubleClick()) return
        // Uses the request code defined in MyAccountActivity for name edits and passes along the
        // current full name from UserInfo.
        ModifyFullNameActivity.startForResultWithName(this, MyAccountActivity.nameRequestCode, UserInfo.getInstance().fullName)
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {
        // The if-expression returns early on a null payload, so a null event leaves the held data
        // as it was; otherwise the event's data replaces it.
        verifyData = if (event.verifyData != null) event.verifyData else return
    }

    companion object {

        private val EXTRA_VERIFY_DATA = "verify_data"
        private val REQUEST_NEXT = 1001

        fun start(activity: Activity?, data: VerifyData?) {
            val intent = Intent(activity, ConfirmRealNameActivity::class.java)
            // The data is stored as a Serializable extra under the key onInit reads back. The
            // screen is started for result with 1001, which is the code the caller's
            // onActivityResult receives.
            intent.putExtra(EXTRA_VERIFY_DATA, data as Serializable)
            activity?.startActivityForResult(intent, REQUEST_NEXT)
        }
    }
}
