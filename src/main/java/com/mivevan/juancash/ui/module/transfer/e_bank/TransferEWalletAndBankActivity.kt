/*
 * Shows a transfer form for one product and sends money to either an e-wallet or a bank, then
 * leads the user on to a check screen. On start it reads a product id from page params or the
 * intent. It draws any cached supplier data, then loads the supplier from the network and fills a
 * channel list and a list of input params for the selected channel. Picking a channel swaps the
 * param list but carries over values typed for attributes 0, 1 and 3, and both amount edits and
 * param edits rerun the confirm-button check. Confirm checks the amount bounds and each param,
 * asks for a fee, and starts the check screen with request code 11; an OK result from it closes
 * this screen.
 */
package com.mivevan.juancash.ui.module.transfer.e_bank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.framework.logger.EditTextFilters
import com.blankj.utilcode.util.RegexUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.cashout.LastOutDragon
import com.mivevan.juancash.bean.request.record.RecordConstant
import com.mivevan.juancash.bean.request.record.RecordParams
import com.mivevan.juancash.bean.withdraw.supply.ChannelConfigVo
import com.mivevan.juancash.bean.withdraw.supply.ChannelData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierParams
import com.mivevan.juancash.bean.withdraw.supply.ProductInfoVO
import com.mivevan.juancash.ui.base.activity.InputAmountBaseActivity
import com.mivevan.juancash.ui.module.cashout.dragonp.ChannelAdapter
import com.mivevan.juancash.ui.module.cashout.dragonp.ChannelDataHelper
import com.mivevan.juancash.ui.module.cashout.dragonp.SupplierParamAdapter
import com.mivevan.juancash.ui.module.contact.TransferRecordActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.record.recent.RecentTransferRecordActivity
import com.mivevan.juancash.ui.module.record.recent.RecordTypeHolder
import com.mivevan.juancash.ui.module.transfer.check.TransferCheckInfoActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.fram.AmountDescLayout
import com.mivevan.juancash.ui.view.fram.JNestScrollView
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SoftKeyboardUtil
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

import java.util.ArrayList

/**
 * Acts as the SupplierParamAdapter's ParamListener, so param rows report date picks and text edits
 * back through onParamSelected and onParamChanged.
 */
class TransferEWalletAndBankActivity : InputAmountBaseActivity(), SupplierParamAdapter.ParamListener {

    companion object {
        /**
         * Serves both as the intent extra name and as the pageParams key for the product id.
         */
        private val PRODUCT_ID_KEY = "productId"

        val key: String get() = PRODUCT_ID_KEY

        /**
         * A null productId puts no extra, so onInit reads 0 and closes the screen; from is stored
         * under key_from and picks the e-wallet or bank mode.
         */
        fun start(context: Context, from: Int, productId: Long?) {
            context.startActivity(
                Intent(context, TransferEWalletAndBankActivity::class.java).apply {
                    productId?.let { putExtra(key, it) }
                    putExtra("key_from", from)
                }
            )
        }
    }

    /**
     * Created in initView; its callback writes the picked time into the param whose id equals
     * position.
     */
    private var timePicker: com.bigkoo.pickerview.view.TimePickerView? = null
    // 33: e-wallet transfer, any other value: bank transfer
    private var fromType = 0
    /**
     * Holds the param id passed to onParamSelected, which the time picker callback reads; it is
     * not a list index.
     */
    var position = 0
    var amount = 0.0
    /**
     * Null means no bound on that side; both bounds are taken from the selected channel's config.
     */
    var minAmount: Int? = null
    var maxAmount: Int? = null
    var productId: Long = 0L
    /**
     * Filter passed to ChannelDataHelper when building the channel list and finding the selected
     * channel; bindParams restores last-used values only when it is non-null.
     */
    var channelType: String? = null
    var paramAdapter: SupplierParamAdapter? = null
    var productAdapter: ChannelAdapter? = null
    var channelSupplierData: ChannelSupplierData? = null
    var productInfo: ProductInfoVO? = null
    var selectedChannel: ChannelData? = null
    private var channelConfig: ChannelConfigVo? = null
    private var lastOutDragon: LastOutDragon? = null
    var productName: String? = null
    var productIcon: String? = null
    /**
     * Scratch list that submit refills for each comma-separated digit rule.
     */
    var digitList: MutableList<Int> = ArrayList()
    /**
     * The same list instance is handed to productAdapter, so bindChannels clears and refills it
     * rather than replacing it.
     */
    var channelDataList: MutableList<ChannelData> = ArrayList()
    /**
     * Empty string when no channel is selected; sent with the fee request.
     */
    var channelCode: String = ""
    var titleDescription: String = ""
    /**
     * Last values typed into params with attribute 0, 1 and 3, copied into the new param list when
     * the user picks another channel.
     */
    var attr0Value: String = ""
    var attr1Value: String = ""
    var attr3Value: String = ""
    /**
     * Record type label for the recent-records screen, set in initListener according to fromType.
     */
    var transferTypeLabel: String = ""
    /**
     * Passed to the check screen; switched to TRANSFER_ECASH only when fromType is 33.
     */
    var transferType: String = "TRANSFER_BANK"

