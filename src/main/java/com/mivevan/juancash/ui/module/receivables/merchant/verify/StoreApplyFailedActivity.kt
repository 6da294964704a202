/*
 * Shows a merchant store application that was refused or never submitted, and lets the user delete
 * it or go back to editing it. onInit reads the shop id and first-create flag, then fetches the
 * shop info; only a successful, non-null response stores it and runs bindViews, which fills the
 * text and wires the delete and continue buttons. Deleting asks for confirmation first and hands
 * the result to RemoveStoreCallback. When firstCreate is set, the delete button and back arrow are
 * hidden and the system back press is ignored, so the user must use the continue button.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.TimeUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.net.LoginValidCallback

class StoreApplyFailedActivity : RequestActivity() {

    var storeInfo: ItemStoreInfo? = null
    @SuppressLint("CheckResult")
    private fun removeStore(shopId: Long) {
        // The request runs only on confirm; cancel does nothing and leaves the screen as it is.
        DialogHelper.showConfirm(this, getString(R.string.store_remove_tips), null, null, null, object :InputDialogCallback{
            override fun onBtnConfirm(view: View) {
                execute(MerchantRepository.getShopApply(shopId),RemoveStoreCallback(this@StoreApplyFailedActivity));
            }

            @SuppressLint("CheckResult")
            override fun onBtnCancel(view: View) {
            }
        })
    }

    private fun onBackClick(v:View) {
        finish()
    }

    private fun  bindViews(){
        // Listeners are attached here, not in initView, so the delete and continue buttons do
        // nothing until the shop info has loaded.
        findViewById<RoundButton>(R.id.btn_delete).setOnClickListener { onDeleteClick(it) }
        findViewById<Button>(R.id.btn_certificate).setOnClickListener { onCertificateClick(it) }
        // Missing apply or handle times fall back to the current time, while a missing create time
        // below falls back to 0, the epoch.
        val applyTimeStr = TimeUtils.millis2String(storeInfo?.applyTime?: System.currentTimeMillis())
        val updateTimeStr = TimeUtils.millis2String(storeInfo?.handleTime?:System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_content).text = storeInfo?.refuseMark
        findViewById<TextView>(R.id.tv_time).text = applyTimeStr
        findViewById<TextView>(R.id.tv_p_time).text = updateTimeStr
        findViewById<TextView>(R.id.tv_content).movementMethod =  ScrollingMovementMethod.getInstance()
        // State 0 switches to the not-submitted layout and relabels the button as continue; any
        // other state keeps the failed layout.
        if(storeInfo!=null&&storeInfo!!.state==0){
            findViewById<RelativeLayout>(R.id.rl_apply_failed).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_not_apply).visibility=View.VISIBLE
            val createTimeStr = TimeUtils.millis2String(storeInfo?.createTime?:0L)
            findViewById<TextView>(R.id.tv_create_time).text=createTimeStr
            findViewById<TextView>(R.id.tv_state).text=getString(R.string.merchant_info_un_submit)
            findViewById<Button>(R.id.btn_certificate).text=getString(R.string.merchant_continue_submit)
        }else{
            findViewById<RelativeLayout>(R.id.rl_not_apply).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.rl_apply_failed).visibility=View.VISIBLE
        }
    }

    private fun onDeleteClick(v:View) {
        removeStore(shopId)
    }

    private fun onCertificateClick(v:View) {
      // The activity finishes either way; the create screen opens only when shop info has loaded.
      if (storeInfo!=null){
          MerchantCreateActivity.start(this,shopId)
      }
        finish()
    }

    private fun initView() {
        if(firstCreate){
            findViewById<RoundButton>(R.id.btn_delete).visibility = View.GONE
            findViewById<TitleBar>(R.id.title_bar).hideBack()
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.merchant_certification))
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ onBackClick(it) })

    }

    var shopId:Long = 0
    var firstCreate = false
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_store_apply_failed)
        shopId = intent.getLongExtra(shopIdKey,0)
        firstCreate = intent.getBooleanExtra(firstCreateKey,false)
        initView()
        // A missing shop id extra defaults to 0, in which case nothing is fetched and the screen
        // stays unbound.
        if(shopId!=0L){
            LoadDialog.show(this)
            execute(MerchantRepository.getShopInfoV2(shopId),object : LoginValidCallback<ItemStoreInfo>(this@StoreApplyFailedActivity){
                override fun onSuccess(t: ItemStoreInfo?) {
                    super.onSuccess(t)
                    if (t!=null) {
                        this@StoreApplyFailedActivity.storeInfo = t
                        bindViews()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Pairs with the show call above, so the dialog closes through the callback's
                    // onComplete.
                    LoadDialog.dismiss(this@StoreApplyFailedActivity)
                }
            })
        }
    }

    companion object {
        private val shopIdKey = "key_shop_id"
        private val firstCreateKey = "key_first_create"
        fun getFirstCreateKey() = firstCreateKey
        fun getShopIdKey() = shopIdKey
        fun start(context: Context, shopId:Long,firstCreate:Boolean?) {
            val intent = Intent()
            intent.setClass(context, StoreApplyFailedActivity::class.java)
                    .putExtra(getShopIdKey(),shopId)
                    .putExtra(getFirstCreateKey(),firstCreate)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        if(!firstCreate)
        super.onBackPressed()
    }
}
