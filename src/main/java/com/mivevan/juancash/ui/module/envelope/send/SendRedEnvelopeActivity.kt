/*
 * Collects the inputs for sending a red envelope in one of three modes taken from the "key_from"
 * extra: 1 sends one packet to a phone number, 2 multiplies a per-packet amount by a count, and 3
 * splits a total evenly over a count. onInit reads the mode, wires the fields and loads the
 * server's limits and titles. Each edit runs EnvelopeInputWatcher, which writes the shared amount,
 * count and validity fields back onto the activity, shows at most one limit tip and enables the
 * next button. Next fills envelopeReq and creates the envelope, and the reply opens a payment
 * dialog. A successful payment either fetches packet details (modes 2 and 3) or shows a
 * self-closing success dialog.
 */
package com.mivevan.juancash.ui.module.envelope.send

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.EditTextFilters
import com.blankj.utilcode.util.ScreenUtils
import com.sahooz.library.Country
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.EnvelopeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.envelope.EnvelopeData
import com.mivevan.juancash.bean.envelope.EnvelopeTitle
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.bean.envelope.req.EnvelopeReq
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.contact.ContactSource
import com.mivevan.juancash.ui.module.contact.JuanCashFriendsActivity
import com.mivevan.juancash.ui.module.envelope.dialog.BlessRedPacketDialogs
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.ui.view.dialog.JBaseDialog
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.AndroidBug5497WorkaroundFixed
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.keyboard.SoftKeyBoardListener
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_send_envelope.*

/**
 * 发送红包
 */
class SendRedEnvelopeActivity : RequestActivity() {

    // Countdown of the success dialog, held here so both the dialog's dismiss listener and
    // onDestroy can dispose it.
    private var timerDisposable: Disposable? = null

    // Set once in readIntentType, defaulting to 1, and read by the watcher, the pay callback and
    // the button-enabling rule.
    var fromType = 0

    var titleAdapter: EnvelopeTitleAdapter? = null

    // Written only by EnvelopeInputWatcher; mode 1 enables next from amountValid and phoneValid,
    // modes 2 and 3 from amountValid and countValid.
    var amountValid = false
    var phoneValid = false
    var countValid = false
    // Stays null until loadEnvelopeConfig preselects the first title or a list item is tapped; the
    // next button refuses to send while it is null.
    var selectedTitle: EnvelopeTitle? = null
    // Reused across sends: type is set once in readIntentType, and sendEnvelope overwrites every
    // other field it uses on each press.
    private val envelopeReq = EnvelopeReq()
    // Packet count sent in mode 1, which has no count field.
    private val fixedCount = 1
    // Replaced by the server's maxAmount once the config loads; mode 1 compares it with the
    // per-packet amount, modes 2 and 3 with the total.
    private var maxTotalAmount = 2000.0
    // Prefix joined directly to the typed digits, e.g. prefix "63" and typed "912" give "63912";
    // rebuilt on every phone edit and on each country pick.
    var targetMobile = ""
    private var minAmount = 0.01
    // Kept in step by the watcher: mode 2 derives total = per × count (1.5 × 3 = 4.5), mode 3
    // derives per = total ÷ count (10 ÷ 4 = 2.5).
    private var perPacketAmount = 0.0
    // maxCount is replaced from the server config; minCount stays at 2.
    var maxCount = 100
    var minCount = 2
    private var totalAmount = 0.0
    private var packetCount = 0
    val titles = ArrayList<EnvelopeTitle>()
    // Starts as the selected title's content and is replaced by whatever is typed in the blessing
    // field, with blank text stored as "".
    var note = ""
    // Stored without the plus sign, which is added only when shown in tv_select_country.
    var mobilePrefix = "63"

    private val maxNoteLength = 50



    // When the keyboard opens while the blessing field has focus, scrolls the form so the amount
    // row sits at the top; hiding the keyboard changes nothing.
    private val keyboardListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {
            if (et_bless.isFocused) {
                scroll_container.scrollTo(0, ll_amount.top)
            }
        }

