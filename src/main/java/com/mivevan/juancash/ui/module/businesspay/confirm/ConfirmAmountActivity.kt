/*
 * Lets the user confirm and pay an amount to a merchant reached through a scanned QR code. The
 * launch intent carries the raw QR content, a business type and a serialized QrInfo. onInit wires
 * the custom keypad and the listeners first, then fills in the merchant header, any fixed amount,
 * the coupon thresholds and, for InstaPay codes, editable extra fields. Each edit of the amount
 * recomputes inputAmount, payAmount and the coupon tips, and a coupon returned by
 * ChooseCouponActivity overrides payAmount through onActivityResult. The pay button checks
 * payAmount and the extras, sends a create request through TradeRequests and shows
 * OpenPayDialogFragment with the response.
 */
package com.mivevan.juancash.ui.module.businesspay.confirm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.EditTextFilters
import com.android.framework.widget.dialog.InputDialog
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.payV3.QrInfo
import com.mivevan.juancash.bean.resp.qrcode.QrExtras
import com.mivevan.juancash.payment.api.TradeRequests
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.view.widget.keyview.KeyboardUtil
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.QrHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import com.mivevan.juancash.util.txt.SpannableHelp
import kotlinx.android.synthetic.main.activity_confirm_amount.*

class ConfirmAmountActivity : RequestActivity() {

    /**
     * 商家id
     */
    var roleId : Int = 0

    /**
     * 支付金额   当输如为0时 判断一下payAmount
     */
    var payAmount: Double = 0.0

    /**
     * 输入的金额
     */
    var inputAmount: Double = 0.0

    /**
     * 是否支付
     */
    var paid = false

    /**
     * 已选择的优惠券
     */
    var selectedCoupon: SelectCouponBean? = null

    // Read from the intent in loadQrInfoFromIntent. While it stays null, the pay button stops
    // after its amount check and sends nothing.
    var qrInfo : QrInfo? = null

    /**
     * 自定义键盘
     */
    lateinit var keyboardUtil : KeyboardUtil

    lateinit var context : Context

    /**
     * 商家自身的一些信息
     */
    var extendInfoList: MutableList<QrExtras>? = null

    // Set on each pay click from tv_describe and sent as the request's description. It is null
    // when no note was entered.
    var describe: String? = null

    // Built on each pay click as a JSON object that maps each extra's parameter to its entered
    // text. It is null when there are no extras.
    var extendInfoJson: String? = null

    /**
     * 交易类型：此处为商家二维码
     */
    var businessType: String? = "MERCHANT_QR_CODE"

    /**
     * 二维码内容
     */
    var qrContent: String? = ""

    /**
     * 交易金额
     */
    var formattedAmount = "0.00"

    override fun getNav(): Boolean = false

    // Order matters here: initListener registers the amount TextWatcher before
    // loadQrInfoFromIntent runs, so a fixed amount written into the field already passes through
    // the watcher and sets inputAmount and payAmount.
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        context = this
        setContentView(R.layout.activity_confirm_amount)
        title_bar.setTitle(getString(R.string.pay_to_business))
        // A missing QR content becomes an empty string, while a missing business type stays null
        // and is sent as an empty string at pay time.
        qrContent = intent.getStringExtra("key_qr_info") ?: ""
        businessType = intent.getStringExtra("key_business_type")
        keyboardUtil = KeyboardUtil(this)

        // Allows at most two decimal places, so the coupon comparisons and formattedAmount never
        // see finer amounts.
        EditTextFilters.setDecimalFilter(et_transfer_amount, 2)//只能输入数字
        setupAmountInput()

        initListener()

