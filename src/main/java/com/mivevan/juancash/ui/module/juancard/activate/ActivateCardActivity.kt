/*
 * Activates a card in two steps. First the user requests an SMS code for the phone held in the
 * JuanCardInfo given to launch; then the card number and that code are sent to bindCard. A
 * successful bind marks the card activated and opens SetupPinActivity; a RESULT_OK from it opens
 * the finish screen, and a RESULT_OK from that finishes this activity with RESULT_OK. A 60-second
 * countdown locks the SMS button after each accepted request and is disposed in onDestroy.
 */
package com.mivevan.juancash.ui.module.juancard.activate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.api.JuanCardRepository
import com.mivevan.juancash.bean.juancard.JuanCardInfo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.juancard.JuanCardHelper
import com.mivevan.juancash.ui.module.juancard.SetupPinActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.text.bank.BandCardEditText
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ActivateCardActivity : RequestActivity() {

    /**
     * Set by startCountdown and disposed in onDestroy.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Taken from the intent extra in onInit. It is null when launch was given no card info, and
     * then requestSmsCode does nothing.
     */
    private var cardInfo: JuanCardInfo? = null
    /**
     * Nothing in this class sets it back to false once true. finishWithResult reads it to decide
     * whether to report RESULT_OK.
     */
    private var cardActivated: Boolean = false

    private fun bindCard(cardNumber: String, smsCode: String) {
        // The loading dialog is dismissed in the callback's onComplete below.
        LoadDialog.show(this, getString(R.string.ZYBANK8549))
        execute(
            JuanCardRepository.bindCard(cardNumber, smsCode),
            object : LoginValidCallback<JuanCardInfo.UserCardVo>(this@ActivateCardActivity) {
                override fun onSuccess(userCardVo: JuanCardInfo.UserCardVo?) {
                    super.onSuccess(userCardVo)
                    try {
                        // The card is marked activated before the PIN screen starts. So backing
                        // out of PIN setup and then leaving this screen still returns RESULT_OK to
                        // the caller.
                        setCardActivated(true)
                        // cardIdOf passes 0 when the response is null. Request code 11 routes the
                        // PIN screen's result to the REQUEST_SETUP_PIN branch of onActivityResult.
                        SetupPinActivity.start(
                            this@ActivateCardActivity,
                            JuanCardHelper.cardIdOf(userCardVo),
                            ActivateCardActivity.getSetupPinRequestCode()
                        )
                    } catch (e: Exception) {
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@ActivateCardActivity)
                }
            }
        )
    }

    private fun finishWithResult() {
        // Without activation the caller receives Android's default result, RESULT_CANCELED.
        if (cardActivated) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    fun setCardActivated(activated: Boolean) {
        cardActivated = activated
    }

    private fun requestSmsCode() {
        val info = cardInfo ?: return
        val phone = info.mobileCountryCode + info.mobile
        execute(
            JuanCardRepository.sendSmsCode(phone, "MARCHMOVE_ACTIVATE_CARD"),
            object : LoginValidCallback<String>(this@ActivateCardActivity) {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    // The countdown starts only after the send request succeeds, so a failed send
                    // leaves the button clickable.
                    startCountdown()
                }
            }
        )
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener { finishWithResult() }
        findViewById<BandCardEditText>(R.id.et_card).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Both watchers recompute the confirm button after every edit. The button is enabled
            // only while both fields are non-empty.
            override fun afterTextChanged(editable: Editable) = updateConfirmButton()
        })
        findViewById<EditText>(R.id.et_sms_code).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) = updateConfirmButton()
        })
        findViewById<BandCardEditText>(R.id.et_card).setMaxLength(29)

        findViewById<TextView>(R.id.get_sms_code).setOnClickListener {
            // Taps for which DoubleUtils.isFastDoubleClick returns true are ignored.
            if (!DoubleUtils.isFastDoubleClick()) requestSmsCode()
        }
        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val card = findViewById<BandCardEditText>(R.id.et_card).getBankCardText()
                val smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString()
                bindCard(card, smsCode)
            }
        }
        findViewById<TextView>(R.id.tv_proxy_tips).setOnClickListener {
            val dialog = ActivateDialogFragment.newInstance()
            dialog.setListener(object : ActivateDialogFragment.OnCloseListener {
                override fun onClose() {
                    dialog.dismissAllowingStateLoss()
                }
            })
            // A non-cancelable dialog ignores back presses and outside touches. It closes only
            // through the listener's onClose, which the close icon triggers.
            dialog.setCancelable(false)
            dialog.show(supportFragmentManager, "activeCard")
        }
    }

    private fun updateConfirmButton() {
        findViewById<Button>(R.id.button_confirm).apply {
            isEnabled = !TextUtils.isEmpty(this@ActivateCardActivity.findViewById<BandCardEditText>(R.id.et_card).text.toString()) &&
                !TextUtils.isEmpty(this@ActivateCardActivity.findViewById<EditText>(R.id.et_sms_code).text.toString())
        }
    }

    private fun startCountdown() {
        // Emits 0 through 59 one second apart, starting at once, then completes right after the
        // last value. Ticks are observed on the main thread because they update views.
        timerDisposable = Observable
            .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onCountdownTick(it) }
            .doOnComplete { onCountdownFinished() }
            .subscribe()
    }

    private fun onCountdownTick(elapsed: Long) {
        // Elapsed 0 shows "60s" and elapsed 59 shows "1s". Because completion follows the 59 tick
        // directly, "1s" is replaced by the reset text almost at once.
        findViewById<TextView>(R.id.get_sms_code).text = """${60 - elapsed}s"""
        findViewById<TextView>(R.id.get_sms_code).isEnabled = false
    }

    private fun onCountdownFinished() {
        findViewById<TextView>(R.id.get_sms_code).text = getString(R.string.ZYBANK38)
        findViewById<TextView>(R.id.get_sms_code).isEnabled = true
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_juancard_activate)
        // A missing extra leaves cardInfo null.
        cardInfo = intent?.getParcelableExtra("key_juan_cash_card")
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK from either screen is ignored, and the user stays on
        // this screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SETUP_PIN) {
                // The finish screen is started with code 22, so its RESULT_OK reaches the branch
                // below and closes this activity with the stored result.
                ActivateCardFinishActivity.launch(this, REQUEST_FINISH)
            } else if (requestCode == REQUEST_FINISH) {
                finishWithResult()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any remaining ticks from updating views after the activity is destroyed.
        timerDisposable?.dispose()
    }

    companion object {
        private const val REQUEST_SETUP_PIN = 11
        private const val REQUEST_FINISH = 22

        fun getSetupPinRequestCode(): Int = REQUEST_SETUP_PIN

        fun launch(
            activity: Activity,
            requestCode: Int,
            cardInfo: JuanCardInfo?
        ) {
            val intent = Intent(activity, ActivateCardActivity::class.java)
            // Without card info the extra is left out, and the new screen cannot request an SMS
            // code.
            cardInfo?.let { intent.putExtra("key_juan_cash_card", it) }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
