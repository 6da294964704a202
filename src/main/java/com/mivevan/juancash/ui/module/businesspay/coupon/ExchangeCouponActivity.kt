/*
 * Lets the user type a coupon code and binds it through the trade repository. An empty field only
 * shows a prompt toast. A non-empty code is sent, and on success the screen returns RESULT_OK to
 * the coupon list, which then refreshes, and closes. A thrown error shows a service-exception
 * toast and leaves the screen open so the user can try again.
 */
package com.mivevan.juancash.ui.module.businesspay.coupon

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.ui.base.activity.BaseTitleCompatRequestActivity
import com.mivevan.juancash.ui.view.WhiteTitleBar
import com.mivevan.juancash.util.net.LoginValidCallback

class ExchangeCouponActivity : BaseTitleCompatRequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_exchange_coupon)
        applyStatusBarStyle(R.id.title_bar)
        initViews()
    }

    private fun initViews() {
        findViewById<WhiteTitleBar>(R.id.title_bar).setBackListener { finish() }
        findViewById<Button>(R.id.btn).setOnClickListener {
            val couponCode = findViewById<EditText>(R.id.coupon_input).getText().toString()
            // TextUtils.isEmpty rejects only an empty string, so whitespace-only input is sent as
            // it is.
            if (!TextUtils.isEmpty(couponCode)) {
                exchangeCoupon(couponCode)
            } else {
                Toast.makeText(this@ExchangeCouponActivity, getString(R.string.coupon_input_code), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun exchangeCoupon(couponCode: String) {
        val call = TradeRepository.instance.bindCoupon2(couponCode)
        val callback = LoginValidCallback.wrap(this, object : LoginValidCallback<String>(this@ExchangeCouponActivity) {
            override fun onComplete() {
                super.onComplete()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                Toast.makeText(this@ExchangeCouponActivity, getString(R.string.service_exception), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(bean: String?) {
                super.onSuccess(bean)
                val intent = Intent(this@ExchangeCouponActivity, CouponActivity::class.java)
                // The result intent carries no extras; the caller checks only RESULT_OK and its
                // request code 1000.
                setResult(RESULT_OK, intent)
                finish()
                Toast.makeText(this@ExchangeCouponActivity, getString(R.string.coupon_get_sucess), Toast.LENGTH_SHORT).show()
            }
        })
        execute(call, callback)
    }
}
