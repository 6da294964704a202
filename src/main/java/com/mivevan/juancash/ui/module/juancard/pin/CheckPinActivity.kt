/*
 * Asks the user for a card PIN, checks it with the server for the card id the launcher passed in,
 * and returns RESULT_OK to the calling activity when the check passes. The companion's start
 * method puts the title, card id and optional type into the intent and launches for a result.
 * initView reads these back, using 0 and an empty title when they are missing. Entering a password
 * in passview calls checkPin, which shows a loading dialog around the request. The extra button on
 * passview opens a confirm dialog that leads to the contact-us web page.
 */
package com.mivevan.juancash.ui.module.juancard.pin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.config.BaseConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_check_pin.*

class CheckPinActivity : RequestActivity() {

    private var type:Int = 0
    // Card id taken from the "key_id" extra, or 0 when the extra is absent. It is sent to the
    // verify request as its decimal string, so 42 becomes "42".
    private var keyId:Int = 0

    private fun checkPin(pin:String){
        LoadDialog.show(this)
        // Only onSuccess closes the page, so the user can try another PIN while the activity stays
        // open. onComplete dismisses the loading dialog shown just before the request.
        execute(JuanCardRepository.verifyCardPin2(keyId.toString(),pin),object :LoginValidCallback<String>(this@CheckPinActivity){
            override fun onSuccess(data: String?) {
                // The launching activity receives this result under the requestCode it passed to
                // start.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@CheckPinActivity)
            }

        })
    }

    private fun showContactService(){
        DialogHelper.showConfirm(this,getString(R.string.juancard_contact_custom_service_tips),getString(R.string.confirm),null,null,object : InputDialogCallback {
            override fun onBtnConfirm(v: View?) {
                PayWebActivity1.startWithUrl(this@CheckPinActivity,getString(R.string.contact_us),BaseConfig.baseAppValue+"#/helpfile/contactUs")
            }
            override fun onBtnCancel(v: View?) {
            }
        })
    }

    private fun initView(){
        type = intent?.getIntExtra("KEY_TYPE",0)?:0
        keyId = intent?.getIntExtra("key_id",0)?:0
        title_bar.setTitle(intent?.getStringExtra("KEY_TITLE")?:"")
        title_bar.setBackListener({

            finish()
        })
        passview.setPayClickListener(object : PayClickListener{
            override fun onClose() {
            }

            override fun onPasswordEntered(psw: String?) {
                // Null or empty input is ignored, so no request is sent until at least one
                // character has been entered.
                if (!TextUtils.isEmpty(psw))checkPin(psw?:"")
            }

        })
        passview.btnGo.visibility = View.VISIBLE
        passview.setmTitle(getString(R.string.juan_verify_pin))
        passview.btnGo.text = getString(R.string.contact_service)
        passview.btnGo.setOnClickListener(View.OnClickListener {
            // The double-click guard keeps two quick taps from opening two confirm dialogs.
            if (!DoubleUtils.isFastDoubleClick()) showContactService()
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_check_pin)
        initView()
    }

    companion object CheckPinLauncher {
        fun start(context:Activity, title:String, requestCode:Int, id:Int, type :Int? = null){
            val intent = Intent(context, CheckPinActivity::class.java)
            intent.putExtra("KEY_TITLE", title)
            intent.putExtra("key_id",id)
            // When type is null the KEY_TYPE extra is not added, and initView falls back to 0.
            type?.let { intent.putExtra("KEY_TYPE", type) }
            context.startActivityForResult(intent, requestCode)
        }
    }

}
