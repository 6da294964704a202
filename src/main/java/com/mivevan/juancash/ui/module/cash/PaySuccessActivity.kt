/*
 * Shows a payment receipt built from the PayResult that the launching intent carries under
 * key_pay_result. The back button and the complete button both just close the screen. If the extra
 * is absent, the amount, type and payment-method views keep their layout contents.
 */
package com.mivevan.juancash.ui.module.cash

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.SimpleDetailsItemVIew

class PaySuccessActivity : RequestActivity() {
    private var payResult: PayResult? = null
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_pay_success)
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finish() }
        val serializable = intent.getSerializableExtra(payResultKey)
        if (serializable != null) {
            payResult = serializable as PayResult?
        }
        // A local val lets Kotlin smart-cast the mutable property to non-null for the reads below.
        val payResult = payResult
        if (payResult != null) {
            findViewById<TextView>(R.id.tv_amount).setText(payResult.amount.toString())
            findViewById<TextView>(R.id.tv_type).setText(payResult.getSubject())
            val payment = payResult.getPayment()
            // The payment-method row is only overwritten when the result carries a payment string.
            if (payment != null) findViewById<SimpleDetailsItemVIew>(R.id.div_payment_method).setRightText(payment)
        }
        findViewById<Button>(R.id.bt_complete).setOnClickListener { finish() }
    }

    companion object {
        private const val payResultKey = "key_pay_result"
    }
}
