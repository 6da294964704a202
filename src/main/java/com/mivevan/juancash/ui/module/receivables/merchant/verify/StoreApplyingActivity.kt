/*
 * Shows a pending store application and changes its buttons by whether the current user counts as
 * certified, which holds when userType and certificationStatus in UserVoSingleton both equal 2.
 * For a certified user the back arrow is hidden, back presses are ignored, confirm reloads the
 * shop status through MerchantHelp, and a switch-account button appears. Otherwise the tips text
 * is shown, and back or confirm posts CloseStoreApplyEvent on the default EventBus before
 * finishing.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.model.account.CloseStoreApplyEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.help.MerchantHelp
import com.mivevan.juancash.util.user.UserVoSingleton
import org.greenrobot.eventbus.EventBus

class StoreApplyingActivity : RequestActivity() {

    var storeInfo: ItemStoreInfo? = null
    var isCertified = false
    private fun onBackClick(v:View) {
        onBackPressed()
    }

    private fun onConfirmClick(v:View) {
        // Confirm acts as a status query when certified and as back otherwise.
        if (isCertified) {
            MerchantHelp.loadUserShopStatus(this, requestManager as TaskManagerImpl)
        }else{
            onBackPressed()
        }
    }

    private fun onSwitchClick(v: View) {
        val naviagtor = RegisterLoginActivity.Navigator
        // Resets savedPhone before handing off to the login navigator.
        naviagtor.savedPhone=""
        naviagtor.startLoginAndFinish(this);
    }

    override fun onBackPressed() {
        // When isCertified is set this override does nothing, so the system back key cannot leave
        // the screen.
        if (!isCertified) {
            EventBus.getDefault().post(CloseStoreApplyEvent())
            finish()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_store_applying)
        storeInfo = intent.getParcelableExtra(dataKey)
        isCertified =
                UserVoSingleton.instance.userVo.userType == 2 && UserVoSingleton.instance.userVo.certificationStatus == 2
        if (isCertified) {
            findViewById<TitleBar>(R.id.title_bar).hideBack()
            findViewById<Button>(R.id.bt_confirm).text = getString(R.string.merchant_query_state)
            findViewById<RoundButton>(R.id.bt_switch).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_content).text = getString(R.string.merchant_applying_tips)
        }
        findViewById<TitleBar>(R.id.title_bar).setBackListener({ onBackClick(it) })
        findViewById<Button>(R.id.bt_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<RoundButton>(R.id.bt_switch).setOnClickListener { onSwitchClick(it) }
    }

    companion object {
        private val dataKey = "key_data"
        fun getDataKey() = dataKey
        fun start(context: Context, storeInfo: ItemStoreInfo?) {
            val intent = Intent()
            intent.setClass(context, StoreApplyingActivity::class.java)
            // A null storeInfo leaves out the extra, so onInit reads null for it.
            if (storeInfo != null) {
                intent.putExtra(dataKey, storeInfo)
            }
            context.startActivity(intent)
        }
    }
}
