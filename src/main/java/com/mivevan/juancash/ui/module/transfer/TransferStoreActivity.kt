/*
 * Lets the user send money to the account behind a scanned QR code, either from the in-app balance
 * after a password check or through WechatPay. onInit first wires the views (initListener) and
 * then reads the intent and requests rates (initData). The amount field's watcher keeps amount,
 * the confirm button and the fee label in step as the user types. The radio group sets payType,
 * and pay() branches on it. Success paths open PaymentSuccessActivity and finish this screen,
 * either from the transfer callback or from a PayResultEvent.
 */
package com.mivevan.juancash.ui.module.transfer

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import com.android.framework.logger.EditTextFilters
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.bean.pay.RateDataNew
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.event.PayResultEvent
import com.mivevan.juancash.event.ValueHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.pay.paytype.PayClickListener
import com.mivevan.juancash.ui.module.pay.paytype.PayPassDialog
import com.mivevan.juancash.ui.module.successes.PaymentSuccessActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.RateHelper
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.help.cache.TradeCacheHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.pay.IPayListener
import com.mivevan.juancash.util.pay.WechatPay
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.SpannableHelp
import com.mivevan.juancash.util.txt.StringUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferStoreActivity : RequestActivity() {
    /**
     * Parsed value of the amount field, 0.0 when the field is empty or not a number; it drives the
     * confirm button and is the value sent with either payment.
     */
    private var amount = 0.0
    /**
     * 4 selects balance and 7 WechatPay; 8 and 9 only show a toast in pay(). initListener sets it
     * to 4 before any listener runs.
     */
    private var payType = 0
    private var businessType = 0

    /**
     * Overwritten from the cache in initListener, and from the loaded rate list whenever a
     * non-balance type is shown.
     */
    var wechatRate: Double = 7.25

    private lateinit var mQrData: QRcodeData

    private var rates: List<RateDataNew>? = null

    /**
     * Set from WechatPay's onStartWechat callback.
     */
    private var wechatTime: Long = 0

    /**
     * Taken from the QR data in readIntent and sent as the target for both payment types.
     */
    private lateinit var qrCodeUrl: String

    /**
     * The dialog shows the trimmed field text, while the request sends amount.toString(), so
     * typing "12.50" displays "12.50" but sends "12.5".
     */
    private fun showPayPassDialog() {
        var payDialog = PayPassDialog(this@TransferStoreActivity)
        payDialog.payPassView.setType(resources.getString(R.string.ensure_transfer))
        payDialog.payPassView.setMoney(findViewById<EditText>(R.id.et_transfer_amount).text.toString().trim { it <= ' ' })
        payDialog.payPassView.setPayClickListener(object : PayClickListener {
            override fun onPasswordEntered(data: String?) {
                // A null password returns here and leaves the dialog open.
                if (data == null) {
                    return
                }

                LoadDialog.show(this@TransferStoreActivity)

                var request = TradeRepository.instance.transferByQrcode(amount.toString(), "", qrCodeUrl, data, "")
                execute(request, object : LoginValidCallback<OrderData?>(
                    this@TransferStoreActivity
                ) {
                    override fun onSuccess(data: OrderData?) {
                        super.onSuccess(data)
                        // This code dismisses the password dialog only here and in onClose.
                        payDialog.dismiss()
                        data?.let { orderData ->
                            this@TransferStoreActivity.let {
                                PaymentSuccessActivity.launchWithOrder(it, orderData)
                                // Broadcasts the new balance from the order and a CloseEvent with
                                // that tag, then finishes this screen.
                                EventBus.getDefault().post(ValueHolder(orderData.getUserNewMoney()))
                                EventBus.getDefault().post(CloseEvent("FULLCONTACTACTIVITY"))
                                it.finish()
                            }

                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(this@TransferStoreActivity)
                    }
                })
            }

            override fun onClose() {
                payDialog.dismiss()
            }
        })
    }

    private fun updateConfirmEnabled() {
        // Enabled only for a positive amount, so the 0.0 from an empty or unparsable field
        // disables it.
        findViewById<Button>(R.id.bt_confirm).isEnabled = amount > 0
    }

    /**
     * When money is above 0, the field is filled and locked. setText fires the watcher that
     * initListener registered earlier, so amount and the button update without any typing.
     */
    private fun bindQrData() {
        var userModel = mQrData.user
        if (!TextUtils.isEmpty(userModel.validPhotoUrl)) {
            LoadManager.getInstance().glideLoadRequest(
                this,
                findViewById<CircleImageView>(R.id.head_image),
                userModel.validPhotoUrl,
                null
            )
        } else {
            findViewById<CircleImageView>(R.id.head_image).setImageResource(R.mipmap.tran_default)
        }


        if (TextUtils.isEmpty(mQrData.user.name)) {
            // With no name, the first name plus asterisks is shown. The id line below is always
            // masked the same way.
            findViewById<TextView>(R.id.tv_name).text = mQrData.user.firstName + "***"
        } else {
            findViewById<TextView>(R.id.tv_name).text = mQrData.user.name
        }

        findViewById<TextView>(R.id.tv_transfer_id).text = mQrData.user.firstName + "***"

        if (mQrData.money > 0) {
            findViewById<EditText>(R.id.et_transfer_amount).setText(NumberHelp.getPureDouble(mQrData.money.toString()))
            findViewById<EditText>(R.id.et_transfer_amount).isEnabled = false
            findViewById<EditText>(R.id.et_transfer_amount).isFocusable = false
            findViewById<EditText>(R.id.et_transfer_amount).isFocusableInTouchMode = false
        }
    }

    private fun loadRates() {

        // Fetched rates go to the cache and into rates. Until they arrive, setPayType for
        // WechatPay returns early and leaves the fee label as it was.
        var request = TradeRepository.instance.getAllRates2()
        execute(request, object : LoginValidCallback<List<RateDataNew>?>(
            this@TransferStoreActivity
        ) {
            override fun onSuccess(data: List<RateDataNew>?) {
                super.onSuccess(data)
                if (data != null) {
                    TradeCacheHelp.saveRate(data)
                    setRates(data)
                }
            }
        })
    }

    private fun initData() {
        readIntent()
        loadRates()
    }

    private fun readIntent() {
        if (intent != null) {
            try {
                // Falls back to an empty QRcodeData when the extra is missing. Launcher.start
                // never puts key_business_type, so getInt gives 0 in that case.
                mQrData = intent.extras?.getParcelable<QRcodeData>("key_qrcodedata") ?: QRcodeData()

                businessType = intent.extras?.getInt("key_business_type") ?: 0
                qrCodeUrl = mQrData.url
                bindQrData()
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
        }
    }

    private fun pay() {
        if (amount > 0) {
            when (payType) {
                4 -> {
                    showPayPassDialog()
                }
                7 -> {
                    // The loading dialog is closed by onError, onFail or onStartWechat; onPayInner
                    // leaves it showing.
                    LoadDialog.show(this@TransferStoreActivity)
                    val pay = WechatPay()
                    pay.pay(qrCodeUrl, amount, this, object : IPayListener {
                        override fun onError() {
                            LoadDialog.dismiss(this@TransferStoreActivity)
                        }

                        override fun onFail(errCode: Int) {
                            LoadDialog.dismiss(this@TransferStoreActivity)
                        }

                        override fun onPayInner(payResult: PayResult?) {}

                        override fun onStartWechat(time: Long) {
                            wechatTime = time
                            LoadDialog.dismiss(this@TransferStoreActivity)
                        }
                    })
                }
                8 -> {
                    showToast("it will come soon")
                }
                9 -> {
                    showToast("it will come soon")
                }
            }
        } else {
            showToast(getString(R.string.input_default_send))
        }
    }

    /**
     * Stores the type and rewrites the fee label. For balance the label is blank. Otherwise it
     * shows the rate that RateHelper.getRate finds with 1 and 7, and its inverse passed to
     * NumberHelp.getNDec with 2; for example, a rate of 4 gives 1 / 4 = 0.25.
     */
    private fun setPayType(payType: Int) {
        this.payType = payType

        if (payType == 4) {
            findViewById<TextView>(R.id.tv_cost_money).text = ""
        } else {

                // With no rate list or no match, it returns before the label is touched, but
                // payType has already been stored.
                var rateData = rates?.let { RateHelper.getRate(it, 1, 7) }?:return

            wechatRate = rateData.rate
            val rate = 1 / wechatRate
            findViewById<TextView>(R.id.tv_cost_money).text = (getString(R.string.service_charge)
                    + wechatRate
                    + ", "
                    + getString(R.string.transfer_rate)
                    + "1"
                    + " ≈ "
                    + NumberHelp.getNDec(rate, 2))
        }
    }

    private fun bindAmountInput() {
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_transfer_amount), 2)
        findViewById<EditText>(R.id.et_transfer_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Parses on every change: "" and "." both give 0.0, and "12.5" gives 12.5. Trimming
            // drops spaces and control characters at both ends.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val content =  s.toString().trim { it <= ' ' }
                    amount = if (content.isEmpty()) 0.0 else content.toDoubleOrNull() ?: 0.0

                }
                updateConfirmEnabled()
            }

            override fun afterTextChanged(s: Editable) {
                // Once the text has changed, StringUtils.judgeNumber gets the editable, and then
                // the fee label is rebuilt for the current pay type.
                StringUtils.judgeNumber(s, findViewById<EditText>(R.id.et_transfer_amount))
                setPayType(payType)
            }
        })
    }

    private fun bindPayTypeRadio() {
        findViewById<RadioGroup>(R.id.rg_transfer_type)
            .setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                when (checkedId) {
                    R.id.rb_balance -> {
                        setPayType(4)
                    }
                    R.id.rb_wechat -> {
                        setPayType(7)
                    }
                }
            }
    }

    private fun initListener() {
        // Seeds the rate from the cache and defaults to balance payment before the watcher or
        // radio listener can run.
        wechatRate = TradeCacheHelp.getWechatRate(7, 1)
        payType = 4

        findViewById<ImageView>(R.id.iv_next).setOnClickListener { finish() }

        bindAmountInput()
        bindPayTypeRadio()

        // pay() checks the amount again, since the button state and amount are set in separate
        // steps.
        findViewById<Button>(R.id.bt_confirm).clickWithTrigger { pay() }

        var allMoney = getString(R.string.pay_balance)
        // The label is the balance caption followed by the formatted balance in brackets. The
        // span, from the caption's length to the end, colours that bracketed part gray.
        val text = allMoney + "(" + getString(R.string.transfer_rate) + NumberHelp.formatTosepara(UserInfo.getInstance().money).first + ")"
        val spannableString = SpannableHelp.getSpannable(
            this,
            text,
            R.color.gray999Text,
            allMoney.length,
            text.length
        )
        findViewById<AppCompatRadioButton>(R.id.rb_balance).text = spannableString
    }

    fun setRates(list: List<RateDataNew>?) {
        rates = list
    }

    override fun setEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        PaymentSuccessActivity.launchByType(this, 7, getString(R.string.recharge_orderid), amount)
        finish()
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_transfer_store)
        setNonTranslucentColor(R.color.transparent)
        // initListener must run before initData so the watcher sees the preset amount that
        // bindQrData sets, and so payType is already 4 when that triggers setPayType.
        initListener()
        initData()
    }

    companion object Launcher {
        /**
         * Passes the QR data under the key readIntent reads, then finishes the calling activity so
         * that going back does not return to it.
         */
        fun start(context: AppCompatActivity, data: QRcodeData) {
            val dest = Intent(context, TransferStoreActivity::class.java)
            Bundle().run {
                putParcelable("key_qrcodedata", data)
                dest.putExtras(this)
            }
            context.startActivity(dest)
            context.finish()
        }
    }
}
