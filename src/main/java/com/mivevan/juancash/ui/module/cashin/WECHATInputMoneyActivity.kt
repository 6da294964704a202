/*
 * Runs a WeChat top-up screen: the user types an amount, sees the current rate, and on Next the
 * amount becomes a card order paid through WechatPayV3. The text watcher keeps the amount field
 * current, and loadRates fills rateList so showCurrentRate can set the rate and the tip.
 * WechatPayCallback stores the PayResult, and a later PayResultEvent uses it. That event waits
 * three seconds, then looks up the recharge by the result's businessId and opens the success
 * screen.
 */
package com.mivevan.juancash.ui.module.cashin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.EditTextFilters
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.bean.card.MinLimitAmount
import com.mivevan.juancash.bean.card.creditcard.CreditCard
import com.mivevan.juancash.bean.charge.recharge.UnUsedData
import com.mivevan.juancash.bean.pay.RateDataNew
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.db.CreditCardDao
import com.mivevan.juancash.db.JuanDataBase
import com.mivevan.juancash.event.PayResultEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.rechargecard.RechargeCardActivity
import com.mivevan.juancash.ui.module.successes.WeChatRechargeSuccessActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.RateHelper
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.DelayUtils
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pay.ali.AliPayResult
import com.mivevan.juancash.util.pay.ali.IAliListenerV3
import com.mivevan.juancash.util.pay.wechat.WechatPayV3
import kotlinx.android.synthetic.main.activity_wechat_input_money.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WECHATInputMoneyActivity : RequestActivity() {


    /**
     * Kept in step with the input by afterTextChanged and set to 0.0 when the text is blank or
     * won't parse; onNextClick reads this field, not the text.
     */
    var amount = 0.0

    /**
     * Starts at 7.25, is replaced from TradeCacheHelp in initListener, and is overwritten again by
     * showCurrentRate once a matching rate arrives from the server.
     */
    var rate: Double = 7.25
    private var creditCard: CreditCard? = null

    lateinit var dao: CreditCardDao

    /**
     * Read back from the saved state in onInit and written again in onSaveInstanceState under
     * orderIdKey.
     */
    private var orderId: Long = 0

    var pageId = 0
        private set
    private var pageName: String = ""
    /**
     * Stays null until loadRates succeeds; while it is null, showCurrentRate does nothing.
     */
    var rateList: List<RateDataNew>? = null


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_wechat_input_money)

        // When configPages is non-null, its id becomes pageId, which openRightAction passes to
        // openCashExplain.
        configPages?.let {
            pageName = it.name
            pageId = it.id
        }
        // initListener must come first: it reads the cache and binds the views, and only then does
        // initViews start loadRates.
        initListener()
        initViews()
        loadMinLimit()
        savedInstanceState?.let {
            orderId = it.getLong(orderIdKey)
        }

        setNonTranslucentColor(com.luck.picture.lib.R.color.bckWhite2)
    }

    private fun loadMinLimit() {
        val observable = TradeRepository.getMinLimit()

        // Both requests here use LoginValidCallback.wrap around an anonymous callback; the super
        // calls keep the base class handling for success and error.
        execute(observable, LoginValidCallback.wrap(this, object : LoginValidCallback<MinLimitAmount>(this@WECHATInputMoneyActivity) {

            override fun onSuccess(minLimitAmount: MinLimitAmount?) {
                super.onSuccess(minLimitAmount)

                // The limit's own values are not read; a non-null result only refreshes the rate
                // tip, and that is a no-op until rateList has loaded.
                minLimitAmount?.let {

                    showCurrentRate()

                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

            }
        }))
    }

    private fun loadRates() {
        val observable = TradeRepository.getAllRates2()

        execute(observable, LoginValidCallback.wrap(this, object : LoginValidCallback<List<RateDataNew>>(this@WECHATInputMoneyActivity) {

            override fun onSuccess(data: List<RateDataNew>?) {
                super.onSuccess(data)

                // A non-null list is cached through TradeCacheHelp, kept in rateList, and shown at
                // once.
                data?.let {
                    TradeCacheHelp.saveRate(it)

                    rateList = it

                    showCurrentRate()

                }


            }
        }))
    }

    /**
     * Set by WechatPayCallback.onPayInner; onMessageEvent only starts the result lookup when this
     * is non-null.
     */
    var payResult: PayResult? = null


    private fun initListener() {

        // Cached rate read with arguments 7, 1; showCurrentRate later passes 1, 7 to
        // RateHelper.getRate.
        rate = TradeCacheHelp.getWechatRate(7, 1)

        dao = JuanDataBase.getInstance(this).creditCardDao
        // Only the first stored card is kept; a null or empty list leaves creditCard null.
        val creditCards = dao.all

        if (creditCards != null && creditCards.size > 0) {
            creditCard = creditCards[0]
        }

        tv_title.text = getString(R.string.transfer_money)

        iv_back.setOnClickListener {
            closeActivity(it)
        }
        iv_recharge_card.setOnClickListener {
            openRechargeCard(it)
        }
        iv_right.setOnClickListener {
            openRightAction(it)
        }
        //设置小数点后面两位
        EditTextFilters.setDecimalFilter(et_transfer_amount, 2)

        // rateList is still null at this point because loadRates runs later, so the tip is filled
        // only when the rates arrive.
        showCurrentRate()

        et_transfer_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // 当内容改变时调用
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // 内容变化后调用，内容若没发生变化，不会调用
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    amount = if (!it.isBlank()) {
                        it.toString().toDoubleOrNull() ?: 0.0
                    } else {
                        0.0
                    }
                }
            }
        })


        bt_next.setOnClickListener {
            onNextClick(it)
        }


    }


    /**
     * true hides the amount views, false shows them.
     */
    private fun setAmountHidden(hidden: Boolean) {

        ll_amount.visibility = if (hidden) View.GONE else View.VISIBLE
        tv_amount.visibility = if (hidden) View.GONE else View.VISIBLE
        v_money_divide.visibility = if (hidden) View.GONE else View.VISIBLE
    }


    private fun closeActivity(view: View) {
        finish()
    }

    private fun openRechargeCard(view: View) {

        RechargeCardActivity.start(this)

    }

    private fun openRightAction(view: View) {
        CashRecordRepository.openCashExplain(this, pageId)
    }

    /**
     * Returns true when the input is rejected and a message has been shown, and false when the
     * click may go on; it first trims characters whose code is at most a space from both ends, by
     * hand.
     */
    private fun validateAmount(): Boolean {
        var str = et_transfer_amount.text.toString()
        var start = 0
        var end = str.length - 1
        var flag = false
        // flag is false while start moves past leading blanks and true while end moves back over
        // trailing ones. Example: "  5 " stops with start=2 and end=2, giving "5".
        while (start <= end) {
            //当前索引值
            val c = if (flag) str[end] else str[start]
            //是否空格
            val isLess = c.toInt() <= ' '.toInt()

            if (!flag) {
                if (isLess) {
                    start++
                } else {
                    flag = true
                }
            } else {
                if (isLess) {
                    end--
                } else {
                    break
                }
            }
        }

        // With all-blank text, start runs to the length and end stays at length-1, so the
        // substring is empty and the empty check catches it.
        str = str.subSequence(start, end + 1).toString()

        if (TextUtils.isEmpty(str)) {
            Toast.makeText(this, R.string.enter_money, Toast.LENGTH_LONG).show()
            return true
        }


        //比较大小
        val amount = str.trim().toDoubleOrNull() ?: 0.0


        // Only negative values are refused, with 0.0 formatted into the message; zero passes here
        // and is then skipped in onNextClick.
        if (amount < 0) {

            showToast(String.format(getString(R.string.bankcard_amout_tips), 0.0.toString()))

            return true
        }

        return false
    }


    private fun onNextClick(view: View) {
        // Repeated taps inside the DoubleUtils window are dropped, so a second order is not
        // created.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }


        if (validateAmount()) {
            return
        }


        // Uses the field kept by the text watcher; zero ends the click with no message and no
        // request.
        if (amount > 0) {

            LoadDialog.show(this)
            // The dialog shown here is closed in onComplete; startPay opens its own dialog, which
            // WechatPayCallback closes.
            execute(TradeRequests.createCardOrder2(amount), object : LoginValidCallback<JSONObject>(this@WECHATInputMoneyActivity) {

                override fun onSuccess(data: JSONObject?) {
                    super.onSuccess(data)

                    data?.let {
                        // Marks the server's order data as a WeChat app payment before it goes to
                        // WechatPayV3.
                        it.put("payment", "wxpay_app")

                        startPay(this@WECHATInputMoneyActivity, it)
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@WECHATInputMoneyActivity)
                }

            })

        }
    }


    private fun initViews() {


        val tvTips = this.findViewById<TextView>(R.id.tv_tips)

        findViewById<ImageView>(R.id.iv_recharge_card).visibility = View.VISIBLE

        setAmountHidden(false)
        tvTips.setVisibility(View.VISIBLE)

        // Starts the rate request once the tip view has been made visible.
        loadRates()
    }


    private fun startPay(context: Context, data: JSONObject) {

        val weChatPay = WechatPayV3()

        LoadDialog.show(context)

        // The callback holds this activity so it can hand the PayResult back to payResult.
        weChatPay.pay(data, context, WechatPayCallback(context, this))
    }


    private fun showCurrentRate() {

        rateList?.let {
            // Finds the entry with arguments 1, 7. Example: a rate of 7.2 sets rate and puts "7.2"
            // into the current_rate_with text.
            val rateData = RateHelper.getRate(it, 1, 7)

            rateData?.let {


                rate = it.rate

                val calculateAmount = String.format(getString(R.string.current_rate_with), rate.toString())


                val tvTips = this.findViewById<TextView>(R.id.tv_tips)
                tvTips.setText(calculateAmount)
            }
        }

    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }


    /**
     * 显示余额充值结果
     */
    internal class RechargeResultCallback(private val activity: WECHATInputMoneyActivity) : LoginValidCallback<UnUsedData.UnUsedRecharge>(activity) {

        /**
         * A non-null recharge opens WeChatRechargeSuccessActivity and closes this screen; with
         * null the user stays here, and onComplete still closes the dialog.
         */
        override fun onSuccess(unUsedRecharge: UnUsedData.UnUsedRecharge?) {
            super.onSuccess(unUsedRecharge)

            if (unUsedRecharge != null) {
                WeChatRechargeSuccessActivity.start(activity, unUsedRecharge)
                activity.finish()
            }
        }


        override fun onComplete() {
            super.onComplete()
            LoadDialog.dismiss(activity)
        }
    }


    /**
     * 订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(resultEvent: PayResultEvent) {
        val extData = resultEvent.getExtData()
        // Only events whose extData contains "JUANCASH" are handled, and only after onPayInner has
        // stored a result.
        if (extData != null && extData.contains("JUANCASH")) {

            payResult?.let { result ->

                LoadDialog.show(this)

                // 延迟后按业务号查询充值结果
                DelayUtils.delayAction(object : DelayUtils.IDelayListener {

                    // Runs after the 3000 ms delay and queries the card by the businessId of the
                    // stored PayResult.
                    override fun onExecute() {
                        val observable = JuanCardRepository.getCardByBusiness(result.businessId)
                        execute(observable, RechargeResultCallback(this@WECHATInputMoneyActivity))
                    }

                }, 3000)
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Stores orderId under the same key that onInit reads on restore.
        outState.putLong(orderIdKey, orderId)
        super.onSaveInstanceState(outState)
    }

    companion object {

        private val idKey = "key_id"

        private val orderIdKey = "key_order_id"

    }

    /**
     * Receives WechatPayV3 outcomes; each handler that runs closes the dialog opened in startPay.
     */
    class WechatPayCallback(private val context: Context, private val activity: WECHATInputMoneyActivity) : IAliListenerV3 {


        override fun onPayInner(data: PayResult?) {
            LoadDialog.dismiss(context)

            data?.let {

                // A null result leaves any earlier payResult unchanged.
                activity.payResult = it
            }
        }

        override fun onFail(code: Int, message: String) {

            LoadDialog.dismiss(context)

            // An empty message closes the dialog silently; otherwise the message is shown with a
            // button that does nothing.
            if (!TextUtils.isEmpty(message)) {
                DialogHelper.showDialog(context, message, null, null, object : ButtonClickListener {
                    override fun onButtonClick() {

                    }
                })
            }
        }

        override fun onThird(data: AliPayResult?) {

        }

        override fun onError(throwable: Throwable) {
            LoadDialog.dismiss(context)
            // The throwable's toString text is shown as a toast.
            ToastUtils.makeText(throwable.toString())
        }
    }

}
