/*
 * Shows a bank or remittance application result. start packs the card parcel, the amount and the
 * progress step into extras and launches the screen, and onInit reads them back. Only when the
 * step equals STEP_REMITTANCE (4) does initView switch title and texts to the remittance wording,
 * and loadBundleData show the amount, bank and card number. Any other step keeps the layout's
 * default texts. Both the back arrow and the complete button close the screen.
 */
package com.mivevan.juancash.ui.module.withdrawa

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.RCardData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.segment.SegData
import com.mivevan.juancash.ui.view.text.BankCardTextView
import com.mivevan.juancash.util.txt.NumberHelp

class WithdrawaBankSuccessActivity : RequestActivity() {

    companion object {
        private const val FROM_PROGRESS_KEY = "KEY_FROM_PROGRESS"
        /**
         * Public getters expose the private constants, so callers and start use the same key and
         * step value that onInit reads.
         */
        val fromProgressKey get() = FROM_PROGRESS_KEY
        private const val STEP_REMITTANCE = 4
        val stepRemittance get() = STEP_REMITTANCE

        /**
         * Pass stepRemittance as fromProgress to have the card and amount displayed. The extra
         * keys here must match those read in loadBundleData.
         */
        fun start(context: AppCompatActivity, fromProgress: Int, data: RCardData, amount: Double) {
            val startIntent = Intent(context, WithdrawaBankSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("key_remittance_card", data)
            bundle.putDouble("key_money_amount", amount)
            bundle.putInt(fromProgressKey, fromProgress)
            startIntent.putExtras(bundle)
            context.startActivity(startIntent)
        }
    }

    lateinit var bundle: Bundle

    private val segmentList: MutableList<SegData> = ArrayList()
    private var fromStep = 0
    private var amount = 0.0

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        bundle = intent?.extras ?: Bundle()
        fromStep = bundle.getInt(FROM_PROGRESS_KEY, 0)

        setContentView(R.layout.activity_withdrawa_bank_success)

        initView()

        loadBundleData()
    }

    private fun initView() {
        if(fromStep == STEP_REMITTANCE) {
            val title = findViewById<TitleBar>(R.id.title_bar)
            title.setTitle(getString(R.string.offline_remittance))
            findViewById<TextView>(R.id.tv_bank_apply).text = getString(R.string.remittance_apply_success)
            findViewById<TextView>(R.id.tips).text = getString(R.string.remittance_arrival_notice)
        }

        val title = findViewById<TitleBar>(R.id.title_bar)
        title.setBackListener {
            finish()
        }

        val bt = findViewById<Button>(R.id.bt_complete)
        bt.setOnClickListener {
            finish()
        }
    }

    private fun loadBundleData() {
        if(fromStep == STEP_REMITTANCE) {
            val remittanceCardData = bundle.getParcelable<RCardData>("key_remittance_card")
            // Stored before showCardInfo runs, because that method formats this field rather than
            // a parameter. A missing extra gives 0.0.
            amount = bundle.getDouble("key_money_amount")
            showCardInfo(remittanceCardData)
        }
    }

    private fun showCardInfo(data: RCardData?) {
        // Example: amount 1500.0 becomes the string "1500.0" before NumberHelp formats it. The
        // result is prefixed with the amount label, a colon and the php_symbol string.
        findViewById<TextView>(R.id.tv_bank_amount).text = getString(R.string.amount)+":"+getString(R.string.php_symbol)+NumberHelp.getStrFromDouble(amount.toString())
        findViewById<TextView>(R.id.tv_bank_user_name).text = getString(com.luck.picture.lib.R.string.app_name)
        findViewById<TextView>(R.id.tv_bank_name).text = data?.bank
        findViewById<BankCardTextView>(R.id.ctv_bankcard).setCardText(data?.accountNo)
    }
}
