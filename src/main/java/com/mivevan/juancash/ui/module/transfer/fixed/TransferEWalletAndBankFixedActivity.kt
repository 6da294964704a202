/*
 * Collects an amount and channel-specific parameters for a transfer to a bank card or e-wallet,
 * then hands them to a check screen. onInit reads the product and account from the intent, sets up
 * views and listeners, and calls getPageData to load the supplier's channels. Once those arrive,
 * loadLastOutDragon fetches this account's previous transfer so that its channel and parameter
 * values can be preselected. Every channel change runs applyChannelConfig and then
 * refreshChannelCode, which rebuilds the parameter rows through setupParams. The confirm button is
 * enabled only while the amount is nonzero and every shown parameter has a value.
 */
package com.mivevan.juancash.ui.module.transfer.fixed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.framework.logger.EditTextFilters
import com.mivevan.juancash.R
import com.mivevan.juancash.api.BillRepository
import com.mivevan.juancash.api.PaymentApi
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.cashout.LastOutDragon
import com.mivevan.juancash.bean.request.record.RecordConstant
import com.mivevan.juancash.bean.request.record.RecordParams
import com.mivevan.juancash.bean.trade.transfer.TransactionUserBean
import com.mivevan.juancash.bean.withdraw.supply.ChannelConfigVo
import com.mivevan.juancash.bean.withdraw.supply.ChannelData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierParams
import com.mivevan.juancash.bean.withdraw.supply.ProductInfoVO
import com.mivevan.juancash.ui.base.activity.InputAmountBaseActivity
import com.mivevan.juancash.ui.module.cashout.dragonp.ChannelDataHelper
import com.mivevan.juancash.ui.module.cashout.dragonp.SupplierParamAdapter
import com.mivevan.juancash.ui.module.contact.TransferRecordActivity
import com.mivevan.juancash.ui.module.transfer.check.TransferCheckInfoActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SoftKeyboardUtil
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import kotlinx.android.synthetic.main.activity_withdraw_bank_fixed.*

/**
 * 转账到银行卡或e钱包
 */
class TransferEWalletAndBankFixedActivity : InputAmountBaseActivity() {

    // Its rows are what submitTransfer sends and what updateConfirmButton checks. Values the user
    // types are stored on the row objects themselves.
    private var adapter: SupplierParamAdapter? = null

    /**
     * 全量渠道信息
     */
    var channelSupplierData: ChannelSupplierData? = null
    // Taken from the supplier response; it supplies bankName and icon.
    var productInfo: ProductInfoVO? = null

    /**
     * 当前选中渠道信息
     */
    var channelData: ChannelData? = null
    // Set only by applyChannelConfig. While it is null, submitTransfer does nothing.
    private var channelConfig: ChannelConfigVo? = null
    // The previous transfer record; its jsonParameter prefills the matching parameter rows in
    // setupParams.
    var lastOutDragon: LastOutDragon? = null

    // name/pdName
    var bankName: String? = null
    // icon
    var icon: String? = null
    // productId
    var productId: Long = 0
    // 判断是转账到银行卡还是e钱包
    private var from: Int = 0
    // 缓存用户上次选中渠道
    var dragonChannelCode: String? = null
    // 当前用户所选渠道
    var channelCode: String = ""
        // Written only by refreshChannelCode, which uses "" when the selected channel has no code.
        private set
    // 最小最大
    var minAmount: Int? = null
    // A null bound skips that side of the range check in the confirm click handler.
    var maxAmount: Int? = null
    // 转账描述
    var titleDescription: String = ""
    // 转账备注
    var remark: String? = null

    // Comes from the intent bean and is sent to both the record screen and the last-transfer
    // lookup.
    var accountNumber: String = ""
    // initListener switches this to TRANSFER_ECASH when from is 33. submitTransfer passes it on to
    // the check screen.
    var transferType: String = "TRANSFER_BANK"
        private set
    // Kept in sync with the amount field. It is 0.0 while the field is blank or ends with ".", and
    // it is also set by the transfer-all and clear buttons.
    var amount = 0.00

