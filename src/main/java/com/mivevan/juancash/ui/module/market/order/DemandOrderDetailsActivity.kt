/*
 * Shows one market demand order, fetched by the id passed in the launching intent, and offers the
 * actions its status allows. onInit reads the id, wires the listeners that do not need data, then
 * calls loadOrderDetails, whose response goes to bindOrder to fill the views and pick the action
 * buttons. Each action (close, pay, confirm delivery, complete) sends the stored order's id to a
 * MarketOrderRepository call and shows LoadDialog while it runs. On success each action reloads
 * the details, except close, which finishes the screen. The `order` field is the state every
 * action reads through currentOrder(); until a load succeeds it is null, and the actions do
 * nothing.
 */
package com.mivevan.juancash.ui.module.market.order

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketOrderRepository
import com.mivevan.juancash.bean.market.order.OrderDetailsData
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.market.MessageDetailsActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

/**
 * Detail screen for one demand order; every network call goes through RequestActivity.execute
 * wrapped in LoginValidCallback.
 */
class DemandOrderDetailsActivity : RequestActivity() {
    /**
     * Read once from the intent extra in onInit. It is null if the screen was started without the
     * extra, and is passed on unchecked to getOrderDetails2.
     */
    private var orderId: String? = null

    /**
     * Replaced by every bindOrder call, so after each reload it holds the newest response. A null
     * response also clears it, which disables the actions.
     */
    private var order: OrderDetailsData? = null

