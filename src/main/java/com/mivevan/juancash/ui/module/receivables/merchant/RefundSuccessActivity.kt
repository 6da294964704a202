/*
 * Shows the refunded amount passed in by launch, and leaves through either the title back arrow or
 * the complete button. launch stores the amount text under moneyKey and initListener reads it back
 * under the same key, so both sides depend on that one value.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar

class RefundSuccessActivity : RequestActivity() {
    companion object Launcher {

        /**
         * Takes the amount already as text, and this screen never parses it.
         */
        fun launch(mContext: Context, amountString: String) {
            val i = Intent(mContext, RefundSuccessActivity::class.java)
            i.putExtra(getMoneyKey(), amountString)
            mContext.startActivity(i)

        }

        fun getMoneyKey() = moneyKey

        private var moneyKey = "key_money_str"

    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_refund_success)
        initListener()
    }

    private fun onTitleBackClicked(v:View) {
        onBackPressed()
    }

    /**
     * Both buttons call onBackPressed, which only defers to the default behaviour, so this screen
     * simply finishes.
     */
    private fun onCompleteClicked(v:View) {
        onBackPressed()
    }

    private fun initListener() {
        val amount= intent.getStringExtra(moneyKey)


        findViewById<TitleBar>(R.id.title_bar).setBackListener { onTitleBackClicked(it) }
        findViewById<Button>(R.id.bt_complete).setOnClickListener{ onCompleteClicked(it) }

        findViewById<TextView>(R.id.tv_amount).text = amount
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