        override fun keyBoardHide(height: Int) {

        }
    }

    // A roleId of 0 in the create reply appends the pay_failed_tip text to the success message;
    // roleId is then forced to 0 in the data handed to the pay dialog.
    private fun showPayDialog(data: JSONObject) {
        successMessage = if (data.getIntValue("roleId") == 0) {
            getString(R.string.rp_success_send) + getString(R.string.pay_failed_tip)
        } else {
            getString(R.string.rp_success_send)
        }
        data["roleId"] = 0
        var openPayDialogFragment = OpenPayDialogFragment.newInstance(data, true)
        // Code -2 only dismisses the dialog and code 0 counts as success; any other code is
        // ignored here.
        openPayDialogFragment.setPayCallback { share, code, payResult ->
            if (code == -2) {//取消
                openPayDialogFragment.dismissAllowingStateLoss()
            } else if (code == 0) { //成功
                // Modes 2 and 3 show the packet details instead of the countdown dialog, so the
                // return skips the mode-1 path.
                if (fromType == 2 || fromType == 3) {//均分红包和定额红包
                    onPaySuccess(payResult)
                    return@setPayCallback
                }
                runOnUiThread {
                    showSuccessDialog()
                }
            }
        }
        openPayDialogFragment.show(supportFragmentManager, "open-pay")
    }

    // Shows only the first element of the pair returned by formatTosepara.
    private fun showAmount(value: Double) {
        tv_amount.text = NumberHelp.formatTosepara(value).first
    }

    // All tips share one view, so each call replaces the last tip. Types: 0 total over the max, 1
    // below the minimum amount, 2 below the minimum count, 3 over the maximum count, 4 invalid
    // phone. Any other type shows the view with empty text, and hiding ignores the type.
    private fun showLimitTip(isShow: Boolean, type: Int) {
        if (isShow) {
            val tipText: String
            when (type) {
                0 -> tipText = String.format(getString(R.string.rp_total_amount_exceed), maxTotalAmount)
                1 -> tipText = String.format(getString(R.string.rp_min_amount_tips), minAmount)
                2 -> tipText = String.format(getString(R.string.rp_min_packet_count), minCount)
                3 -> tipText = String.format(getString(R.string.rp_max_packet_count), maxCount)
                4 -> tipText = getString(R.string.rp_phone_not_legel)
                else -> tipText = ""
            }
            tv_over_limit.text = tipText
            tv_over_limit.visibility = View.VISIBLE
        } else {
            tv_over_limit.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the contact picker's result from the
         * country picker's.
         */
        private val REQUEST_CONTACT: Int = 11

        private val REQUEST_COUNTRY: Int = 22

        /**
         * @param type 1普通红包  2定额红包  3 均分红包
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, SendRedEnvelopeActivity::class.java)
            intent.putExtra("key_from", type)
            context.startActivity(intent)
        }

        fun getContactRequestCode(): Int {
            return REQUEST_CONTACT
        }
    }

    private fun applyTitleId(title: EnvelopeTitle) {
        envelopeReq.titleId = title.id
    }

    // Written in showPayDialog before the pay dialog opens, and read when the success dialog is
    // built.
    private var successMessage = ""
    private fun showSuccessDialog() {
        // The dialog is four fifths of the screen width, and a height of 0 is passed through to
        // JBaseDialog.
        val width: Int = ScreenUtils.getScreenWidth() * 4 / 5
        val hight: Int = 0
        val successDialog = JBaseDialog(this, width, hight, R.layout.dialog_success, R.style.Theme_Dialog)
        val tvTime: TextView = successDialog.findViewById(R.id.tv_time)
        val tv_tip: TextView = successDialog.findViewById(R.id.tv_tip)

        val iv_close = successDialog.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            successDialog.dismiss()
        }


        tv_tip.text = successMessage
        // intervalRange(0, 6, 1, 1 s) emits 0 through 5 one second apart after a one-second delay,
        // so the label counts 5 down to 0 and completion closes the dialog about six seconds after
        // it opens.
        timerDisposable = Flowable.intervalRange(0L, 6L, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { l ->
                    tvTime.text = (5 - l).toString() + " " + getString(R.string.second)
                    // Set on each tick so that closing the dialog early through iv_close also
                    // stops the timer.
                    successDialog.setOnDismissListener {
                        timerDisposable?.dispose()
                    }
                }
                .doOnComplete({ successDialog.dismiss() })
                .subscribe()
        successDialog.show()

    }

    // Unparseable text such as "." yields 0.0, which the watcher then treats like an empty amount.
    private fun parseAmount(amount: String): Double {
        var value: Double = 0.0
        try {
            value = amount.toDouble()
        } catch (e: Exception) {
        }
        return value
    }

    private fun sendEnvelope() {
        // Mode 1 sends one packet of the per-packet amount; modes 2 and 3 send the count and the
        // total, so mode 2 sends the derived product (e.g. 1.5 × 3 = 4.5).
        when (envelopeReq.type) {
            1 -> {
                envelopeReq.total = fixedCount
                envelopeReq.amount = perPacketAmount
            }
            else -> {
                envelopeReq.total = packetCount
                envelopeReq.amount = totalAmount
            }
        }
        envelopeReq.note = note
        envelopeReq.targetMobile = targetMobile
        // Copies the selected title's id again, so a title tapped in the list after the config
        // loaded is the one sent.
        if (selectedTitle != null)
            envelopeReq.titleId = selectedTitle!!.id
        envelopeReq.userId = UserInfo.getInstance().uid
        // Shown before the request starts and dismissed in onComplete, so it closes on success and
        // failure alike.
        LoadDialog.show(this)
        execute(EnvelopeRepository.instance.createEnvelope(envelopeReq), object : LoginValidCallback<JSONObject>(this@SendRedEnvelopeActivity) {
            override fun onSuccess(value: JSONObject?) {
                super.onSuccess(value)
                // Only a non-null reply opens the pay dialog; a null success value leaves the
                // screen as it was.
                value?.let { v ->
                    showPayDialog(v)
                }
            }

            override fun onFailure(code: Int, message: String?, response: ApiResponse<JSONObject>?) {
                super.onFailure(code, message, response)
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@SendRedEnvelopeActivity)
            }
        })
    }

    // Replaces the local amount and count caps with the server's values. It preselects and
    // highlights the first title when the list is non-empty; a null or empty list keeps the titles
    // empty and selectedTitle null.
    private fun loadEnvelopeConfig() {
        execute(EnvelopeRepository.instance.getEnvelopeTitles(), object : LoginValidCallback<EnvelopeData>(this@SendRedEnvelopeActivity) {
            override fun onSuccess(value: EnvelopeData?) {
                super.onSuccess(value)
                value?.let { uu ->
                    run {
                        maxTotalAmount = uu.maxAmount
                        maxCount = uu.maxCount
                    }
                    uu.titleVOS?.let {
                        if (it.size > 0) {
                            titles.clear()
                            titles.addAll(it)
                            // The first title is highlighted and passed to selectTitle, which
                            // fills the blessing hint and the default note.
                            titles[0].clickState = 1
                            selectTitle(titles[0])
                            titleAdapter?.setNewData(titles)
                            applyTitleId(it[0])
                        }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@SendRedEnvelopeActivity)
            }
        })
    }

    // Creates the title adapter before loadEnvelopeConfig can fill it and attaches the input
    // filters and watchers for the current mode, so fromType must already be read.
    private fun initListener() {
        //初始化红包主题列表
        titleAdapter = EnvelopeTitleAdapter(this)
        rv_title.layoutManager = LinearLayoutManager(this@SendRedEnvelopeActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_title.adapter = titleAdapter
        title_bar.setBackListener {
            finish()
        }
        //移除首字符为0的字符串
        EditTextFilters.removeLeadingZero(et_count)
        //金额，可以输入两位小数
        EditTextFilters.setDecimalLimitFilter(et_amount, 6, 2)
        //祝福语的长度
        et_bless.filters = arrayOf(InputFilter.LengthFilter(maxNoteLength))
        addInputWatcher(et_bless)
        //金额的监听
        if (fromType == 1) {
            addInputWatcher(et_amount)
            addInputWatcher(et_phone)
        } else {
            addInputWatcher(et_amount)
            addInputWatcher(et_count)
        }
        //运用点击事件
        bt_next.clickWithTrigger {
            if (selectedTitle == null) {
                ToastUtils.makeText(getString(R.string.remind_title))
            } else {
                sendEnvelope()
            }
        }
        // Both pickers return through onActivityResult under their request codes.
        iv_contact.setOnClickListener {
            JuanCashFriendsActivity.start(this@SendRedEnvelopeActivity, REQUEST_CONTACT, ContactSource.defaultSource())
        }
        iv_select_country.setOnClickListener {
            PickUsualActivity.start(this@SendRedEnvelopeActivity, null, REQUEST_COUNTRY);
        }
        tv_select_country.setOnClickListener {
            PickUsualActivity.start(this@SendRedEnvelopeActivity, null, REQUEST_COUNTRY);
        }
        //修饰主题的点击事件
        titleAdapter?.let { adapter ->
            adapter.setOnItemClickListener(TitleItemClickListener(adapter, this))
        }
    }

    // Copies the mode into envelopeReq.type and shows either the phone row (mode 1) or the count
    // row (modes 2 and 3). An unknown mode only sets fromType and the type and changes no views.
    private fun readIntentType() {
        fromType = intent.getIntExtra("key_from", 1)
        envelopeReq.type = fromType
        when (fromType) {
            1 -> {
                title_bar.setTitle(getString(R.string.random))
                rl_envelope_number.visibility = View.GONE
                rl_target.visibility = View.VISIBLE
            }
            2 -> {
                title_bar.setTitle(getString(R.string.fixed))
                rl_target.visibility = View.GONE
                rl_envelope_number.visibility = View.VISIBLE
                tv_amount_desc.text = getString(R.string.per_amount)
            }
            3 -> {
                title_bar.setTitle(getString(R.string.average))
                rl_target.visibility = View.GONE
                rl_envelope_number.visibility = View.VISIBLE
                tv_amount_desc.text = getString(R.string.total_amount)
            }
        }
    }

    // Overwrites note with the title's content even if text was typed in the blessing field;
    // typing again replaces it.
    fun selectTitle(title: EnvelopeTitle) {
        selectedTitle = title
        et_bless.hint = String.format(getString(R.string.rp_blessing_prefix), selectedTitle!!.content)
        note = title.content
    }

    // Each watcher holds both the field and this activity, and writes its results into the
    // activity's fields.
    fun addInputWatcher(edit: TextView) {
        edit.addTextChangedListener(EnvelopeInputWatcher(edit, this))
    }


    override fun getNav(): Boolean {
        return false
    }

    override fun hideKeyBoard(): Boolean {
        return false
    }

    //支付成功回调
    fun onPaySuccess(result: PayResult) {
        var businessId: String = result.businessId
        execute(EnvelopeRepository.instance.getRedPacketInfoByBusiness2(businessId.toLong()),object :LoginValidCallback<PacketDetailsData>(this@SendRedEnvelopeActivity){
            override fun onSuccess(value: PacketDetailsData?) {
                super.onSuccess(value)
                value?.let { v->
                    runOnUiThread {
                        BlessRedPacketDialogs.openBlessDetails(this@SendRedEnvelopeActivity, v)
                    }
                }
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // setText on the phone field triggers the watcher, which rebuilds targetMobile and
            // phoneValid from the new number.
            if (requestCode == REQUEST_CONTACT) {//选择联系人的回调
                if (data != null) {
                    val contact = data.getParcelableExtra<JContact>("key_juancash_contact")
                    val mobile = contact?.mobile
                    if (contact != null && contact.isJuanCashUser) {
                        val prefix = contact.mobilePrefix
                        if (prefix != null) {
                            mobilePrefix = prefix
                            tv_select_country.text = "+$mobilePrefix"
                        }
                        et_phone.setText(contact.getvMobile())
                    } else {
                        et_phone.setText(PhoneNumberHelper.stripCountryPrefix(mobile ?: ""))
                    }
                }
            } else if (requestCode == REQUEST_COUNTRY) {
                // Choosing a country does not change the phone text, so no watcher fires, and
                // targetMobile is rebuilt here instead.
                if (data != null) {
                    val countryStr = data.getStringExtra("country")
                    val country = FastJsonUtils.fromJson(countryStr, object : TypeReference<Country>() {})
                    mobilePrefix = country.code.toString()
                    targetMobile = mobilePrefix + et_phone.text.toString()
                    tv_select_country.text = "+$mobilePrefix"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown if the activity closes while the success dialog is still counting.
        timerDisposable?.dispose()
    }

    // The order matters: the layout must exist before any view is touched, readIntentType must set
    // fromType before initListener picks the watchers, and loadEnvelopeConfig fills the adapter
    // that initListener creates.
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_send_envelope)
        AndroidBug5497WorkaroundFixed.assistActivity(this, keyboardListener)
        readIntentType()
        initListener()
        loadEnvelopeConfig()
    }

    // Identifies which field changed by comparing its view with the activity's views. It updates
    // the shared amount, count and validity fields, shows the tip for the first broken limit and
    // finally sets the next button's enabled state.
    class EnvelopeInputWatcher(private val view: TextView, private val activity: SendRedEnvelopeActivity) : TextWatcher {

        override fun afterTextChanged(editable: Editable) {
            val realText = editable.toString()
            if (!TextUtils.isEmpty(realText) && (view === activity.findViewById<TextView>(R.id.et_amount) || view === activity.findViewById<TextView>(R.id.et_phone))) {
                val length = realText.length
                if (view === activity.findViewById<TextView>(R.id.et_count)) {
                    //金额不是可以直输入0和.
                    if (length >= 1 && realText.contains(".")) {
                        editable.replace(0, 1, "")
                    } else if (realText.contains("0")) {
                        editable.replace(0, 1, "123")
                    }
                }
            }
            when {
                // A blank blessing stores "" as the note.
                view === activity.findViewById<TextView>(R.id.et_bless) ->
                    activity.note = if (realText.isBlank()) "" else realText
                // phoneValid only requires non-blank text. When the phone is valid, the amount
                // tips are checked again so the tip matches the amount; when it is blank,
                // targetMobile is still the prefix (e.g. "63"), so the invalid-phone tip appears.
                view === activity.findViewById<TextView>(R.id.et_phone) -> {//手机号输入框
                    activity.targetMobile = activity.mobilePrefix + realText
                    activity.phoneValid = !realText.isBlank()
                    if (activity.phoneValid) {
                        if (activity.fromType == 1) {
                            if (activity.perPacketAmount > activity.maxTotalAmount) {//单个红包金额是否超过最大金额
                                //超过最大金额
                                activity.showLimitTip(true, 0)

                            } else if (activity.perPacketAmount < activity.minAmount) {//单个红包的金额低于最低限额
                                if (activity.perPacketAmount > 0) {
                                    activity.showLimitTip(true, 1)
                                }
                            } else {
                                activity.showLimitTip(false, 0)
                            }
                        } else {
                            if (activity.packetCount > activity.maxTotalAmount) {//超过最大金额
                                activity.showLimitTip(true, 0)
                            } else if (activity.perPacketAmount < activity.minAmount) {
                                if (activity.perPacketAmount > 0) {
                                    activity.showLimitTip(true, 1)

                                }
                            } else {
                                activity.showLimitTip(false, 0)
                            }
                        }
                    } else {
                        if (!activity.targetMobile.isBlank()) {
                            activity.showLimitTip(true, 4)
                        }
                    }

                }
                // A blank count is stored as 0, and a count of 0 skips the recalculation, so the
                // old amounts stay. Example: mode 3 with a total of 10 and a count of 4 gives 2.5
                // per packet.
                view === activity.findViewById<TextView>(R.id.et_count) -> {
                    activity.countValid = false                               //份数
                    activity.packetCount = if (realText.isBlank()) 0 else Integer.parseInt(realText)
                    if (activity.packetCount > 0) {
                        if (activity.fromType == 2) {//定额
                            activity.totalAmount = activity.perPacketAmount * activity.packetCount     //计算总金额
                        } else if (activity.fromType == 3) {
                            activity.perPacketAmount = activity.totalAmount / activity.packetCount     //计算单个金额
                        }

                    }
                    // The amount counts as valid only when the total is within the cap and each
                    // packet meets the minimum.
                    activity.amountValid = activity.totalAmount <= activity.maxTotalAmount && activity.perPacketAmount >= activity.minAmount
                    // Tip priority: over the maximum count, then below the minimum count (only for
                    // a count above 0), then total over the cap, then a non-zero per-packet amount
                    // below the minimum. A count of 0 or 1 matches the second branch, so it
                    // neither shows nor hides a tip.
                    if (activity.packetCount > activity.maxCount) {//个数超过最大
                        activity.showLimitTip(true, 3)
                    } else if (activity.packetCount < activity.minCount) {
                        if (activity.packetCount > 0) {
                            activity.showLimitTip(true, 2)
                        }
                    } else if (activity.totalAmount > activity.maxTotalAmount) {//超过最大金额
                        activity.showLimitTip(true, 0)
                    } else {
                        if (activity.perPacketAmount < activity.minAmount && activity.perPacketAmount != 0.0) {//超过最小限制
                            activity.showLimitTip(true, 1)
                        } else {
                            activity.showLimitTip(false, 0)
                        }
                    }
                    // Accepts counts from minCount to maxCount inclusive, i.e. 2 to 100 with the
                    // defaults.
                    activity.countValid = activity.packetCount > activity.minCount - 1 && activity.packetCount < activity.maxCount + 1
                    activity.showAmount(activity.totalAmount)
                }
                else -> { //显示的金额
                    activity.amountValid = false
                    if (realText.isBlank()) {
                        activity.perPacketAmount = 0.0
                        activity.totalAmount = 0.0
                    } else {
                        when (activity.fromType) {
                            1 -> //单个
                                activity.perPacketAmount = activity.parseAmount(realText)
                            2 -> {//定额
                                activity.perPacketAmount = activity.parseAmount(realText)
                                activity.totalAmount = activity.perPacketAmount * activity.packetCount
                            }
                            3 -> {//均分
                                activity.totalAmount = activity.parseAmount(realText)
                                activity.perPacketAmount = activity.totalAmount / activity.packetCount
                            }
                        }
                    }
                    // Mode 1 checks the single packet against both limits. A zero amount hides the
                    // tip. A valid amount clears the tip but brings back the invalid-phone tip
                    // when a blank phone still leaves a non-blank targetMobile.
                    if (activity.fromType == 1) {
                        if (activity.perPacketAmount > activity.maxTotalAmount) {//超过最大金额
                            activity.showLimitTip(true, 0)

                        } else if (activity.perPacketAmount < activity.minAmount) {
                            if (activity.perPacketAmount != 0.0) {
                                activity.showLimitTip(true, 1)

                            } else {
                                activity.showLimitTip(false, 0)
                            }
                        } else {
                            if (activity.perPacketAmount == 0.0) {
                                activity.showLimitTip(false, 0)
                            }
                            activity.amountValid = true
                            activity.showLimitTip(false, 0)
                            if (!activity.phoneValid) {
                                if (!activity.targetMobile.isBlank()) {
                                    activity.showLimitTip(true, 4)
                                }
                            }
                        }
                        activity.showAmount(activity.perPacketAmount)
                    } else {
                        if (activity.totalAmount > activity.maxTotalAmount) {
                            activity.showLimitTip(true, 0)
                        } else if (activity.perPacketAmount < activity.minAmount) {
                            if (activity.fromType == 2 && activity.perPacketAmount == 0.0 || activity.fromType == 3 && activity.totalAmount == 0.0) {
                                activity.showLimitTip(false, 0)

                            } else {
                                activity.showLimitTip(true, 1)
                            }
                        } else {
                            activity.amountValid = true
                            activity.showLimitTip(false, 0)
                            if (activity.packetCount > activity.maxCount) {
                                activity.showLimitTip(true, 3)
                            } else if (activity.packetCount < activity.minCount && activity.perPacketAmount != 0.0) {
                                if (activity.packetCount > 0) {
                                    activity.showLimitTip(true, 2)
                                }
                            } else {
                                activity.showLimitTip(false, 0)
                            }
                        }
                        activity.showAmount(activity.totalAmount)
                    }
                }
            }
            // Any other mode leaves the button's state unchanged.
            when (activity.fromType) {
                1 -> activity.findViewById<RoundButton>(R.id.bt_next).isEnabled = activity.amountValid && activity.phoneValid
                3, 2 -> activity.findViewById<RoundButton>(R.id.bt_next).isEnabled = activity.amountValid && activity.countValid
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
}
