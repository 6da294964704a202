/*
 * Shows one merchant store's screen, starting from the store info passed in the launching intent
 * and then refreshing it from the server. onInit reads the intent, wires the click handlers and
 * starts the fetch. loadStoreInfo replaces storeInfo and updates today's receipt amount. It runs
 * on launch and again on every TradeMsgHolder event. The record, QR code and settlement screens
 * all open with whichever storeInfo is current when they are tapped.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.event.TradeMsgHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.qrcode.MerchantQRCodeActivity
import com.mivevan.juancash.ui.module.receivables.merchant.record.MerchantRecordActivity
import com.mivevan.juancash.ui.module.receivables.merchant.record.SettleRecordActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MerchantStoreActivity : RequestActivity() {

    /**
     * Holds the intent's parcel until a fetch succeeds. After that it holds the server copy.
     */
    var storeInfo: ItemStoreInfo? = null
    private fun loadStoreInfo() {
        // Queries by the current store's id. It sends 0L when storeInfo is null.
        execute(MerchantRepository.getShopInfoV2(storeInfo?.id
                ?: 0L), object : LoginValidCallback<ItemStoreInfo>(this@MerchantStoreActivity) {
            override fun onSuccess(queryStoreInfo: ItemStoreInfo?) {
                super.onSuccess(queryStoreInfo)
                if (queryStoreInfo != null) {
                    // A null response leaves the previous storeInfo and the screen unchanged.
                    storeInfo = queryStoreInfo
                    if (queryStoreInfo.todayData?.orderAmount != null) {
                        // Only the receipt amount is refreshed from the response, rounded to 2
                        // decimals through getNDec.
                        findViewById<TextView>(R.id.tv_receipt_amount).text = NumberHelp.getNDec(queryStoreInfo.todayData!!.orderAmount!!, 2).toString()
                    }


                }
            }

        })
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_merchant_store)
        // initView must run first, because initListener and loadStoreInfo both read the storeInfo
        // it takes from the intent.
        initView()
        initListener()
        loadStoreInfo()
    }

    private fun initListener() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rl_collection_record).setOnClickListener {
            // Taps do nothing while storeInfo is null.
            storeInfo?.let {
                MerchantRecordActivity.start(this, it.id)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_qr_code).setOnClickListener {
            storeInfo?.let {
                // A store in state 4 gets a toast instead of the QR screen.
                if (it.state == 4)
                    ToastUtils.makeText(getString(R.string.shop_unable_qr_tip))
                else
                    MerchantQRCodeActivity.start(this, it)
            }
        }
        // Read once from the intent's store info; loadStoreInfo does not rewrite this text. Null,
        // zero or negative amounts all show "0.0".
        val settlementMoney = storeInfo?.settlementMoney
        if (settlementMoney != null && settlementMoney > 0) {
            findViewById<TextView>(R.id.tv_pending_settlement).text = NumberHelp.formatTosepara(settlementMoney).first
        } else {
            findViewById<TextView>(R.id.tv_pending_settlement).text = "0.0"
        }
        findViewById<RelativeLayout>(R.id.rl_pending_settlement).setOnClickListener {
            // Passes storeInfo even when it is null.
            SettleRecordActivity.start(this, storeInfo)
        }
    }

    private fun initView() {
        storeInfo = intent.getParcelableExtra(storeKey)
        findViewById<TextView>(R.id.tv_store_name).text = storeInfo?.storeName
        // Fills the description with the zero-amount string.
        findViewById<TextView>(R.id.tv_receipt_dsc).text = String.format(getString(R.string.recepit_today_), getString(R.string.zero_amount))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_OK)
    }

    companion object {

        private const val storeKey = "key_store"

        fun start(context: Context, store: ItemStoreInfo) {
            context.startActivity(Intent(context, MerchantStoreActivity::class.java).putExtra(storeKey, store))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: TradeMsgHolder) {
        // Each trade event refetches the store so the receipt amount stays current.
        loadStoreInfo()
    }
}
