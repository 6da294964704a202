/*
 * Runs a withdrawal form for one product: the user picks a payout channel, fills that channel's
 * parameters and an amount, and is sent on to a confirmation page. Supplier data is shown first
 * from ChannelDataHelper's cache and then again from the server. When the page config has a
 * special tag, the last withdrawal record is also fetched to preselect its channel and prefill
 * saved values. selectedChannel is the shared state: applyChannelConfig and refreshParams both
 * read it, so it must be set before either runs. The confirm button checks the amount range and
 * each parameter, requests a fee, then opens DragonCheckInfoActivity with request code 11; a
 * RESULT_OK for that code closes this page.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.TypeReference
import com.android.framework.logger.EditTextFilters
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.cashout.LastOutDragon
import com.mivevan.juancash.bean.withdraw.supply.ChannelConfigVo
import com.mivevan.juancash.bean.withdraw.supply.ChannelData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierParams
import com.mivevan.juancash.bean.withdraw.supply.ProductInfoVO
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.cashout.dragonp.check.DragonCheckInfoActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

import kotlinx.android.synthetic.main.activity_cash_out_dragon.*

import java.util.Date
import java.util.Objects

class CashOutDragonActivity : RequestActivity(), SupplierParamAdapter.ParamListener {

    /**
     * Set only from the last-record response, so earlier channel lookups and list builds receive
     * null here.
     */
    var lastChannelCode: String? = null //上次使用的通道code
    var lastOutDragon: LastOutDragon? = null  //上次的提现信息
    /**
     * Parsed from et_amount on every text change; blank text or text starting with "." gives 0.0,
     * and a zero amount keeps the confirm button disabled.
     */
    var amount = 0.0 //金额
    var channelCode: String? = "" //通道code
    private var channelConfig: ChannelConfigVo? = null //通道参数配置
    /**
     * titleDescription, minAmount and maxAmount are copied from the selected channel's config;
     * when that config is null they keep their previous values.
     */
    var titleDescription: String = "" //加款规则
    var minAmount: Int? = null //最小到账金额
    var maxAmount: Int? = null //最大到账金额
    /**
     * Scratch list refilled for each comma-separated digit rule during validation.
     */
    val digitLengths: MutableList<Int> = ArrayList() //参数值允许的长度
    /**
     * Id of the parameter whose date picker is open; onDateSelected writes the chosen time into
     * the item with this id.
     */
    var selectedParamId: Int = 0
    var paramAdapter: SupplierParamAdapter? = null
    var productAdapter: ChannelAdapter? = null
    private var timePicker: TimePickerView? = null

    /**
     * Replaced in onInit by the page parameter, or 0 when the "productId" key is absent.
     */
    private var productId: Long = 1 //产品ID
    var supplierData: ChannelSupplierData? = null
    var productInfo: ProductInfoVO? = null
    var productName: String? = null //产品名称
    var productIcon: String? = null //产品图片
    /**
     * This same list instance is handed to productAdapter, so checked flags changed here show
     * after notifyDataSetChanged.
     */
    val channels: MutableList<ChannelData> = ArrayList()

    //当前选中的通道
    var selectedChannel: ChannelData? = null

    /**
     * Read from configPages in initListener; the add button opens the explanation only when it is
     * above 0.
     */
    var configId: Int = 0


    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_cash_out_dragon)

        // initView runs before getPageData because the cached data is pushed straight into the
        // adapters, and their safe calls would skip the data if the adapters were still null.
        if (pageParams != null) {
            productId = pageParams?.get("productId")?.toString()?.toLong() ?: 0
            initView()
            initListener()
            getPageData()
        } else {
            Toast.makeText(this, "no productId", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun initListener() {
        title_bar.setAddVisibility(View.VISIBLE)
        // The !! makes configPages a precondition here; it throws if configPages is null.
        configId = configPages!!.id
        title_bar.setAddListener { v -> onAddClicked(v) }
        title_bar.setBackListener { v -> onBackClicked(v) }

        button_confirm.clickWithTrigger { v ->
            if (Objects.nonNull(minAmount) && amount < minAmount ?: 0) {
                showToast(titleDescription)
                return@clickWithTrigger
            }
            if (Objects.nonNull(maxAmount) && amount > maxAmount ?: 0) {
                showToast(titleDescription)
                return@clickWithTrigger
            }
            // Reached only when the amount is inside any configured bounds.
            validateAndSubmit()
        }

        transfer_all.setOnClickListener { v -> onTransferAllClicked(v) }
    }

    private fun initView() {
        paramAdapter = SupplierParamAdapter(this)
        rv_params.layoutManager = LinearLayoutManager(this)
        rv_params.adapter = paramAdapter

        productAdapter = ChannelAdapter()
        rv_product.layoutManager = LinearLayoutManager(this)
        rv_product.adapter = productAdapter
        productAdapter?.setOnItemClickListener { adapter, view, position ->
            onChannelItemClicked(adapter, view, position)
        }

        balance.text = getString(R.string.text_balance) + NumberHelp.getNDec(UserInfo.getInstance().money, 2)
        // Limits the amount field to two decimal places.
        EditTextFilters.setDecimalFilter(et_amount, 2)
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun afterTextChanged(text: Editable?) {
                if (text != null) {
                    // "12.5" gives 12.5, while "", "." and ".5" all give 0.0; the button state is
                    // recomputed after each edit.
                    amount = if (text.isNotBlank() && !text.toString().startsWith(".")) text.toString().toDouble() else 0.0
                }
                updateConfirmState()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        // The picker is built once here and reused each time a date parameter is tapped.
        timePicker = TimeSelect.selectTime(this) { date, view -> onDateSelected(date, view) }

    }

    private fun getPageData() {
        // Cached supplier data fills the page immediately; the server reply repeats the same steps
        // with fresh data.
        val data = ChannelDataHelper.findSupplierById(productId)
        data?.let {
            selectedChannel = ChannelDataHelper.findChannelByCode(it, lastChannelCode)
            setChannelList(it)
            applyChannelConfig()
            refreshParams(null)
        }
        execute(BillRepository.getChannelSupplierById2(productId), object : LoginValidCallback<ChannelSupplierData>(this@CashOutDragonActivity) {
            override fun onSuccess(data: ChannelSupplierData?) {
                super.onSuccess(data)
                data?.let {
                    supplierData = data
                    productInfo = supplierData?.productInfoVO
                    productName = productInfo?.pdName
                    productIcon = productInfo?.icon
                    title_bar.setTitle(productName)
                    supplierData?.let { chData ->
                        selectedChannel = ChannelDataHelper.findChannelByCode(chData, lastChannelCode)
                        applyChannelConfig()
                        setChannelList(data) //渠道列表，根据上传选择不同通道
                        refreshParams(null) //进行页面展示
                    }
                    // Runs after supplierData is set so the last record's channel is looked up in
                    // the server data.
                    loadLastOutDragon()
                } }
        })
    }

    private fun loadLastOutDragon() {
        // Without a special tag no record is fetched, and only the button state is recomputed.
        if (configPages?.specialTag.isNullOrEmpty().not()) {
            LoadDialog.show(this)
            execute(BillRepository.getLastDragonOutRecord(productId.toString()), object : LoginValidCallback<LastOutDragon>(this@CashOutDragonActivity) {
                override fun onSuccess(data: LastOutDragon?) {
                    super.onSuccess(data)
                    lastOutDragon = data
                    // This code preselects the channel, and a non-null value also lets
                    // setParamsData copy saved values.
                    lastChannelCode = lastOutDragon?.channelCode
                    supplierData?.let {
                        selectedChannel = ChannelDataHelper.findChannelByCode(it, lastChannelCode)
                        setChannelList(it) //渠道列表，根据上传选择不同通道
                    }
                    applyChannelConfig()
                    refreshParams(null) //进行页面展示
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@CashOutDragonActivity)
                }
            })
        } else {
            updateConfirmState()
        }
    }

    private fun applyChannelConfig() {
        // channelConfig supplies the productId for the fee request and is passed on to the
        // confirmation page.
        channelConfig = selectedChannel?.channelConfVO
        val config = selectedChannel?.channelConfVO
        config?.let {
            titleDescription = it.titleDescription
            minAmount = it.minAmount
            maxAmount = it.maxAmount
        }
    }

    private fun refreshParams(checked: Boolean?) {
        val tempCode: String? = selectedChannel?.channelConfVO?.channelCode
        channelCode = if (tempCode.isNullOrEmpty()) "" else tempCode
        // checked is null on data loads, which allows prefill from the last record; a channel
        // click passes true, which skips prefill.
        setParamsData(selectedChannel?.sendParamVOList, checked)
    }

    /**
     * Checks run in adapter order, and the first failing parameter shows its own note and stops
     * the submit. Type 3 must be a Philippine mobile number; type 4 is checked with RegexUtils.isEmail.
     */
    private fun validateAndSubmit() {
        // Copy of the adapter rows; the same list goes into the confirmation parameters.
        val params = ArrayList<ChannelSupplierParams>()
        paramAdapter?.data?.let {
            params.addAll(it)
        }
        val iterator: Iterator<ChannelSupplierParams> = params.iterator()
        while (iterator.hasNext()) {
            val params: ChannelSupplierParams = iterator.next()
            val paramType = params.paramType
            val errorMsg = params.note
            // Other parameter types skip straight to the length rule.
            when (paramType) {
                3 -> {
                    val verify = PhoneNumberHelper.isPhilippineMobile(params.value)
                    if (!verify) {
                        showToast(errorMsg)
                        return
                    }
                }
                4 -> {
                    val verifyEmail = RegexUtils.isEmail(params.value)
                    if (!verifyEmail) {
                        showToast(errorMsg)
                        return
                    }
                }
            }
            //校验输入框变长（数字类）
            val digit = params.digit
            // A digit rule of "11" requires exactly 11 characters; "10,12" accepts a length of 10
            // or 12.
            if (digit.isNullOrEmpty().not()) {
                val length = params.value.length
                if (digit.contains(",")) {
                    digitLengths.clear()
                    for (j in digit.split(",")) {
                        digitLengths.add(j.toInt())
                    }
                    if (digitLengths.size > 1) {
                        if (!digitLengths.contains(length)) {
                            showToast(errorMsg)
                            return
                        }
                    }
                } else {
                    if (length != digit.toInt()) {
                        showToast(errorMsg)
                        return
                    }
                }
            }
        }
        // Without a channel config nothing is requested and the button press does nothing further.
        channelConfig?.let { config ->
            LoadDialog.show(this)
            execute(TradeRepository.getDragonFee2(config.productId, amount, channelCode ?: ""),
                    object : LoginValidCallback<String>(this@CashOutDragonActivity) {
                        override fun onSuccess(data: String?) {
                            super.onSuccess(data)
                            data?.let {
                                // Only the first element of each formatTosepara result (amount and
                                // fee) is used for display.
                                val checkParam = ChannelDataHelper.buildCheckParams(
                                    this@CashOutDragonActivity,
                                    params,
                                    NumberHelp.formatTosepara(amount).first,
                                    NumberHelp.formatTosepara(data.toDouble()).first,
                                    productIcon.orEmpty(),
                                    productName.orEmpty()
                                )
                                // Request code 11 is the one onActivityResult checks to close this
                                // page.
                                DragonCheckInfoActivity.start(
                                    this@CashOutDragonActivity,
                                    checkParam,
                                    config,
                                    amount,
                                    11
                                )
                            }
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@CashOutDragonActivity)
                        }
                    })
        }
    }

    /**
     * Disabled while any parameter value is null or empty; otherwise enabled only for a non-zero
     * amount. With no parameters, only the amount matters.
     */
    private fun updateConfirmState() {
        for (param in paramAdapter?.data.orEmpty()) {
            if (TextUtils.isEmpty(param.value)) {
                button_confirm.isEnabled = false
                return
            }
        }
        button_confirm.isEnabled = amount != 0.0
    }

    private fun setParamsData(params: List<ChannelSupplierParams>?, checked: Boolean?) {
        val tempList = ArrayList<ChannelSupplierParams>()
        if (params?.isNotEmpty() == true) {
            tempList.addAll(params)
        }
        // Saved values apply only when checked is null or false, jsonParameter parses to a map,
        // and lastChannelCode is non-null. Keys are matched to paramName, and keys with no
        // matching parameter are ignored.
        if (checked == null || checked == false) {
            val mapParams = FastJsonUtils.fromJson(lastOutDragon?.jsonParameter, object : TypeReference<HashMap<String, String>>() {}) as HashMap<String, String>?
            mapParams?.let {
                if (Objects.nonNull(lastChannelCode)) {
                    tempList.forEach { item ->
                        mapParams.forEach { (key, value) ->
                            if (key == item.paramName) {
                                item.value = value
                            }
                        }
                    }
                }
            }
        }
        // The button state is recomputed because the new rows may have empty values.
        paramAdapter?.setNewData(tempList)
        updateConfirmState()
    }

    private fun onTransferAllClicked(v: View?) {
        // setText triggers the text watcher, which parses the two-decimal text back into amount.
        amount = UserInfo.getInstance().money
        et_amount.setText(NumberHelp.getNDec(amount, 2))
    }

    private fun onDateSelected(date: Date, v: View?) {
        // The time is written into every row whose id matches selectedParamId; each match also
        // refreshes the list and the button state.
        val time: String = QmkjTimeUtils.getTimeByDate(date)
        paramAdapter?.data?.let {
            for (item in it) {
                if (item.id == selectedParamId) {
                    item.value = time
                    paramAdapter?.notifyDataSetChanged()
                    updateConfirmState()
                }
            }
        }
    }

    private fun onChannelItemClicked(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The clicked channel's config gets localChecked 1 and every other channel gets 0, matched
        // by config id. The channel is then looked up again by its code, and its config and
        // parameters are applied.
        val item = adapter.getItem(position) as ChannelData
        for(channel in channels) {
            val sameId = item.channelConfVO.id == channel.channelConfVO.id
            channel.channelConfVO.localChecked = if (sameId) 1 else 0
            productAdapter?.notifyDataSetChanged()
        }
        supplierData?.let {
            selectedChannel = ChannelDataHelper.findChannelByCode(it, item.channelConfVO.channelCode)
        }
        applyChannelConfig()
        refreshParams(true)
    }

    private fun setChannelList(chData: ChannelSupplierData?) {
        // The list is rebuilt in place so the adapter keeps its reference to channels.
        val channelList = ChannelDataHelper.buildChannelList(chData, lastChannelCode)
        channels.clear()
        channels.addAll(channelList)
        productAdapter?.setNewData(channels)
    }

    private fun onBackClicked(v: View?) {
        finish()
    }

    private fun onAddClicked(v: View?) {
        if (configId > 0) {
            CashRecordRepository.openCashExplain(this, configId)
        }
    }

    override fun clickHide(): Boolean {
        return false
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    /**
     * Called by SupplierParamAdapter; every row whose paramName matches gets the new value.
     */
    override fun onParamChanged(paramName: String, value: String) {
        paramAdapter?.data?.let {
            for (item in it) {
                if (TextUtils.equals(item.paramName, paramName)) {
                    item.value = value
                    updateConfirmState()
                } }
        }
    }

    override fun onParamSelected(paramId: Int) {
        // The id is stored before the picker opens so the date callback knows its target row.
        selectedParamId = paramId
        timePicker?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request code 11 closes the page; any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11 -> {
                    finish()
                }
            }
        }
    }

    companion object
}