    override fun getKeyboardContainer(): ViewGroup = findViewById<LinearLayout>(R.id.keyboardParent)

    override fun clickHide(): Boolean = false

    override fun hideKeyBoard(): Boolean = true

    override fun onInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_transfer_ewallet)
        super.onInit(savedInstanceState)
        // Without a key_from extra the screen defaults to e-wallet mode (33).
        fromType = intent.getIntExtra("key_from", 33)
        // pageParams takes precedence over intent extras when present; a non-empty transferChannel
        // switches to mode 22, which initListener treats as bank.
        productId = if (pageParams != null) {
            val productIdObj = pageParams?.get("transferChannel")?.toString()
            if (!productIdObj.isNullOrEmpty()) fromType = 22
            pageParams?.get(PRODUCT_ID_KEY)?.toString()?.toLong() ?: 0L
        } else {
            intent.getLongExtra(PRODUCT_ID_KEY, 0L)
        }
        // A missing or zero id ends the screen before any view, listener or request is set up.
        if (productId == 0L) {
            Toast.makeText(this, "no productId", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Views and adapters must exist before getPageData binds data into them.
        initView()
        initListener()
        getPageData()
    }

    override fun inputFields(): List<EditText> = listOf(findViewById<EditText>(R.id.et_amount))

    private fun initView() {
        paramAdapter = SupplierParamAdapter(this)
        findViewById<RecyclerView>(R.id.rv_params).apply {
            layoutManager = LinearLayoutManager(this@TransferEWalletAndBankActivity)
            adapter = paramAdapter
        }
        productAdapter = ChannelAdapter()
        findViewById<RecyclerView>(R.id.rv_product).apply {
            layoutManager = LinearLayoutManager(this@TransferEWalletAndBankActivity)
            adapter = productAdapter
        }
        // Marks as checked the channel whose config id matches the tapped one and unchecks the
        // rest, then looks up the full channel by code; refreshParams(true) rebuilds the form and
        // restores attribute values typed so far.
        productAdapter?.setOnItemClickListener { adapter, _, position ->
            val selectedItem = adapter.getItem(position) as ChannelData
            channelDataList.forEach { channelData ->
                channelData.channelConfVO.localChecked =
                    if (selectedItem.channelConfVO.id == channelData.channelConfVO.id) 1 else 0
                productAdapter?.notifyDataSetChanged()
            }
            // Until the network load succeeds channelSupplierData is null, so selectedChannel
            // keeps its previous value.
            channelSupplierData?.let {
                selectedChannel = ChannelDataHelper.findChannelByCode(it, selectedItem.channelConfVO.channelCode)
            }
            applyChannelConfig()
            refreshParams(true)
        }
        findViewById<TextView>(R.id.balance).text =
            getString(R.string.txt_balance) + NumberHelp.getNDec(UserInfo.getInstance().money, 2)
        // Limits the amount field to two decimal places.
        EditTextFilters.setDecimalFilter(findViewById<EditText>(R.id.et_amount), 2)
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Blank text or text starting with a dot counts as 0.0, so ".5" gives 0.0
                    // while "12.50" gives 12.5.
                    amount = if (it.isBlank() || it.toString().startsWith(".")) 0.0
                    else it.toString().toDouble()
                }
                if (!TextUtils.isEmpty(s)) findViewById<ImageView>(R.id.clear_btn).visibility = View.VISIBLE
                else findViewById<ImageView>(R.id.clear_btn).visibility = View.GONE
                findViewById<AmountDescLayout>(R.id.tv_subscript).setContent(s?.toString() ?: "")
                // Any amount change can enable or disable confirm.
                updateConfirmButton()
            }
        })
        timePicker = TimeSelect.selectTime(this) { date, _ ->
            val currentTime = QmkjTimeUtils.getTimeByDate(date)
            // Here `position` is the param id saved in onParamSelected, not a list index. Only params
            // whose id matches get the picked time.
            paramAdapter?.data?.forEach { param: ChannelSupplierParams ->
                if (param.id == position) {
                    param.value = currentTime
                    paramAdapter?.notifyDataSetChanged()
                    updateConfirmButton()
                }
            }
        }
        // setText("") also fires the watcher, which resets amount and hides this button.
        findViewById<ImageView>(R.id.clear_btn).setOnClickListener {
            findViewById<EditText>(R.id.et_amount).setText("")
            amount = 0.0
        }
    }

    private fun initListener() {
        // A tap on the scroll area hides both the custom keyboard and the system keyboard.
        findViewById<JNestScrollView>(R.id.scroll_container).setTapListener {
            kingKeyboard.hide()
            SoftKeyboardUtil.hideSoftKeyboard(this)
        }
        findViewById<TitleBar>(R.id.title_bar).apply {
            setAddVisibility(View.VISIBLE)
            // transferTypeLabel is read at click time, so the value set below for the current mode
            // is the one passed.
            setAddListener {
                RecentTransferRecordActivity.launcher.start(this@TransferEWalletAndBankActivity, transferTypeLabel, productId, true)
            }
            var title = getString(R.string.transfer_type_bank)
            transferTypeLabel = RecordTypeHolder.getBankType()
            // Only mode 33 switches to the e-wallet title, label and type; any other fromType,
            // including 22, keeps the bank settings.
            when (fromType) {
                33 -> {
                    title = getString(R.string.transfer_e_wallet)
                    transferTypeLabel = RecordTypeHolder.getECashType()
                    transferType = "TRANSFER_ECASH"
                }
            }
            setTitle(title)
            setBackListener { onBackPressed() }
        }
        findViewById<Button>(R.id.button_confirm).clickWithTrigger {
            // With minAmount 100 and amount 50 the first branch shows the tip; a null bound skips
            // that side of the check.
            val alert = ChannelDataHelper.getAmountTip(this, amount, minAmount, maxAmount)
            when {
                minAmount != null && amount < (minAmount ?: 0) -> showToast(alert)
                maxAmount != null && amount > (maxAmount ?: 0) -> showToast(alert)
                else -> this@TransferEWalletAndBankActivity.submit()
            }
        }
        findViewById<TextView>(R.id.transfer_all).setOnClickListener {
            // Sets amount to the balance; setText fires the watcher, which sets amount again from
            // the shown text.
            amount = UserInfo.getInstance().money
            findViewById<EditText>(R.id.et_amount).setText(NumberHelp.getNDec(amount, 2))
        }
        // Only the record-number icon reacts: it opens the transfer record list for the value
        // already entered in that row, with the record type from computeTransferType and the
        // product id.
        paramAdapter?.setOnItemChildClickListener { adapter, view, position ->
            run {
                if (view.id == R.id.my_record_number) {
                    val channelSupplierParams = adapter.getItem(position) as ChannelSupplierParams
                    val recordParams = RecordParams().apply {
                        accountNumber = channelSupplierParams.value
                        // A blank value shows the param's note and returns from the whole listener
                        // without opening anything.
                        if (channelSupplierParams.value.isNullOrBlank()) {
                            showToast(channelSupplierParams.note)
                            return@setOnItemChildClickListener
                        }
                        transferType = computeTransferType()
                        productId = this@TransferEWalletAndBankActivity.productId.toString()
                    }
                    TransferRecordActivity.start(this@TransferEWalletAndBankActivity, recordParams)
                }
            }
        }
    }

    /**
     * Draws cached supplier data first if ChannelDataHelper has any, then requests fresh data and
     * redraws. Both paths call refreshParams without initLocal, so params are filled from the last
     * transfer's saved values rather than from typed attribute values.
     */
    private fun getPageData() {
        ChannelDataHelper.findSupplierById(productId)?.let {
            selectedChannel = ChannelDataHelper.findChannelByCode(it, channelType)
            bindChannels(it)
            applyChannelConfig()
            refreshParams()
        }
        LoadDialog.show(this)
        execute(BillRepository.getChannelSupplierById2(productId), object : LoginValidCallback<ChannelSupplierData>(this@TransferEWalletAndBankActivity) {
            override fun onSuccess(data: ChannelSupplierData?) {
                super.onSuccess(data)
                // Null data leaves the screen as drawn from the cache.
                data?.let {
                    channelSupplierData = it
                    productInfo = channelSupplierData?.productInfoVO
                    productName = productInfo?.pdName
                    productIcon = productInfo?.icon
                    channelSupplierData?.let { sd ->
                        selectedChannel = ChannelDataHelper.findChannelByCode(sd, channelType)
                        applyChannelConfig()
                        bindChannels(it)
                        refreshParams()
                    }
                }
            }

            // Dismisses the dialog shown before the request once the request ends.
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@TransferEWalletAndBankActivity)
            }
        })
    }

    /**
     * Null or false takes the last-transfer branch in bindParams; true restores typed attribute
     * values.
     */
    private fun refreshParams(initLocal: Boolean? = null) {
        val code = selectedChannel?.channelConfVO?.channelCode
        channelCode = if (!code.isNullOrEmpty()) code else ""
        bindParams(selectedChannel?.sendParamVOList, initLocal)
    }

    /**
     * With no selected channel, channelConfig becomes null but the bounds and title keep their
     * earlier values, and submit then sends no fee request.
     */
    private fun applyChannelConfig() {
        channelConfig = selectedChannel?.channelConfVO
        selectedChannel?.channelConfVO?.let {
            titleDescription = it.titleDescription
            minAmount = it.minAmount
            maxAmount = it.maxAmount
        }
    }

    /**
     * Disables confirm while any param value is empty; otherwise enables it when amount is
     * non-zero, and with no params only the amount counts.
     */
    private fun updateConfirmButton() {
        val paramList = paramAdapter?.data
        paramList?.forEach { param: ChannelSupplierParams ->
            if (TextUtils.isEmpty(param.value)) {
                findViewById<Button>(R.id.button_confirm).isEnabled = false
                // This return leaves the whole method, so the amount check below cannot re-enable
                // the button.
                return
            }
        }
        val allow = amount != 0.0
        findViewById<Button>(R.id.button_confirm).isEnabled = allow
    }

    private fun computeTransferType(): String =
        if (fromType == 33) RecordConstant.TYPE_ECASH else RecordConstant.TYPE_BANK

    /**
     * Checks each param in order and stops at the first failure, showing that param's note; the
     * fee request runs only when all params pass and a channel config exists.
     */
    private fun submit() {
        val formParams = ArrayList<ChannelSupplierParams>()
        paramAdapter?.data?.let { formParams.addAll(it) }
        formParams.forEach { param: ChannelSupplierParams ->
            val paramType = param.paramType
            val note = param.note
            // paramType 4 must be an email address and paramType 3 a Philippine mobile number;
            // other types skip this step.
            when (paramType) {
                4 -> {
                    if (!RegexUtils.isEmail(param.value)) {
                        showToast(note)
                        return
                    }
                }
                3 -> {
                    if (!PhoneNumberHelper.isPhilippineMobile(param.value)) {
                        showToast(note)
                        return
                    }
                }
            }
            // A digit rule of "11" needs exactly 11 characters in the value, and "10, 12" needs 10
            // or 12; the list check applies only when more than one length is given.
            val digit = param.digit
            if (!TextUtils.isEmpty(digit)) {
                val length = param.value.length
                if (digit.contains(",")) {
                    digitList.clear()
                    digit.split(",").forEach { s -> digitList.add(s.trim().toInt()) }
                    if ((digitList.size > 1) && !digitList.contains(length)) {
                        showToast(note)
                        return
                    }
                } else {
                    if (length != digit.toInt()) {
                        showToast(note)
                        return
                    }
                }
            }
        }
        // The fee request sends the config's productId, the typed amount and channelCode; the
        // returned string is parsed as a double and formatted next to the amount for the check
        // screen.
        channelConfig?.let { config ->
            LoadDialog.show(this@TransferEWalletAndBankActivity)
            execute(TradeRepository.getDragonFee2(config.productId, amount, channelCode), object : LoginValidCallback<String>(this@TransferEWalletAndBankActivity) {
                override fun onSuccess(newMoney: String?) {
                    super.onSuccess(newMoney)
                    // The check screen starts with request code 11, and an OK result from it
                    // finishes this screen in onActivityResult.
                    newMoney?.let { m ->
                        TransferCheckInfoActivity.start(
                            this@TransferEWalletAndBankActivity,
                            ChannelDataHelper.buildCheckParams(
                                this@TransferEWalletAndBankActivity, formParams,
                                NumberHelp.formatTosepara(amount).first,
                                NumberHelp.formatTosepara(m.toDouble()).first,
                                productIcon ?: "",
                                productName ?: "",
                                null
                            ),
                            config,
                            transferType,
                            amount,
                            11
                        )
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@TransferEWalletAndBankActivity)
                }
            })
        }
    }

    /**
     * Rebuilds the channel list for channelType inside the list instance the adapter already
     * shows.
     */
    private fun bindChannels(data: ChannelSupplierData) {
        val channels = ChannelDataHelper.buildChannelList(data, channelType)
        channelDataList.clear()
        channelDataList.addAll(channels)
        productAdapter?.setNewData(channelDataList)
    }

    /**
     * Always builds a new list and fills its values either from typed attribute values (initLocal
     * true) or from the last transfer's saved map by paramName. It then hands the list to the
     * adapter and rechecks the confirm button.
     */
    private fun bindParams(sendParamVOList: List<ChannelSupplierParams>?, initLocal: Boolean?) {
        val formParams = ArrayList<ChannelSupplierParams>()
        if (!sendParamVOList.isNullOrEmpty()) formParams.addAll(sendParamVOList)
        if (initLocal != null && initLocal) {
            formParams.forEach { param: ChannelSupplierParams ->
                if (param.attribute == 0) param.value = attr0Value
                if (param.attribute == 1) param.value = attr1Value
                if (param.attribute == 3) param.value = attr3Value
            }
        } else {
            // Parses the saved JSON into a String-to-String map; a key equal to a param's
            // paramName overwrites that param's value, and a null map fills nothing.
            val lastOutDragonParam = FastJsonUtils.fromJson(
                lastOutDragon?.jsonParameter, ParamMapTypeReference()
            )
            if (lastOutDragonParam != null && null != channelType) {
                for (param in formParams) {
                    for ((key, value) in lastOutDragonParam) {
                        if (key == param.paramName) param.value = value
                    }
                }
            }
        }
        paramAdapter?.setNewData(formParams)
        updateConfirmButton()
    }

    /**
     * Remembers which param asked for a date, so the picker callback can match that param by id.
     */
    override fun onParamSelected(position: Int) {
        this.position = position
        timePicker?.show()
    }

    override fun onParamChanged(paramName: String, value: String) {
        // Params are matched by paramName, the name the adapter reports.
        val formParams = paramAdapter?.data
        formParams?.forEach { formParamDTO ->
            if (TextUtils.equals(formParamDTO.paramName, paramName)) {
                // Keeps the values for attributes 0, 1 and 3 so they survive a channel switch
                // through refreshParams(true).
                val attribute = formParamDTO.attribute
                if (attribute == 0) attr0Value = value
                else if (attribute == 1) attr1Value = value
                else if (attribute == 3) attr3Value = value
                formParamDTO.value = value
                updateConfirmButton()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Code 11 (the check screen) closes this screen; code 44 reloads the page for the id
        // returned under key_id.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) finish()
            if (requestCode == 44) {
                productId = getIdFromIntent(intent)
                getPageData()
            }
        }
    }

    /**
     * Reads key_id as a string and parses it to a Long; a null intent or a missing extra gives 0.
     */
    fun getIdFromIntent(data: Intent?): Long =
        data?.getStringExtra("key_id")?.toLong() ?: 0L
}
