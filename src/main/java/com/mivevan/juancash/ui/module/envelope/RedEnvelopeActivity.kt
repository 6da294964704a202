/*
 * Entry screen for red envelopes. After the layout is set, it wires the title bar's back and add
 * actions and three buttons. Each button opens SendRedEnvelopeActivity with its own type code, and
 * the add action opens MyRedPacketActivity.
 */
package com.mivevan.juancash.ui.module.envelope

import android.os.Bundle
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.envelope.my.MyRedPacketActivity
import com.mivevan.juancash.ui.module.envelope.send.SendRedEnvelopeActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton

/**
 * Crea la tua busta
 */
class RedEnvelopeActivity: RequestActivity() {

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initListener runs, because its findViewById calls need
        // these views to exist.
        setContentView(R.layout.activity_red_envelope)
        initListener()
    }

    /** 返回 **/
    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddClick(view: View) {
        MyRedPacketActivity.start(this)
    }

    /** 单个 **/
    private fun onSingleClick(view: View) {
        SendRedEnvelopeActivity.start(this,1)
    }

    /** 随机 **/
    private fun onRandomClick(view: View) {
        // Random passes 3 and average passes 2, so the code does not follow the button order;
        // RedEnvelopeTypeHelper turns these same codes into labels.
        SendRedEnvelopeActivity.start(this,3)
    }

    /** 平均 **/
    private fun onAverageClick(view: View) {
        SendRedEnvelopeActivity.start(this,2)
    }

    private fun initListener(){
        findViewById<TitleBar>(R.id.title_bar).setBackListener {this.onBackClick(it)}
        findViewById<TitleBar>(R.id.title_bar).setAddListener {this.onAddClick(it)}
        findViewById<RoundButton>(R.id.bt_single).setOnClickListener {this.onSingleClick(it)}
        findViewById<RoundButton>(R.id.bt_random).setOnClickListener {this.onRandomClick(it)}
        findViewById<RoundButton>(R.id.bt_average).setOnClickListener {this.onAverageClick(it)}
    }
}
