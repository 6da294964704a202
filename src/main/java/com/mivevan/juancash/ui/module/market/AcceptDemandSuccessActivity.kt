/*
 * Confirmation page shown after a demand has been accepted. The start method puts the order id in
 * the intent, and initListener reads it back and sets up the buttons. Viewing the order closes
 * this page and opens the order details for that id. The back and return buttons only close the
 * page.
 */
package com.mivevan.juancash.ui.module.market

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.order.DemandOrderDetailsActivity
import kotlinx.android.synthetic.main.activity_accept_demand_success.*

class AcceptDemandSuccessActivity : RequestActivity() {

    companion object AcceptDemandSuccessLauncher {
        private var orderIdKey = "KEY_ORDER_ID"

        fun getOrderIdKey(): String = orderIdKey
        fun start(context: Activity,orderId:String){
            context.startActivity(Intent(context,AcceptDemandSuccessActivity::class.java).also {intent->
                intent.putExtra(getOrderIdKey(),orderId)
            })
        }
    }

    // Stays empty when the extra is missing and is then passed unchanged to the details page.
    var orderId:String = ""

    private fun initListener(){
        intent.getStringExtra(orderIdKey)?.let { orderId = it }
        title_bar.setBackListener({
            onBackPressed()
        })
        bt_view_order.setOnClickListener(View.OnClickListener {
            // finish() only schedules the close, so the details page can still be started from
            // this context afterwards. The success page is then gone from the back stack.
            finish()
            DemandOrderDetailsActivity.start(this,orderId)
        })
        bt_return.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_accept_demand_success)
        initListener()
    }

}