        loadQrInfoFromIntent()
    }

    var coupons: MutableList<String> = mutableListOf()

    private fun loadQrInfoFromIntent() {

        // Without a serialized QrInfo nothing below runs, so the merchant header stays empty and
        // the pay button sends nothing.
        if (intent.getSerializableExtra(QR_INFO_KEY) != null) {
            qrInfo = intent.getSerializableExtra(QR_INFO_KEY) as QrInfo
            qrInfo?.let {


                // A positive preset amount locks the field and hides the keypad. The setText below
                // fires the TextWatcher, which copies the amount into inputAmount and payAmount.
                if (it.amount > 0) {
                    keyboard_layout.visibility = View.GONE
                    et_transfer_amount.isEnabled = false
                    et_transfer_amount.let { _et ->
                        _et.setText(NumberHelp.getPureDouble(it.amount.toString()))
                    }
                }

                // When an amount was preset, the watcher ran while this list was still empty and
                // hid the coupon row. The row is shown again here, with a tip that counts every
                // coupon and not only those the amount reaches.
                it.coupons?.let { arr ->
                    if (arr.size > 0) {
                        coupons.addAll(arr)

                        rl_select_coupon.let {
                            it.visibility = View.VISIBLE
                            updateCouponTips(arr.size)
                        }
                    }
                }

                roleId = it.roleId

                // In Chinese the label and the role type name are joined directly; other languages
                // put a space between them.
                tv_business.text =
                    if (JuanCashLanguageUtils.isZh(this)) { getString(R.string.business) + it.roleTypeName }
                    else getString(R.string.business) + " " + it.roleTypeName

                tv_name2.text = it.roleName

                it.logo?.let { logo ->
                    LoadManager.getInstance()
                        .glideLoadCache(
                            this,
                            iv_business_tar,
                            logo,
                            ImageLoader.DisplayOption(
                                R.drawable.ic_deposit, R.drawable.ic_deposit
                            )
                        )
                }

                if(!it.remark.isNullOrEmpty()){
                    ll_remark.visibility = View.VISIBLE
                    tv_remark.text = it.remark
                }

                setupExtras()

            }
        }
    }

    // Copies QrInfo's extra fields into extendInfoList, which the pay click later validates and
    // turns into JSON, and builds the editable list for them.
    private fun setupExtras() {
        //商家自身信息
        val extends = qrInfo?.extendInfoList ?: mutableListOf()
        extendInfoList = extends

        // The editable list appears only for InstaPay QR content with at least one extra. In every
        // case extendInfoList still holds the entries and is checked at pay time.
        if (QrHelp.isInstaPayQrCode(qrContent.orEmpty()).and(extends.isNotEmpty())) {
            for (item in extends) {
                item.etContent = item.parameterValue
                // An entry whose parameterValue is "***" starts empty, so the pay click refuses it
                // until the user types a value.
                if (item.parameterValue == "***") {
                    item.etContent = ""
                }
            }
            rv_extras.layoutManager = LinearLayoutManager(this)
            // The adapter reports edits by parameter name, and every entry with that parameter
            // gets the new text, so entries with duplicate names share one value.
            rv_extras.adapter = ExtendInfoAdapter(object : ExtendInfoAdapter.OnInputChangeListener {
                override fun onValueChanged(param: String, value: String) {
                    extends.forEach {
                        if (it.parameter == param) {
                            it.etContent = value
                        }
                    }
                }
            }, extends)
            rv_extras.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
    }

    // A selected coupon replaces payAmount with its own payAmount, and negative values are clamped
    // to 0. formattedAmount always comes from inputAmount, so with 100 entered and a coupon paying
    // 90, the screen shows 90 while the request carries the formatted 100.
    private fun refreshRealMoney() {
        selectedCoupon?.let {
            payAmount = it.payAmount
        }

        if (payAmount < 0) {
            payAmount = 0.0
        }

        formattedAmount = NumberHelp.getPureDouble(inputAmount.toString())

        tv_real_money.text = NumberHelp.formatTosepara(payAmount).first
    }

    private fun refreshCouponVisibility() {
        rl_select_coupon.visibility =
            if (coupons.size > 0) View.VISIBLE
            else View.GONE
    }

    // The should-pay row needs both coupon thresholds and a positive payAmount.
    private fun refreshShouldPayVisibility() {
        ll_should_pay.visibility =
            if (coupons.size > 0 && payAmount > 0) View.VISIBLE
            else View.GONE
    }

    // Appends the count to the prefix and colors only the count red. With a 10-character prefix
    // and count 3, the span runs from 10, the prefix length, to 11, the full length.
    private fun getAvailableCountText(count: Int): SpannableString {
        val tips1 = getString(R.string.open_pay_available_count)
        val tips = tips1 +
                count.toString()
        return SpannableHelp.getSpannable(
            this,
            tips,
            R.color.red_f00,
            tips1.length,
            tips.length
        )
    }



    // Only an OK result for the coupon request is handled; a cancelled picker leaves the current
    // selection and amounts unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COUPON) {

            if (data?.getSerializableExtra("mData") != null) {
                if (data.getSerializableExtra("mData") is SelectCouponBean){
                    selectedCoupon = data.getSerializableExtra("mData")  as SelectCouponBean
                    // A returned coupon takes effect only when its payAmount is positive. In that
                    // case the tip shows its discount with a leading minus, and refreshRealMoney
                    // switches payAmount to the coupon's figure.
                    if ((selectedCoupon?.payAmount ?: 0.0) > 0) {
                        select_coupon_tips.text = "-" + NumberHelp.getNDec(selectedCoupon?.discountAmount ?: 0.0, 2) + getString(
                            R.string.yuan
                        )
                        refreshRealMoney()
                    }
                }
            } else {

                // No coupon came back: the selection is dropped, the tip recounts the thresholds
                // reached by the field's text, and the shown total goes back to inputAmount.
                selectedCoupon = null

                if (!TextUtils.isEmpty(et_transfer_amount.text.toString()) && coupons.size > 0) {
                    var count = 0
                    for (threshold in coupons) {
                        if (threshold.toDouble() <= et_transfer_amount.text.toString().toDouble()) {
                            count++
                        }
                    }
                    updateCouponTips(count)
                }

               tv_real_money.text = NumberHelp.formatTosepara(inputAmount).first
            }

        }
    }

    // A count of zero shows the no-coupon text instead of the red count.
    fun updateCouponTips(count: Int) {
        if (count > 0) {
            val tips = getAvailableCountText(count)
            select_coupon_tips.text = tips
        } else {
            select_coupon_tips.text = getString(R.string.no_available_coupon)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        paid = false
    }

    /**
     * 设置输入框点击事件
     */
    private fun setupAmountInput() {
        // The keypad is attached once at setup and again on every tap of the field, so it is bound
        // to the field whenever the user taps it.
        keyboardUtil.attachTo(et_transfer_amount)
        et_transfer_amount.setOnClickListener {
            keyboardUtil.attachTo(et_transfer_amount)
        }
    }

    private fun initListener() {
        val activity = this

        title_bar.setBackListener {
            finish()
        }

        bt_to_pay.clickWithTrigger {

            keyboardUtil.hideKeyboard()

            // payAmount stays at zero until a positive amount is typed or preset, so this check
            // stops empty payments.
            if (payAmount <= 0.0) {
                ToastUtils.makeText(getString(R.string.input_account_number_no_empty))
                return@clickWithTrigger
            }

            qrInfo ?: return@clickWithTrigger

            // From here on, every early exit has to dismiss the loading dialog, as the extras loop
            // does. On the request path, onComplete dismisses it.
            LoadDialog.show(activity)

            val describe = tv_describe.text
            this.describe = if (describe.isNullOrEmpty()) null else describe.toString()

            this.extendInfoJson =
                if (extendInfoList.isNullOrEmpty()) null else run {
                    //json
                    var extended = HashMap<String, String>()

                    // forEach is inline, so return@clickWithTrigger leaves the whole click
                    // handler. The first extra with empty text cancels the payment and shows that
                    // extra's own tip as a toast.
                    extendInfoList?.forEach {
                        if (it.etContent.isNullOrEmpty()) {
                            LoadDialog.dismiss(activity)
                            ToastUtils.makeShort(it.parameterTips)
                            return@clickWithTrigger
                        } else {
                            extended[it.parameter] = it.etContent.orEmpty()
                        }
                    }

                    FastJsonUtils.toJSONString(extended)
                }


            // Sends the entered amount (formattedAmount), not the discounted payAmount, along with
            // the selected coupon's code, or an empty string when no coupon is selected.
            execute(TradeRequests.getQrcodeCreate2(
                qrContent ?: "",
                businessType ?: "",
                selectedCoupon?.code ?: "",
                formattedAmount,
                this.describe,
                extendInfoJson
            ), object : LoginValidCallback<JSONObject>(this@ConfirmAmountActivity) {
                override fun onSuccess(t: JSONObject?) {
                    super.onSuccess(t)
                    // paid is set whenever the create call succeeds, even if the response body is
                    // null and no dialog opens.
                    paid = true

                    t?.let {
                        val dialogFragment = OpenPayDialogFragment.newInstance(t)
                        // which = -2 closes only the dialog and keeps this screen open, 0 finishes
                        // the activity, and any other value is ignored.
                        dialogFragment.setPayCallback { _, which, _ ->
                            // -2：关闭弹窗；0：结束页面
                            when (which) {
                                -2 -> {
                                    dialogFragment.dismissAllowingStateLoss()
                                }
                                0 -> {
                                    finish()
                                }
                                else -> {
                                }
                            }
                        }
                        dialogFragment.show(this@ConfirmAmountActivity.supportFragmentManager, "open-pay")
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Closes the loading dialog that was shown just before execute.
                    LoadDialog.dismiss(activity)
                }
            })
        }


        // Empty or non-positive text goes to the picker as 0.0. The current selection is passed
        // along with it.
        rl_select_coupon.setOnClickListener {
            val moneyStr = et_transfer_amount.text.toString()
            var money = 0.0
            if (!TextUtils.isEmpty(moneyStr) && moneyStr.toDouble() > 0) {
                money = moneyStr.toDouble()
            }

            ChooseCouponActivity.start(
                this,
                businessType,
                roleId,
                money,
                REQUEST_COUPON, selectedCoupon
            )
        }


        // Every edit clears selectedCoupon. A kept coupon would make refreshRealMoney replace the
        // new amount with that coupon's payAmount.
        et_transfer_amount.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {

                if (s == null) {
                    return
                }

                if (s.isBlank()) {
                    inputAmount = 0.0
                } else {
                    // A lone dot is rewritten as "0.". This re-enters the watcher, and that pass
                    // parses the text to 0.0; inputAmount is left unchanged on the current pass.
                    if (TextUtils.equals(s, ".")) {
                        et_transfer_amount.setText("0.")
                    } else {
                        inputAmount = s.toString().toDouble()
                    }
                }

                // payAmount starts again from the typed amount on each edit.
                payAmount = inputAmount

                if (coupons.size > 0) {
                    var count = 0
                    for (threshold in coupons) {
                        if (threshold.toDouble() <= inputAmount) {
                            count++
                        }
                    }
                    // With a zero amount the tip counts every coupon; otherwise it counts only
                    // thresholds at or below the amount. For example, thresholds 50 and 100 with
                    // 80 typed show 1.
                    updateCouponTips(if (payAmount == 0.0) coupons.size else count)
                    selectedCoupon = null
                }
                refreshRealMoney()
                selectedCoupon = null
                refreshCouponVisibility()
                refreshShouldPayVisibility()



            }
        })

        // The custom keypad is visible only while the amount field has focus.
        et_transfer_amount.setOnFocusChangeListener { v, has ->
            if (has) {
                keyboard_layout.visibility = View.VISIBLE
            } else {
                keyboard_layout.visibility = View.GONE
            }
        }

        tv_add_mark.setOnClickListener {
            showDescribeDialog()
        }

        iv_modify_mark.setOnClickListener {
            showDescribeDialog()
        }

    }

    // Opens a note editor. On confirm, a non-empty note is shown in tv_describe with the edit
    // icon; an empty one restores the add-note link. The pay click reads the note from
    // tv_describe.
    private fun showDescribeDialog() {

        val dialog = InputDialog(this)
        dialog.setCallback(object : InputDialogCallback {
            override fun onBtnCancel(view: View?) {
                dialog.dismiss()
            }

            override fun onBtnConfirm(view: View?) {
                dialog.dismiss()
                val content = dialog.getContent()
                if (!content.isNullOrEmpty()) {
                    tv_describe.text = content
                    tv_add_mark.visibility = View.GONE
                    tv_describe.visibility = View.VISIBLE
                    iv_modify_mark.visibility = View.VISIBLE
                } else {
                    tv_describe.visibility = View.GONE
                    iv_modify_mark.visibility = View.GONE
                    tv_add_mark.visibility = View.VISIBLE
                }
            }
        })
        dialog.show()
        // Clearing these flags lets the dialog window take focus and the input method, so the note
        // field can be typed into. The soft keyboard still starts hidden, and the window resizes
        // when it appears.
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        dialog.setLeftButtonText(getString(R.string.cancel))
        dialog.setRightButtonText(getString(R.string.public_ok))
        dialog.setTitleText(getString(R.string.move_to_notes))
        // Notes are limited to 20 characters.
        dialog.setMaxLength(20)
        dialog.setContentHint(getString(R.string.to_describe_notes))
        // When a note already exists, the dialog opens with that note filled in.
        if (!tv_describe.text.isNullOrEmpty()) {
            dialog.setContent(tv_describe.text.toString())
        }
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the type, the raw content and the QrInfo under the keys that onInit and
         * loadQrInfoFromIntent read, then finishes the calling activity after starting this one.
         */
        fun start(context: AppCompatActivity, type: String, qrContent: String, qrInfo: QrInfo) {
            val intent = Intent(context, ConfirmAmountActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key_business_type", type)
            bundle.putString("key_qr_info", qrContent)
            bundle.putSerializable(qrInfoKey, qrInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
            context.finish()
        }

        /**
         * Request code that onActivityResult matches for results from ChooseCouponActivity.
         */
        private const val REQUEST_COUPON = 11
        private const val QR_INFO_KEY = "type_qrinfo_bean"

        /**
         * Makes the private extra key readable outside the class.
         */
        val qrInfoKey: String
            get() = QR_INFO_KEY
    }
}
