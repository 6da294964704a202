/*
 * Shows one market demand, loaded by the id from the "key_demand_id" extra, and lets the user
 * accept it as a trade. onInit hides the content, then loadDemand fetches the demand, stores it in
 * demand and fills the views through showDemand before showing the content. The trade button runs
 * a level check and a confirm dialog before startTrade accepts the order and opens the trade page
 * for a result with this class's request code. onActivityResult then either closes this page or
 * fetches the demand again.
 */
package com.mivevan.juancash.ui.module.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.DemandData
import com.mivevan.juancash.bean.market.order.AcceptData
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.ui.module.market.release.pay.DemandTradeActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import kotlinx.android.synthetic.main.activity_message_details.*

class MessageDetailsActivity : RequestActivity() {

    // Set to 0 when the extra is missing; both requests in this class send this value.
    private var demandId:Long = 0
    // Last loaded demand. The photo click listener reads images from this field, not from the
    // argument passed to showDemand.
    var demand:DemandData? = null
    private fun startTrade(){
        LoadDialog.show(this)
        execute(MarketDemandRepository.acceptOrder2(demandId),LoginValidCallback.wrap(this,object : LoginValidCallback<AcceptData>(this@MessageDetailsActivity){
            override fun onSuccess(data: AcceptData?) {
                super.onSuccess(data)
                data?.run {
                    // Passes request code 11, so when the trade page returns RESULT_OK,
                    // onActivityResult takes the branch that closes this page.
                    DemandTradeActivity.start(this@MessageDetailsActivity,data, getRequestCode())
                }
            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@MessageDetailsActivity)
            }
        }))
    }

    private fun loadDemand(){
        LoadDialog.show(this)
        execute(MarketDemandRepository.demandGetById2(demandId),LoginValidCallback.wrap(this,object :LoginValidCallback<DemandData>(this@MessageDetailsActivity){
            override fun onSuccess(data: DemandData?) {
                super.onSuccess(data)
                // Stored before showDemand runs, so the photo click listener sees the new data.
                demand = data
                showDemand(data)
                // The content is shown only on success. If the first load fails, the content stays
                // hidden as set in onInit.
                content.visibility = View.VISIBLE
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@MessageDetailsActivity)
            }
        }))
    }

    // Each section below is made visible when its field has content; nothing here hides a section
    // again. With null data no views change, but the click listeners are still set.
    private fun showDemand(data: DemandData?){
        data?.run {
            // images is used as one URL string, both for this thumbnail and for the full-size
            // viewer.
            data.images?.let {
                LoadManager.getInstance().glideLoadPlaceRequest(this@MessageDetailsActivity, iv_product,it,ImageLoader.DisplayOption(R.drawable.top_default,R.drawable.top_default))
            }
            tv_msg_title.text = data.title
            tv_location.text = data.location
            tv_title_2.text = data.priceTitle
            tv_trade_quantity.text = getString(R.string.transaction_volume) + data.price
            tv_like_count.text = data.viewCount.toString()
            tv_contact.text = data.contact
            if (!data.refuseReason.isNullOrBlank()){
                tv_state.visibility = View.VISIBLE
                tv_state.text = data.refuseReason
            }
            tv_create_time.text = data.createTime
            // effectiveDay is turned into a string and put into the _valid_days format, so 7 fills
            // its placeholder with "7".
            tv_valid_days.text = String.format(getString(R.string._valid_days),data.effectiveDay.toString())
            tv_details.text = data.intro

            if (data.fee > 0){
                rl_fee.visibility = View.VISIBLE
                // Only the first element of the pair returned by formatTosepara is displayed.
                tv_fee.text = NumberHelp.formatTosepara(data.fee).first
            }
            if (data.canTrade == 1){
                bt_trade.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(data.guarantee)){
                bt_guarantee.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(data.tips)){
                ll_no_guarantee_tips.visibility = View.VISIBLE
                tv_guarantee_tips.text = data.tips
            }
            // The currency block appears only when exchangeCurrency is present. For example,
            // currency USD with amount 100 is shown as "USD:100".
            data.exchangeCurrency?.let{ exchangeCurrencyBean->
                ll_currency_container.visibility = View.VISIBLE
                tv_currency.text = exchangeCurrencyBean.exchangeCurrency+":"+exchangeCurrencyBean.exchangeAmount
                tv_rate.text = getString(R.string.converted_to_exchange_rate)+exchangeCurrencyBean.rate

                if (!TextUtils.isEmpty(exchangeCurrencyBean.accountInfo)){
                    ll_collection_info.visibility = View.VISIBLE
                    tv_receivables_account.text = exchangeCurrencyBean.accountInfo
                }
                // A non-empty batch list shows the multi-trade label; a null or empty list leaves
                // it hidden.
                exchangeCurrencyBean.batch?.let {   batchArray->
                    if (batchArray.isNotEmpty()){
                        tv_multi_trade.visibility = View.VISIBLE
                    }
                }
            }
            if (data.canTrade == 1){
                bt_trade.visibility = View.VISIBLE
            }
        }
        getString(R.string.accept_msg_tips)

        bt_trade.setOnClickListener(View.OnClickListener {
            // The confirm dialog opens only when showVerifyDialogWithLevel returns true for level
            // 2.
            if (CerDialogHelp.showVerifyDialogWithLevel(this,2) ){
                DialogHelper.showConfirm(this,getString(R.string.accept_msg_tips),null,null,null,object : InputDialogCallback {
                    override fun onBtnConfirm(v: View?) {
                        startTrade()
                    }
                    override fun onBtnCancel(v: View?) {
                    }
                })
            }
        })
        iv_product.setOnClickListener(View.OnClickListener {
            demand?.run {
                images?.let {
                    // Empty image strings are skipped, so the viewer is never opened without a
                    // URL.
                    if(!TextUtils.isEmpty(it))WatchLargePhotoActivity.startWithPhotoUrl(this@MessageDetailsActivity,it)
                }
            }
        })
    }

    private fun initListener(){
        title_bar.setBackListener({
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finished trade closes this page; any other successful result reloads the demand
        if (Activity.RESULT_OK == resultCode){
            if (requestCode == MessageDetailsLauncher.requestCode){
                finish()
            }else{
                // Reloading calls showDemand again, which sets the click listeners again as well.
                loadDemand()
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        demandId = intent.getLongExtra("key_demand_id",0)
        // Kept hidden until loadDemand succeeds, so views that are not yet filled are not shown.
        content.visibility = View.GONE
        initListener()
        loadDemand()
    }

    companion object MessageDetailsLauncher {
        /**
         * Used by startTrade and onActivityResult to recognise the result of the trade page.
         */
        private val requestCode = 11

        fun getRequestCode():Int{
            return requestCode
        }
        fun start(context:Context,demandId: Long){
            context.startActivity(Intent(context,MessageDetailsActivity::class.java).also {intent->
                intent.putExtra("key_demand_id", demandId)
            })
        }
    }

}
