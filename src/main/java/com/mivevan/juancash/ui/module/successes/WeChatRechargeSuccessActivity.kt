/*
 * Shows a recharge card handed over through start(): its amount, card id and password, read from
 * the intent in initListener. onInit calls initListener only after setContentView, so findViewById
 * finds the views. The use button opens RechargeCardActivity for a result with request code 111.
 * When that returns RESULT_OK under the same code, this screen closes too.
 */
package com.mivevan.juancash.ui.module.successes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.recharge.UnUsedData.UnUsedRecharge
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.rechargecard.RechargeCardActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.DetailsItemVIew

class WeChatRechargeSuccessActivity : RequestActivity() {
    /***请求码*****/
    private val requestCode = 111
    /****充值卡信息******/
    private var recharge: UnUsedRecharge? = UnUsedRecharge()

    fun getRequestCode(): Int = requestCode

    fun getRecharge(): UnUsedRecharge? = recharge

    private fun onRechargeClick(view: View) {
        // The fast double-click guard keeps two quick taps from opening the card screen twice.
        if (!DoubleUtils.isFastDoubleClick()) {
            RechargeCardActivity.startForResult(this, getRequestCode(), getRecharge())
        }
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    /***
     * 初始化监听事件
     */
    private fun initListener() {
        // Replaces the empty card the field started with, so recharge becomes null when the extra
        // is missing and the views then keep their layout values.
        this.recharge = intent.getParcelableExtra<UnUsedRecharge>(getExtraKey())
        if (this.recharge != null) {
            val cardType = recharge?.cardId
            // Money goes through its string form into a Double, so the label always shows a
            // decimal part; for example, 50 is shown as 50.0.
            val amount = recharge?.money.toString().toDouble()
            val pass = recharge?.pwd
            findViewById<TextView>(R.id.tv_amount).text = amount.toString()
            if (cardType != null) {
                findViewById<DetailsItemVIew>(R.id.div_card_number).setRightText(cardType)
            }
            if (pass != null) {
                findViewById<DetailsItemVIew>(R.id.div_password).setRightText(pass)
            }
            // The use button is wired only when a card arrived, so without one it does nothing,
            // while the back button below is wired in both cases.
            findViewById<Button>(R.id.bt_use).setOnClickListener { onRechargeClick(it) }
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackClick(it) }
    }

    companion object {
        private const val EXTRA_RECHARGE_CARD = "key_recharge_card"
        fun getExtraKey(): String = EXTRA_RECHARGE_CARD
        /***  携带数据跳转页面
         * @attribute context 上下文
         * @attribute data 对应数据
         */
        fun start(context: Context, data: UnUsedRecharge) {
            val starter = Intent().apply {
                putExtra(EXTRA_RECHARGE_CARD, data)
                setClass(context, WeChatRechargeSuccessActivity::class.java)
            }
            context.startActivity(starter)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_wechat_recharge_success)
        initListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed so that results of other requests do not close this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == getRequestCode()) {
            this.finish()
        }
    }
}
