/*
 * Shows a settings screen for one card passed in through the intent, with actions to show or hide
 * card details, lock or unlock the card, change its PIN, and open web pages for reordering and an
 * introduction. Only the first entry of the card list is consulted, and a status of 3 is treated
 * as locked throughout. Showing details needs a PIN: PassInputCallback calls submitPin, verifyPin
 * sends the check, and DetailSwitchCallback finishes the flow. Hiding details skips the PIN.
 */
package com.mivevan.juancash.ui.module.juancard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.juancard.JuanCardInfo
import com.mivevan.juancash.config.ApiConfig
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.juancard.event.DetailVisibilityEvent
import com.mivevan.juancash.ui.module.juancard.pin.CheckPinActivity
import com.mivevan.juancash.ui.module.juancard.view.PinDialog
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.custom.container.UlLinearLayout
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.SharedPreferencesUtils
import org.greenrobot.eventbus.EventBus

class JuanCardMoreActivity : RequestActivity() {


    /**
     * Set only from the intent in onInit (private setter); null when the extra is absent, which
     * makes the lock confirm and PIN actions do nothing.
     */
    var cardInfo: JuanCardInfo? = null
        private set


    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)

        setContentView(R.layout.activity_juancard_more)
        cardInfo = intent?.getParcelableExtra(DATA_INFO)

        bindCardViews(cardInfo)

        findViewById<UlLinearLayout>(R.id.check_card_deatil).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            val cardVOList = cardInfo?.cardVOList
            // A locked card (first entry status 3) cannot have its details toggled; null info or
            // an empty list counts as unlocked.
            val isLocked = cardInfo != null && !cardVOList.isNullOrEmpty() && cardVOList[0]?.status == 3
            if (isLocked){
                showToast(getString(R.string.card_detail_locked_Text))
                return@setOnClickListener
            }
            // The saved flag decides the direction: if details are not shown, revealing them needs
            // a PIN and happens only in DetailSwitchCallback after the check succeeds; if they are
            // shown, hiding is immediate.
            if (!SharedPreferencesUtils.getBoolean("JUANCARD_IS_SHOW_DETAIL")) {
                showPasswordDialog(DETAIL_CLOSE)
            } else {
                SharedPreferencesUtils.setBoolean("JUANCARD_IS_SHOW_DETAIL", false)
                // The flag is written before posting, so a subscriber that reads the preference
                // during delivery already sees the new value.
                EventBus.getDefault().post(DetailVisibilityEvent(false))
                finish()
            }
        }

        findViewById<UlLinearLayout>(R.id.juancard_lock_layout).setOnClickListener {
            // getOrNull keeps an empty list from throwing; the result only picks the dialog
            // wording.
            val  isLocked = cardInfo != null && cardInfo?.cardVOList != null && cardInfo?.cardVOList?.getOrNull(0)?.status == 3
            var tipsTextTitle = getString(R.string.juancard_lock_card_dialog_tips)
            var tipsText = getString(R.string.juancard_confirm_lock_card)
            if (isLocked) {
                tipsTextTitle = getString(R.string.juancard_confirm_unlock_tips)
                tipsText = getString(R.string.juancard_confirm_unlock)
            }
            DialogHelper.showConfirm(this, tipsTextTitle, tipsText,
                    null, null, object : InputDialogCallback {
                override fun onBtnCancel(view: View) {}
                override fun onBtnConfirm(confirmView: View) {
                    // With no card, confirming starts nothing.
                    val hasCard =  cardInfo != null && !cardInfo?.cardVOList.isNullOrEmpty()
                    if (hasCard) {
                        val isLocked = cardInfo != null && cardInfo?.cardVOList != null && cardInfo?.cardVOList?.get(0)?.status == 3
                        // The locked state picks both the title and the lock or unlock code passed
                        // to CheckPassWordActivity.
                        CheckPassWordActivity.start(this@JuanCardMoreActivity,
                            if (isLocked) getString(R.string.juancard_unlock) else getString(R.string.juancard_lock), if (isLocked) UNLOCK_CARD else LOCK_CARD, if (isLocked)UNLOCK_CARD else LOCK_CARD)
                    }
                }
            })
        }

        findViewById<UlLinearLayout>(R.id.pin_layout).setOnClickListener {

            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            // Without card info the PIN change is not offered; the id returned by
            // JuanCardHelper.firstCardId is passed on with CHECK_PIN.
            cardInfo?.let {
                val cardId = JuanCardHelper.firstCardId(it)
                CheckPinActivity.start(this,
                    getString(R.string.juancard_update_pin), CHECK_PIN, cardId)
            }
       }

        findViewById<UlLinearLayout>(R.id.reorder_card).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            // Both web links are built from ApiConfig.H5_HOST plus a fixed path and opened with an
            // empty title.
            val url = ApiConfig.H5_HOST + "juanCardOrder"
            PayWebActivity1.startWithUrl(this, "", url)
        }
        findViewById<UlLinearLayout>(R.id.understand_juancard).setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            val url = ApiConfig.H5_HOST + "juanCardIntroduction/#/?type=1"
            PayWebActivity1.startWithUrl(this, "", url)
        }

        findViewById<ImageView>(R.id.iv_pin_tips).setOnClickListener {
            showPinTipsDialog()
        }
    }

    private fun bindCardViews(cardInfo: JuanCardInfo?) {
        // The button shows the action opposite to the saved flag: the check-detail label while
        // hidden, the close label while shown.
        val detailsHidden = !SharedPreferencesUtils.getBoolean("JUANCARD_IS_SHOW_DETAIL")
        if (detailsHidden){
            findViewById<TextView>(R.id.card_detail_btn).text = getString(R.string.check_detail_text)
        }else{
            findViewById<TextView>(R.id.card_detail_btn).text = getString(R.string.close_card)
        }
        val cardVOList = cardInfo?.cardVOList
        val hasCard = cardInfo != null && !cardVOList.isNullOrEmpty()

        // With no card the status label is left as laid out; otherwise status 3 shows the unlock
        // action and any other value shows the lock action.
        if (hasCard) {
            val status = cardInfo?.cardVOList?.get(0)?.status
            val isLocked = cardInfo != null && cardInfo.cardVOList != null && status == 3
            if (isLocked) {
                findViewById<TextView>(R.id.card_status).text = getString(R.string.juancard_unlock)
            } else {
                findViewById<TextView>(R.id.card_status).text = getString(R.string.juancard_lock)
            }
        }

    }

    /**
     * Runs the password check with DetailSwitchCallback, which dismisses the loading dialog on
     * completion and acts on success only for DETAIL_CLOSE.
     */
    private fun verifyPin(pin: String, requestCode: Int) {
        execute(TradeRepository.checkPassword2(pin), DetailSwitchCallback(requestCode, this))
    }


    private fun showPasswordDialog(type: Int) {
        val dialog = PinDialog(this)
        dialog.getPinView().setmTitle(getString(R.string.card_detail_确认密码_Text))
        dialog.getPinView().setSubTitle(getString(R.string.card_detail_Tips_Text))
        dialog.getPinView().setDialogBottomText(getString(R.string.card_reset_psd))
        // The bottom-text click opens the contact-us web page instead of handling the PIN here.
        dialog.getPinView().setPassOnclick {

            val url = ApiConfig.H5_HOST + "#/helpfile/contactUs"
            PayWebActivity1.startWithUrl(this, getString(R.string.contact_us), url)
        }
        // PassInputCallback receives the typed PIN and routes it back through submitPin with the
        // same type.
        val payClickListener = PassInputCallback(dialog, this, type)
        dialog.getPinView().setPayClickListener(payClickListener)
    }

    /**
     * PinTipsClickListener does nothing, so this dialog only shows text.
     */
    fun showPinTipsDialog(){
        DialogHelper.showDialog(this, getString(R.string.juancard_pin_tips),
            getString(R.string.pin_tips_content),
            null, PinTipsClickListener())
    }

    companion object  Launcher{
        private const val DATA_INFO: String = "DATA_INFO"
        /**
         * Request codes used with CheckPassWordActivity, CheckPinActivity and the PIN callbacks;
         * DETAIL_CLOSE is the only one DetailSwitchCallback acts on.
         */
        const val LOCK_CARD = 1001
        const val UNLOCK_CARD = 1002
        const val DETAIL_CLOSE = 1003
        const val CHECK_PIN = 1006

        fun start(activity: RequestActivity, cardInfo: JuanCardInfo?) {
            val intent = Intent(activity, JuanCardMoreActivity::class.java)
            // JuanCardInfo goes in as a Parcelable extra under DATA_INFO; a null value leaves
            // cardInfo null on the new screen.
            intent.putExtra(DATA_INFO, cardInfo)
            activity.startActivity(intent)
        }

        /**
         * Gives PassInputCallback access to the private verifyPin.
         */
        fun submitPin(activity: JuanCardMoreActivity, pin: String, type: Int){
            activity.verifyPin(pin, type)
        }
    }
}
