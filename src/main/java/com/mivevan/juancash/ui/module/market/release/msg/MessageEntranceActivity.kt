/*
 * Shows a message entrance screen with a back button and two rows: the sent-out row opens
 * GuaranteeMessageActivity at its default tab, and the accept row opens DemandOrderActivity.
 * onInit sets activity_msg_entrance and then wires the clicks in initListener, which must run
 * after setContentView because it looks the views up by id.
 */
package com.mivevan.juancash.ui.module.market.release.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.order.DemandOrderActivity
import com.mivevan.juancash.ui.view.TitleBar

/**
 * <pre>
 * 消息入口
 *
 * 点击接单->求购订单
 *
</pre> *
 */
class MessageEntranceActivity : RequestActivity() {

    /**
     * Finishing the activity returns to whichever screen started it.
     */
    private fun onBackClicked(activity: MessageEntranceActivity, view: View) {
        activity.finish()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_msg_entrance)
        initListener()
    }

    /**
     * 已发出
     */
    private fun onSentOutClicked(activity: MessageEntranceActivity, view: View) {
        GuaranteeMessageActivity.start(activity, GuaranteeMessageActivity.getDefaultTab())
    }

    /**
     * 已接单
     */
    private fun onAcceptClicked(activity: MessageEntranceActivity, view: View) {
        DemandOrderActivity.start(activity)
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar)
                .setBackListener { onBackClicked(this, it) }
        findViewById<LinearLayout>(R.id.ll_sent_out)
                .setOnClickListener { onSentOutClicked(this, it) }
        findViewById<LinearLayout>(R.id.ll_accept)
                .setOnClickListener { onAcceptClicked(this, it) }
    }

    companion object {

        /**
         * Launches this screen from the caller's Context with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MessageEntranceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