    /**
     * The order matters: the layout must be set before initListener looks up views, and the
     * listeners are in place before the first load.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.demand_order_details_activity)
        orderId = intent.getStringExtra(ORDER_ID_KEY)
        initListener()
        loadOrderDetails()
    }

    /**
     * All five action buttons are hidden first and then re-shown by operateStatus, so a reload
     * after an action never leaves an earlier button visible. The tips, fee, currency and account
     * sections are only switched to visible here. Their hidden state comes from the layout.
     */
    private fun bindOrder(order: OrderDetailsData?) {
        this.order = order
        order?.apply {
            // 订单提示
            if (!TextUtils.isEmpty(this.tips)) {
                findViewById<View>(R.id.ll_order_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_tips).text = this.tips
            }
            findViewById<TextView>(R.id.tv_state).text = this.statusName
            val titleBar = findViewById<TitleBar>(R.id.title_bar)
            titleBar.setBackListener { finish() }
            // 手续费
            if (this.fee > 0) {
                findViewById<View>(R.id.rl_fee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_fee).text = NumberHelp.formatTosepara(this.fee).first
            }
            findViewById<RoundButton>(R.id.bt_close).visibility = View.GONE
            findViewById<RoundButton>(R.id.bt_pay).visibility = View.GONE
            findViewById<RoundButton>(R.id.bt_confirm_deliver).visibility = View.GONE
            findViewById<RoundButton>(R.id.bt_confirm).visibility = View.GONE
            findViewById<RoundButton>(R.id.bt_contact_cs).visibility = View.GONE
            // 按操作状态显示对应按钮
            when (this.operateStatus) {
                1 -> {
                    findViewById<RoundButton>(R.id.bt_close).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<RoundButton>(R.id.bt_pay).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<RoundButton>(R.id.bt_confirm_deliver).visibility = View.VISIBLE
                }
                4 -> {
                    findViewById<RoundButton>(R.id.bt_confirm).visibility = View.VISIBLE
                }
                12 -> {
                    findViewById<RoundButton>(R.id.bt_close).visibility = View.VISIBLE
                    findViewById<RoundButton>(R.id.bt_pay).visibility = View.VISIBLE
                }
            }
            // Click handlers are attached whatever the button's visibility, and they are set again
            // on every reload.
            findViewById<RoundButton>(R.id.bt_close)?.setOnClickListener { closeOrder() }
            findViewById<RoundButton>(R.id.bt_pay)?.setOnClickListener { showPayDialog() }
            findViewById<RoundButton>(R.id.bt_confirm_deliver)?.setOnClickListener { showConfirmDeliverDialog() }
            findViewById<RoundButton>(R.id.bt_confirm)?.setOnClickListener { showCompleteOrderDialog() }
            findViewById<RoundButton>(R.id.bt_contact_cs)?.setOnClickListener {
                // Opens the web screen at BaseConfig.baseAppValue with the contact-us hash route
                // appended.
                PayWebActivity1.startWithUrl(this@DemandOrderDetailsActivity, getString(R.string.customer_service), BaseConfig.baseAppValue + "#/helpfile/contactUs")
            }
            findViewById<TextView>(R.id.tv_title_2).text = this.priceTitle
            findViewById<TextView>(R.id.tv_trade_quantity).text = this.price.toString()
            findViewById<TextView>(R.id.tv_create_time).text = this.createTime
            findViewById<TextView>(R.id.tv_o_number).text = this.orderId
            // The exchange block appears only when a currency is given. The label gets a trailing
            // colon, so "USD" is shown as "USD:", next to getAmount and rate.
            if (!this.exchangeCurrency.isNullOrEmpty()) {
                findViewById<View>(R.id.ll_currency_container).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_currency).text = "${this.exchangeCurrency}:"
                findViewById<TextView>(R.id.tv_currency_amount).text = this.getAmount.toString()
                findViewById<TextView>(R.id.tv_rate).text = this.rate.toString() // 汇率
            }
            findViewById<TextView>(R.id.tv_msg_title).text = this.demandTitle
            findViewById<TextView>(R.id.tv_msg_details).text = this.demandDesc
            // 确认发货时间
            if (!this.deliveryTime.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_confirm_time).text = this.deliveryTime
            } else {
                findViewById<TextView>(R.id.tv_confirm_time).text = "--"
            }
            // 完成时间
            if (!this.finishTime.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_complete_time).text = this.finishTime
            } else {
                findViewById<TextView>(R.id.tv_complete_time).text = "--"
            }
            if (!this.accountInfo.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_collection_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_receivables_account).text = this.accountInfo
            }
        }
    }

    /**
     * Listeners that need no order data. The copy button copies whatever tv_o_number currently
     * shows, which is the layout's text until bindOrder fills in the order id.
     */
    private fun initListener() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener { finish() }
        val btCopy = findViewById<RoundButton>(R.id.bt_copy)
        btCopy.setOnClickListener {
            val cmb = getSystemService(
                CLIPBOARD_SERVICE
            ) as ClipboardManager
            cmb.text = findViewById<TextView>(R.id.tv_o_number).text
            showToast(getString(R.string.copy_success))
        }
        // The details row opens the demand's message page only once an order has loaded. Before
        // that, the tap is ignored.
        findViewById<View>(R.id.rl_details).setOnClickListener {
            currentOrder()?.run {
                MessageDetailsActivity.start(this@DemandOrderDetailsActivity, this.demandId)
            }
        }
    }

    // 加载订单详情
    private fun loadOrderDetails() {
        // Fetches the order by the id from the intent. super.onSuccess runs before binding, so the
        // wrapper's own success handling happens first.
        execute(
            MarketOrderRepository.getOrderDetails2(orderId),
            LoginValidCallback.wrap(this, object : LoginValidCallback<OrderDetailsData>(this@DemandOrderDetailsActivity) {
                override fun onSuccess(res: OrderDetailsData?) {
                    super.onSuccess(res)
                    bindOrder(res)
                }
            })
        )
    }

    // 显示支付密码对话框
    private fun showPayDialog() {
        // Opens the payment password dialog in "Pay" mode. Nothing is sent until the user finishes
        // entering a password.
        val activity = this@DemandOrderDetailsActivity
        val dialog = PayPassDialog(activity)
        dialog.payPassView.setType("Pay")
        dialog.payPassView.setPayClickListener(object : PayClickListener {
            override fun onClose() {
                dialog.dismiss()
            }

            // The password dialog is closed before the request starts. LoadDialog is dismissed in
            // both onSuccess and onComplete. On success the details are reloaded, so the buttons
            // update to the new status.
            override fun onPasswordEntered(passContent: String) {
                currentOrder()?.run {
                    dialog.dismiss()
                    LoadDialog.show(activity)
                    execute(
                        MarketOrderRepository.payOrder2(this.orderId.toString(), passContent),
                        LoginValidCallback.wrap(activity, object : LoginValidCallback<Any>(this@DemandOrderDetailsActivity) {
                            override fun onSuccess(res: Any?) {
                                super.onSuccess(res)
                                LoadDialog.dismiss(activity)
                                // 重新加载
                                activity.loadOrderDetails()
                            }

                            override fun onComplete() {
                                super.onComplete()
                                LoadDialog.dismiss(activity)
                            }
                        })
                    )
                }
            }
        })
    }

    // 确认发货
    private fun showConfirmDeliverDialog() {
        // A confirmation dialog guards the delivery request. The cancel label comes from the
        // picture library's resources, and cancel does nothing.
        val title = getString(R.string.confirm_deliver_tips)
        DialogHelper.showConfirm(this, title, null, getString(R.string.ok), getString(com.luck.picture.lib.R.string.cancel), object : InputDialogCallback {
            override fun onBtnCancel(v: View) {
            }

            override fun onBtnConfirm(v: View) {
                val activity = this@DemandOrderDetailsActivity
                val order = currentOrder()
                // Without a loaded order or an order id, the confirm tap sends nothing and shows
                // no loading dialog.
                if (order?.orderId != null) {
                    LoadDialog.show(activity)
                    // On success a toast is shown and the details reload. LoadDialog is dismissed
                    // in onSuccess and again in onComplete.
                    execute(MarketOrderRepository.orderDelivery2(order.orderId), LoginValidCallback.wrap(activity, object : LoginValidCallback<Any>(activity) {
                        override fun onSuccess(res: Any?) {
                            super.onSuccess(res)
                            LoadDialog.dismiss(activity)
                            showToast(getString(R.string.operation_success))
                            // 刷新数据
                            activity.loadOrderDetails()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(activity)
                        }
                    }))
                }
            }
        })
    }

    // 确认完成订单对话框
    private fun showCompleteOrderDialog() {
        // Same flow as the delivery confirmation, but it calls finishOrder2 and shows a different
        // success message.
        val title = getString(R.string.complete_order)
        DialogHelper.showConfirm(this, title, null, getString(R.string.ok), getString(com.luck.picture.lib.R.string.cancel), object : InputDialogCallback {
            override fun onBtnCancel(v: View) {
            }

            override fun onBtnConfirm(v: View) {
                val activity = this@DemandOrderDetailsActivity
                val order = currentOrder()
                // Nothing is sent unless an order with an id has been loaded.
                if (order?.orderId != null) {
                    LoadDialog.show(activity)
                    execute(MarketOrderRepository.finishOrder2(order.orderId), LoginValidCallback.wrap(activity, object : LoginValidCallback<Any>(activity) {
                        override fun onSuccess(res: Any?) {
                            super.onSuccess(res)
                            LoadDialog.dismiss(activity)
                            // 显示成功提示
                            showToast(getString(R.string.operation_success1))
                            // 重新加载订单详情
                            activity.loadOrderDetails()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(activity)
                        }
                    }))
                }
            }
        })
    }

    // 关闭订单
    private fun closeOrder() {
        val order = currentOrder()
        order?.run {
            if (this.orderId != null) {
                LoadDialog.show(this@DemandOrderDetailsActivity)
                execute(
                    MarketOrderRepository.closeOrder2(this.orderId),
                    LoginValidCallback.wrap(this@DemandOrderDetailsActivity, object : LoginValidCallback<Any>(this@DemandOrderDetailsActivity) {
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@DemandOrderDetailsActivity)
                        }

                        override fun onSuccess(res: Any?) {
                            super.onSuccess(res)
                            LoadDialog.dismiss(this@DemandOrderDetailsActivity)
                            // 显示成功提示
                            this@DemandOrderDetailsActivity.showToast(getString(R.string.order_canceled_success))
                            // After a successful close the screen finishes instead of reloading.
                            finish()
                        }
                    })
                )
            }
        }
    }

    /**
     * Public read access to the last bound order. It is null before the first successful load or
     * after a null response.
     */
    fun currentOrder(): OrderDetailsData? = order

    companion object {
        /**
         * Intent extra key under which start stores the order id and onInit reads it.
         */
        private val ORDER_ID_KEY = "key_order_id"

        fun orderIdKey(): String {
            return ORDER_ID_KEY
        }

        /**
         * Returns silently when context is null. Otherwise it launches the screen with the id
         * under ORDER_ID_KEY.
         */
        fun start(context: Context?, id: String) {
            if (context == null) return
            val intent = Intent(context, DemandOrderDetailsActivity::class.java)
            intent.putExtra(orderIdKey(), id)
            context?.startActivity(intent)
        }
    }
}
