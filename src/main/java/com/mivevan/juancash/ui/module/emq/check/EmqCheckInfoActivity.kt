/*
 * Shows a read-only confirmation of a remittance, then submits the order and opens a payment
 * dialog. onInit reads the remitter map, payee, other parameters and remittance config from the
 * launching intent. initView then sets up the verification section, initListener wires the clicks
 * and attaches the adapter, and loadItems turns the parameters into rows. buildItems rebuilds the
 * shared items list from scratch on every call, and three flags flipped by header taps decide
 * which rows it adds. The pay button runs submitTransfer, which sends the order and, on a
 * successful payment result, posts close and refresh events, opens the success screen and finishes
 * with RESULT_OK.
 */
package com.mivevan.juancash.ui.module.emq.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.android.framework.widget.dialog.DialogHelper
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emq.EmqBankBean
import com.mivevan.juancash.bean.emq.create.ComplianceBean
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams.TransferReqBean.DestinationAmountBean
import com.mivevan.juancash.bean.emq.create.OtherParams
import com.mivevan.juancash.bean.emq.create.TransferReqBean
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.event.RefreshEmqIndexEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.emq.EmqParamHelper
import com.mivevan.juancash.ui.module.emq.EmqSuccessActivity
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.ClipBoardUtil
import com.mivevan.juancash.util.txt.NumberHelp
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class EmqCheckInfoActivity : RequestActivity() {
    private var payee: Payee? = null
    /**
     * Serializable map from the caller, assigned in onInit before loadItems or submitTransfer read
     * it; its "kycStatus" entry decides the KYC flag sent with the order.
     */
    private lateinit var remitter: HashMap<String, Any>
    private var remitConfig: RemittanceConfigVO? = null
    private var otherParams: OtherParams? = null
    private var rate: Double = 0.0
    private var fee: Double = 0.0
    /**
     * Set as a side effect of buildItems whenever a payee parameter's extrasValue parses as bank
     * JSON, so the last parsable one wins; submitTransfer sends its code as "branch".
     */
    private var selectedBank: EmqBankBean? = null
    /**
     * Kept as "" when otherParams has no coupon, and submitTransfer falls back to "" again if it
     * is null.
     */
    private var couponCode: String? = ""

    /**
     * The adapter is built on this same list instance, which buildItems clears and refills, so
     * rows should only change through buildItems followed by setNewData.
     */
    private var items: MutableList<CheckItem> = mutableListOf()
    val adapter = ConfirmInfoAdapter(items)
    /**
     * When true and the remitter section has more than two rows, only its first three are shown;
     * tapping the remitter header flips this flag.
     */
    var expandParams: Boolean = true
    /**
     * Same rule as expandParams, applied to the beneficiary rows and flipped by the beneficiary
     * header.
     */
    var expandBeneficiary: Boolean = true
    /**
     * When true, the arrival and payment-time rows are hidden.
     */
    var hideArrivalTime: Boolean = true

    /**
     * Filled by loadItems from the remitter map; submitTransfer also builds the request's source
     * map from it.
     */
    private var remitterParams: List<ParameterFillInfo> = mutableListOf()
    /**
     * Taken from payee.parameterShow in loadItems, or left empty when payee is null.
     */
    private var payeeParams: List<ParameterFillInfo> = mutableListOf()

    /**
     * Holds the intent extra keys shared by start and onInit; the remittance config instead uses a
     * literal key, which onInit reads with the same string.
     */
    companion object Launcher {
        private val requestCode: Int = 100
        private val remitterKey = "KEY_REMITTER"
        private val payeeKey = "key_payee"
        private val othersKey = "KEY_OTHERS"

        fun getRequestCode(): Int {
            return requestCode
        }

        fun getRemitterKey(): String {
            return remitterKey
        }

        fun getPayeeKey(): String {
            return payeeKey
        }

        fun getOthersKey(): String {
            return othersKey
        }

        // Puts every argument in the intent and starts this screen for a result with the given
        // requestCode rather than the companion's 100; when activity is null nothing starts.
        fun start(
            activity: Activity?,
            beanEmqRemitConfig: RemittanceConfigVO?,
            remitter: HashMap<String, Any>,
            payee: Payee?,
            otherParams: OtherParams,
            requestCode: Int
        ) {
            val intent = Intent(activity, EmqCheckInfoActivity::class.java)
            intent.putExtra("KEY_BEAN_EMQ_REMIT_CONFIG", beanEmqRemitConfig)
            intent.putExtra(getRemitterKey(), remitter)
            intent.putExtra(getPayeeKey(), payee)
            intent.putExtra(getOthersKey(), otherParams)

            activity?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Builds the rows in a fixed order: the remitter header and rows, the beneficiary header and
     * rows, then the transfer header with amount, rate and fee, and finally the optional arrival
     * rows.
     */
    private fun buildItems() {
        var parameters: MutableList<CheckItem>
        var beneficiary: MutableList<CheckItem> = mutableListOf()

        //RemitterDetails
        val remitterDetails = CheckItem(CheckItem.ConfirmItemType.TYPE_REMITTER_HEADER)
        remitterDetails.title = getString(R.string.emq_check_source_title)
        // Clearing first keeps the repeated calls made by header taps from appending duplicate
        // sections.
        if (items.isNotEmpty()) {
            items.clear()
        }
        items.add(remitterDetails)
        if (remitterParams.isNotEmpty()) {
            parameters = remitterParams.map {
                var emqItem = CheckItem(CheckItem.ConfirmItemType.TYPE_CONTENT)
                val value = RemittanceConfigUtils.resolveSelectValue(it)
                emqItem.title = it.parameterName
                emqItem.value = value
                return@map emqItem
            }.toMutableList()
        } else {
            parameters = mutableListOf()
        }

        // Example: with five remitter rows and expandParams true, rows 0 to 2 are kept and the
        // header is marked collapsed; once a tap sets the flag false, all five show and the header
        // is marked expanded.
        if (expandParams && parameters.size > 2) {
            remitterDetails.expanded = false
            // subList is a view over the mapped list; addAll copies its rows into items just
            // below.
            parameters = parameters.subList(0, 3)
        } else {
            remitterDetails.expanded = true
        }
        items.addAll(parameters)

        //Beneficiary Details
        val beneficiaryDetails = CheckItem(CheckItem.ConfirmItemType.TYPE_BENEFICIARY_HEADER)
        beneficiaryDetails.title = getString(R.string.emq_check_payee_title)
        items.add(beneficiaryDetails)
        if (payeeParams.isNotEmpty()) {
            beneficiary = payeeParams.map {
                var emqItem = CheckItem(CheckItem.ConfirmItemType.TYPE_CONTENT)
                var bankName: String? = null
                // If extrasValue fails to parse, the exception is swallowed, bankName stays null
                // and selectedBank keeps its earlier value.
                if (it.extrasValue != null) {
                    bankName = try {
                        val bank = FastJsonUtils.fromJson<EmqBankBean>(it.extrasValue, EmqBankBean::class.java)
                        selectedBank = bank
                        bank?.name
                    } catch (e: Exception) {
                        null
                    }
                }

                // Appends the bank name after a comma: a resolved value "X" with bank name "Y"
                // gives "X,Y", and with no bank name only "X" is shown.
                val value: String =
                    if (bankName.isNullOrEmpty()) RemittanceConfigUtils.resolveSelectValue(it) else RemittanceConfigUtils.resolveSelectValue(
                        it
                    ) + "," + bankName
                emqItem.title = it.parameterName
                emqItem.value = value
                return@map emqItem
            }.toMutableList()
        }
        if (expandBeneficiary && beneficiary.size > 2) {
            beneficiary = beneficiary.subList(0, 3)
            beneficiaryDetails.expanded = false
        } else {
            beneficiaryDetails.expanded = true
        }
        items.addAll(beneficiary)

        //Transfer Details
        val transferDetails = CheckItem(CheckItem.ConfirmItemType.TYPE_TRANSFER_HEADER)
        transferDetails.title = getString(R.string.emq_check_other_title)
        items.add(transferDetails)
        //To Pay
        val toPay = CheckItem()
        toPay.title = getString(R.string.emq_remit_amount)
        // Shows the first component of formatTosepara's result; a missing sourceAmount is
        // formatted as 0.0.
        toPay.value = "${remitConfig?.currencySymbol}${NumberHelp.formatTosepara(otherParams?.sourceAmount ?: 0.0).first}"
        items.add(toPay)
        //Transfer Rate
        val transRate = CheckItem()
        transRate.title = getString(R.string.emq_remit_rate)
        // Shows one source-currency unit against the rate: symbol "$" with rate 56.5 gives "$1≈",
        // then the php_symbol string, then "56.5".
        transRate.value = "${remitConfig?.currencySymbol}1≈${getString(R.string.php_symbol)}${rate}"
        items.add(transRate)
        //Transfer fee
        val transFee = CheckItem()
        transFee.title = getString(R.string.emq_fee)
        transFee.value = "${getString(R.string.php_symbol)}${NumberHelp.formatTosepara(otherParams?.fee ?: 0.0).first}"
        items.add(transFee)

        // The arrival rows are added only when hideArrivalTime is false, and the transfer header
        // is then marked expanded.
        if (!hideArrivalTime) {
            //Arrival Information
            val arrivalInfo = CheckItem(CheckItem.ConfirmItemType.TYPE_ARRIVAL_INFO)
            arrivalInfo.title = getString(R.string.emq_os_fee)
            arrivalInfo.value = getString(R.string.emq_os_fee_tip1)
            arrivalInfo.content = getString(R.string.emq_os_fee_tip2)
            items.add(arrivalInfo)
            //Payment date
            val paymentTime = CheckItem(CheckItem.ConfirmItemType.TYPE_PAYMENT_TIME)
            paymentTime.title = getString(R.string.emq_receive_time)
            paymentTime.value = remitConfig?.paymentTime
            items.add(paymentTime)
            transferDetails.expanded = true
        } else {
            transferDetails.expanded = false
        }
        // Hands the adapter the same items list on every call, so the whole list is redrawn after
        // each toggle.
        adapter.setNewData(items)
    }

    /**
     * Builds a TransferReqBean from the remitter params, the source amount, the payee params and
     * the compliance codes, and posts it. The loading dialog shown first is dismissed in
     * onComplete.
     */
    private fun submitTransfer() {
        val requestBean = TransferReqBean()
        LoadDialog.show(this)
        requestBean.source = EmqParamHelper.buildParameterMap(remitterParams)

        val destinationAmountBean = DestinationAmountBean()
        // The destination amount carries sourceAmount (0.0 when missing) together with the
        // config's currency.
        destinationAmountBean.units = otherParams?.sourceAmount ?: 0.0
        destinationAmountBean.currency = remitConfig?.currency
        requestBean.destination_amount = destinationAmountBean

        val bean = EmqParamHelper.buildParameterMap(payee?.parameterShow, remitConfig)
        selectedBank?.let {
            // Set only when buildItems has already parsed a bank from the payee data, so it
            // depends on buildItems having run.
            bean["branch"] = it.code
        }
        requestBean.destination = bean

        val complianceBean = ComplianceBean()
        val paymentPurpose = payee?.remittance_purpose
        paymentPurpose?.let {
            complianceBean.remittance_purpose = it.code
        }

        val sourceFunds = payee?.source_of_funds
        sourceFunds?.let {
            complianceBean.source_of_funds = it.code
        }

        val relationship = payee?.relationship
        // The same relationship code fills both relationship and qualified_relationship.
        relationship?.let {
            complianceBean.relationship = it.code
            complianceBean.qualified_relationship = it.code
        }

        requestBean.compliance = complianceBean
        // kycStatus 0 gives true, while 1 or no entry gives null.
        val withKYC = if (remitter["kycStatus"] != null &&
            Integer.parseInt(remitter["kycStatus"].toString()) != 1
        ) true else null
        execute(
            TradeRepository.createEmqOrder2(couponCode ?: "", requestBean, withKYC),
            object : LoginValidCallback<JSONObject?>(this@EmqCheckInfoActivity) {
                override fun onSuccess(data: JSONObject?) {
                    super.onSuccess(data)
                    // A null response shows nothing, and the loading dialog still closes in
                    // onComplete.
                    if (data != null) {
                        val fragmentDialog = OpenPayDialogFragment.newInstance(data, true)
                        fragmentDialog.setPayCallback(object : PayResultCallback {
                            override fun onPayResult(errCode: String?, resultCode: Int, payResult: PayResult?) {
                                // -2 only dismisses the payment dialog and leaves this screen
                                // open; any code other than -2 or 0 does nothing.
                                when (resultCode) {
                                    -2 -> {
                                        fragmentDialog.dismissAllowingStateLoss()
                                    }

                                    0 -> {
                                        //通知关闭填写信息等页面
                                        EventBus.getDefault().post(CloseEvent("EMQFILLINFOACTIVITY"))
                                        EventBus.getDefault().post(RefreshEmqIndexEvent())
                                        payResult?.let {
                                            EmqSuccessActivity.start(this@EmqCheckInfoActivity, it, remitter)
                                        }
                                        this@EmqCheckInfoActivity.setResult(Activity.RESULT_OK)
                                        this@EmqCheckInfoActivity.finish()
                                    }
                                }
                            }
                        })
                        fragmentDialog.show(supportFragmentManager, "open-pay")
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@EmqCheckInfoActivity)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
    }

    /**
     * Must run after onInit has read payee and remitter, since both parameter lists come from them
     * before the rows are built.
     */
    private fun loadItems() {
        payeeParams = payee?.parameterShow ?: mutableListOf()
        remitterParams = EmqParamHelper.parseParameterShow(remitter)

        buildItems()
    }

    /**
     * Exactly one of the verify and pay buttons is visible at a time; true shows the pay button.
     */
    private fun toggleActionButtons(verified: Boolean) {
        if (verified) {
            findViewById<Button>(R.id.btn_verify).visibility = View.GONE
            findViewById<Button>(R.id.bt_to_pay).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.bt_to_pay).visibility = View.GONE
            findViewById<Button>(R.id.btn_verify).visibility = View.VISIBLE
        }
    }

    private fun initView() {
        findViewById<View>(R.id.step_line1).setBackgroundResource(com.luck.picture.lib.R.color.blue_common)
        findViewById<ImageView>(R.id.process_third).setImageResource(R.mipmap.ic_emq_step_current)
        // Only a config for "CHN" that has a checkBankUrl requires verification: the link is shown
        // and pay stays hidden until the checkbox is ticked. Every other case shows pay at once.
        if (remitConfig?.country == "CHN") {
            if (remitConfig?.checkBankUrl.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_chinese_verify).visibility = View.GONE
                toggleActionButtons(true)
            } else {
                findViewById<LinearLayout>(R.id.ll_chinese_verify).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_china_link).text = remitConfig?.checkBankUrl
                toggleActionButtons(false)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_chinese_verify).visibility = View.GONE
            toggleActionButtons(true)
        }

        findViewById<TitleBar>(R.id.title_bar).setTitle(
            String.format(
                getString(R.string.retmittance2_target),
                remitConfig?.countryName
            )
        )
    }

    fun initListener() {
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Copies the bank link that initView placed in tv_china_link.
            val txt: String = findViewById<TextView>(R.id.tv_china_link).text as String
            ClipBoardUtil.copy2Clip(this, txt)
            showToast(getString(R.string.already_copied))
        }
        findViewById<CheckBox>(R.id.cb_verified)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    toggleActionButtons(isChecked)
                }
            })

        // Attached here, before loadItems fills the adapter in onInit.
        findViewById<RecyclerView>(R.id.rv_confirm_info).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // position indexes adapter.data, which is the items list after buildItems. A header tap
        // flips that header's flag and rebuilds every row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapter.data[position]
            if (view.id == R.id.tv_detail) {
                val title = getString(R.string.emq_arrive_time_tips)
                // Shows a dialog with just a title and a listener that does nothing.
                DialogHelper.showDialog(this, title, null, null, EmptyButtonClickListener()).show()
            } else if (view.id == R.id.ll_header) {
                if (item.type == CheckItem.ConfirmItemType.TYPE_REMITTER_HEADER) {
                    expandParams = !expandParams
                } else if (item.type == CheckItem.ConfirmItemType.TYPE_BENEFICIARY_HEADER) {
                    expandBeneficiary = !expandBeneficiary
                } else if (item.type == CheckItem.ConfirmItemType.TYPE_TRANSFER_HEADER) {
                    hideArrivalTime = !hideArrivalTime
                }
                buildItems()
            }
        }

        // Opens the config's checkBankUrl in a web page for China-bound transfers.
        findViewById<Button>(R.id.btn_verify)
            .setOnClickListener {
                // 跳转银行网址
                PayWebActivity1.startWithUrl(this, null, remitConfig?.checkBankUrl)
            }

        findViewById<Button>(R.id.bt_to_pay)
            .setOnClickListener {
                submitTransfer()
            }

        // The total to pay shows remittanceAmount with the php_symbol string, whereas the To Pay
        // row shows sourceAmount with the config's symbol.
        findViewById<TextView>(R.id.tv_to_pay_amount).text = "${getString(R.string.php_symbol)}${
            NumberHelp.formatTosepara(otherParams?.remittanceAmount ?: 0.0).first
        }"
    }

    /**
     * The order matters: the extras are read first because initView and initListener use
     * remitConfig and otherParams, and loadItems runs last, after the adapter is attached.
     */
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        setContentView(R.layout.activity_emq_check_info)

        payee = intent.getParcelableExtra(payeeKey)
        // The cast needs the remitter extra that start always puts; if the extra is missing, this
        // line throws.
        remitter = intent.getSerializableExtra(remitterKey) as HashMap<String, Any>
        otherParams = intent.getParcelableExtra(othersKey)

        remitConfig = intent.getParcelableExtra("KEY_BEAN_EMQ_REMIT_CONFIG")

        // A missing rate becomes 0.0, which then appears as the rate in the transfer row.
        rate = otherParams?.rate ?: 0.0
        fee = otherParams?.fee ?: 0.0
        couponCode = otherParams?.couponCode ?: ""

        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            finish()
        }
        initView()
        initListener()
        loadItems()
    }
}
