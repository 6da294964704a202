/*
 * Shows the result of an ATM password withdrawal. onInit reads the intent extras, or an empty
 * Bundle when there are none, and stores the progress step. It then inflates the layout and gives
 * the title bar its text and back action. Finally it fills name, phone and amount from the
 * WithdrawSuccess parcel under withdraw_key. loadSuccessData reads the bundle field, so that field
 * must be set before it runs.
 */
package com.mivevan.juancash.ui.module.withdrawa

import android.os.Bundle
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.withdraw.WithdrawSuccess
import com.mivevan.juancash.ui.base.activity.BaseTitleActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.segment.SegData

class WithdrawaAtmSuccessActivity : BaseTitleActivity() {

    companion object {
        private const val FROM_PROGRESS_KEY = "KEY_FROM_PROGRESS"
        private const val WITHDRAW_KEY = "withdraw_key"
        private const val STEP_DONE = 1
        private const val STEP_PENDING = 2
    }

    lateinit var bundle: Bundle

    private val segmentList: MutableList<SegData> = ArrayList()
    private var fromProgress = 0

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // With an empty Bundle the later reads do not throw: getInt returns 0, getParcelable
        // returns null, and the name and phone views show empty text.
        bundle = intent?.extras ?: Bundle()
        fromProgress = bundle.getInt(FROM_PROGRESS_KEY, 0)

        setContentView(R.layout.activity_withdrawa_atm_success)

        initView()

        loadSuccessData()
    }

    private fun initView() {
        val title = findViewById<TitleBar>(R.id.title_bar)
        title.setTitle(getString(R.string.atm_password_out))
        title.setBackListener {
            finish()
        }
    }

    private fun loadSuccessData() {
        loadSuccess(bundle)
    }

    private fun loadSuccess(bundle: Bundle) {
        val data = bundle.getParcelable<WithdrawSuccess>(WITHDRAW_KEY)
        showSuccess(data)
    }

    private fun showSuccess(data: WithdrawSuccess?) {
        findViewById<TextView>(R.id.tv_name).text = data?.name
        findViewById<TextView>(R.id.tv_phone).text = data?.number
        findViewById<TextView>(R.id.tv_amount).text = data?.amount.toString()
    }
}