    override fun inputFields(): MutableList<EditText> {
        val list = mutableListOf<EditText>()
        list.add(findViewById(R.id.et_amount))
        return list
    }

    override fun getKeyboardContainer(): ViewGroup {
        return findViewById(R.id.keyboardParent)
    }

    override fun clickHide(): Boolean {
        return false
    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    // submitTransfer opens the check screen with request code 11, so a successful result there
    // closes this screen as well.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            finish()
        }
    }

    // Asks the server for the fee for this product, amount and channelCode. On success it opens
    // the check screen with the parameter rows and with the amount and fee formatted by
    // NumberHelp.
    private fun submitTransfer() {
        //转账提交到转账检查页面
        val list = arrayListOf<ChannelSupplierParams>()
        adapter?.data?.let {
            list.addAll(it)
        }
        channelConfig?.let { config ->
            LoadDialog.show(this)
            execute(TradeRepository.getDragonFee2(config.productId, amount, channelCode), object : LoginValidCallback<String>(this@TransferEWalletAndBankFixedActivity){
                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@TransferEWalletAndBankFixedActivity)
                }
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    // If the fee result is null, the check screen is not opened; only the loading
                    // dialog is dismissed.
                    data?.let {
                        TransferCheckInfoActivity.start(this@TransferEWalletAndBankFixedActivity, ChannelDataHelper.buildCheckParams(this@TransferEWalletAndBankFixedActivity,list,NumberHelp.formatTosepara(amount).first,
                            NumberHelp.formatTosepara(data.toDouble()).first
                            ,icon ?: "",bankName ?: "",remark),config,transferType,amount,11)
                    }
                }
            })
        }
    }

    // A null or empty channel code becomes "". A null or false needClearParams lets setupParams
    // prefill values from the last transfer.
    private fun refreshChannelCode(needClearParams: Boolean? = null) {
        channelCode = channelData?.channelConfVO?.channelCode.let {
            if (it.isNullOrEmpty()) {
                ""
            } else {
                it
            }
        }
        setupParams(channelData?.sendParamVOList, needClearParams)
    }

    /**
     * 动态填写参数
     * 不展示attribute为3的参数
     */
    private fun setupParams(list: MutableList<ChannelSupplierParams>?, needClearParams: Boolean?) {
        // Rows with attribute 3 are dropped. Values are then copied from the last transfer only if
        // needClearParams is not true, the saved JSON parses and dragonChannelCode is non-null.
        // For example, saved {"accountName":"A"} sets the value of the row whose paramName is
        // accountName to "A". Rows with no matching key keep their current value.
        val finalList = mutableListOf<ChannelSupplierParams>()
        if (list != null && list.isNotEmpty()) {
            finalList.addAll(list.filter {
                it.attribute != 3
            })
        }
        if (needClearParams == null || !needClearParams) {
            FastJsonUtils.fromJson<HashMap<String, String>>(lastOutDragon?.jsonParameter,
                MapTypeReference())?.let { it1 ->
                if (dragonChannelCode == null) return@let
                // Every shown row takes the value of any saved key that equals its paramName.
                finalList.forEach { dragon ->
                    it1.filter {
                        it.key == dragon.paramName
                    }.forEach { used ->
                        dragon.value = used.value
                    }
                }
            }
        }
        // The rows are replaced first and the button is rechecked afterwards, because prefilling
        // may have filled or changed values.
        adapter?.setNewData(finalList)
        updateConfirmButton()
    }

    // If channelData or its config is null, channelConfig becomes null, but titleDescription and
    // the amount bounds keep their previous values.
    private fun applyChannelConfig() {
        channelConfig = channelData?.channelConfVO
        channelData?.channelConfVO?.let {
            titleDescription = it.titleDescription
            minAmount = it.minAmount
            maxAmount = it.maxAmount
        }
    }

    /**
     * 公用getPageData方法 当前页面渠道的明细信息请求逻辑
     */
    private fun getPageData() {
        // If ChannelDataHelper already returns a supplier for productId, the form is filled from
        // it right away. The request below then replaces it.
        ChannelDataHelper.findSupplierById(productId)?.let {
            channelData = ChannelDataHelper.findChannelByCode(it, dragonChannelCode)
            applyChannelConfig()

            refreshChannelCode()
        }

        LoadDialog.show(this)
        execute(
            BillRepository.getChannelSupplierById2(productId),
            object : LoginValidCallback<ChannelSupplierData>(this@TransferEWalletAndBankFixedActivity) {
                override fun onSuccess(data: ChannelSupplierData?) {
                    super.onSuccess(data)
                    data?.let {
                        channelSupplierData = it
                        productInfo = it.productInfoVO
                        bankName = productInfo?.pdName
                        // A missing icon becomes "", so both the image load and the check screen
                        // get a non-null value.
                        icon = productInfo?.icon ?: ""
                        LoadManager.getInstance().loadAutoCancel2(
                            this@TransferEWalletAndBankFixedActivity,
                            this@TransferEWalletAndBankFixedActivity.iv_bank_icon,
                            icon,
                            ImageLoader.DisplayOption(R.mipmap.common_head, R.mipmap.common_head)
                        )
                        tv_bank_name.text = bankName
                        channelSupplierData?.let {
                            // At this point dragonChannelCode holds whatever was set before, which
                            // is null on the first load. loadLastOutDragon then reselects the
                            // channel.
                            channelData = ChannelDataHelper.findChannelByCode(it, dragonChannelCode)
                            applyChannelConfig()
                            refreshChannelCode()
                        }
                        // Run only after the supplier data is stored, so that its callback can
                        // choose a channel from channelSupplierData.
                        loadLastOutDragon()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@TransferEWalletAndBankFixedActivity)
                }
            })
    }

    private fun initListener() {
        // Tapping the scroll area hides both the custom keyboard and the system soft keyboard.
        scroll_container.setTapListener {
            kingKeyboard.hide()
            SoftKeyboardUtil.hideSoftKeyboard(this)
        }
        title_bar.setAddVisibility(View.VISIBLE)
        title_bar.setAddListener {
            // The record screen is filtered by transfer type, product and account.
            val params = RecordParams()
            params.transferType = computeTransferType()
            params.productId = "$productId"
            params.accountNumber = "$accountNumber"
            TransferRecordActivity.start(this,params)
        }
        // 22 means bank and 33 means e-wallet. Any other value keeps the bank transfer type and
        // the layout's default title.
        if (from == 22) {
            title_bar.setTitle(getString(R.string.wallt_transfer_bank))
        } else if (from == 33) {
            title_bar.setTitle(getString(R.string.wallt_transfer_emoney))
            transferType = "TRANSFER_ECASH"
        }
        title_bar.setBackListener{ finish() }
        button_confirm.clickWithTrigger {
            // The same tip is shown for either bound. For example, with minAmount 100 an amount of
            // 50 shows it, and with maxAmount 50000 an amount of 60000 shows it too.
            val toast = ChannelDataHelper.getAmountTip(this, amount, minAmount, maxAmount)
            if (minAmount != null && amount < minAmount ?: 0) {
                showToast(toast)
                return@clickWithTrigger
            }
            if (maxAmount != null && amount > maxAmount ?: 0) {
                showToast(toast)
                return@clickWithTrigger
            }
            submitTransfer()
        }
        transfer_all.setOnClickListener {
            // The full balance is written to the field with two decimals, and the amount watcher
            // then parses it back into amount.
            amount = UserInfo.getInstance().money
            et_amount.setText(NumberHelp.getNDec(amount, 2))
        }
        et_remark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    remark = s.toString()
                }
                // Keeps remark null rather than stale when the editable is absent.
                if (s == null) {
                    remark = null
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        clear_btn.setOnClickListener {
            // amount is reset explicitly alongside the text, so it is 0.0 even before the watcher
            // runs.
            et_amount.setText("")
            amount = 0.00
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // The layout is set before super.onInit so that the findViewById lookups in
        // inputFields and getKeyboardContainer find their views if the base class calls them
        // there.
        setContentView(R.layout.activity_withdraw_bank_fixed)
        super.onInit(savedInstanceState)
        // Selects the title and transfer type in initListener, and the record type in
        // computeTransferType.
        from = intent.getIntExtra("key_from", 0)
        val bean = intent.getParcelableExtra<TransactionUserBean>(KEY_PRODUCT_ID)
        bean?.let {
            // An empty productId is treated as "0", which triggers the no-productId toast below.
            productId = (if (it.productId.isEmpty()) "0" else it.productId).toLong()
            accountNumber = it.accountNumber
        }
        if (productId == 0L) {
            Toast.makeText(this, "no productId", Toast.LENGTH_SHORT).show()
            finish()
        }
        // Views and listeners are set up before getPageData, because its callbacks write to the
        // adapter and the views.
        initView()
        initListener()
        getPageData()
    }

    private fun initView() {
        // Typed values are kept on the params themselves; each change only rechecks the button.
        adapter = SupplierParamAdapter(object : SupplierParamAdapter.ParamListener {
            override fun onParamSelected(pos: Int) {}
            // Each edit only rechecks the button; the row already holds the new value.
            override fun onParamChanged(paramName: String, value: String) = updateConfirmButton()
        })
        rv_params.layoutManager = LinearLayoutManager(this)
        rv_params.adapter = adapter
        // Shows the balance with two decimals after the hint text.
        balance.text = getString(R.string.hint_balance) + NumberHelp.getNDec(
            UserInfo.getInstance().money,
            2
        )
        EditTextFilters.setDecimalFilter(et_amount, 2)
        et_amount.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    amount = if (it.isBlank() || it.toString().endsWith(".")) {
                        0.00
                    } else {
                        it.toString().toDouble()
                    }
                }
                updateConfirmButton()
                // The clear button is visible only while the field has text.
                tv_subscript.setContent(s?.toString() ?: "")
                // 显示或者隐藏清空按钮
                clear_btn.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    companion object {

        /**
         * Despite its name, this extra carries the whole TransactionUserBean, not just the ID.
         */
        val KEY_PRODUCT_ID = "productId"

        /**
         * from should be 22 for a bank transfer or 33 for an e-wallet transfer; these are the
         * values initListener and computeTransferType check.
         */
        fun start(context: Context, from: Int, bean: TransactionUserBean) {
            val intent = Intent(context, TransferEWalletAndBankFixedActivity::class.java)
            intent.putExtra(KEY_PRODUCT_ID, bean)
            intent.putExtra("key_from", from)
            context.startActivity(intent)
        }
    }

    private fun computeTransferType(): String {
        // Every value other than 33 maps to the bank type.
        return if (from == 33) RecordConstant.TYPE_ECASH else RecordConstant.TYPE_BANK
    }

    /**
     * 填写的数值或者金额发生变化时会触发，按钮的可点击机制
     */
    private fun updateConfirmButton() {
        // The button is enabled only if no row value is empty and the amount is nonzero. For
        // example, amount 10.0 with rows ["x", ""] stays disabled. With no rows at all, only the
        // amount decides.
        var result = true
        adapter?.data?.let { it ->
            for (params in it) {
                if (TextUtils.isEmpty(params.value)) {
                    result = false
                    break
                }
            }
        }

        val allPass = (amount != 0.00) && result
        button_confirm.isEnabled = allPass
    }

    private fun loadLastOutDragon() {
        LoadDialog.show(this)
        execute(PaymentApi.getLastOutDragon(
            accountNumber,productId.toString()), object : LoginValidCallback<LastOutDragon>(this@TransferEWalletAndBankFixedActivity) {
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@TransferEWalletAndBankFixedActivity)
            }

            override fun onSuccess(data: LastOutDragon?) {
                super.onSuccess(data)
                // Replaces any earlier record, so setupParams prefills from the newest one.
                lastOutDragon = data
                // A null result clears the cached channel code, so findChannelByCode runs without a
                // saved code.
                dragonChannelCode = lastOutDragon?.channelCode
                // The channel is reselected only once supplier data exists. applyChannelConfig and
                // refreshChannelCode then rebuild the rows either way.
                channelSupplierData?.let {
                    channelData = ChannelDataHelper.findChannelByCode(it, dragonChannelCode)
                }
                applyChannelConfig()
                refreshChannelCode()
            }
        })
    }
}
