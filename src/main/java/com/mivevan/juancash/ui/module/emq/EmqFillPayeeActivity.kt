/*
 * A form screen that gathers the remittance parameters for either a payee (fromPayee true) or a
 * remitter (false) and sends them to the server. initFromIntent reads the mode, config, existing
 * payee or remitter map and phone prefix. loadParameters then fills the list from stored
 * parameterShow data or from TradeRepository. Rows are edited inline through onValueChanged, or
 * through picker screens whose results onActivityResult writes back into the row at
 * clickedItemPosition and into requestParams. onNextClicked checks that every row has a value.
 * fillRequestParams then flattens parameterList into requestParams, which is posted, and the
 * server's reply is returned to the caller as the activity result.
 */
package com.mivevan.juancash.ui.module.emq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.TypeReference
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.emq.EmqBankBean
import com.mivevan.juancash.bean.emq.payee.Payee
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.emq.field.RemittanceParameterAdapter
import com.mivevan.juancash.ui.module.emq.select.SimpleSelectActivity
import com.mivevan.juancash.ui.module.emq.select.country.abbr.SelectCountryAbbrActivity
import com.mivevan.juancash.ui.module.emqb2b.EmqFillInfoCaseActivity
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.TimeSelect
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.time.QmkjTimeUtils
import java.util.Date
import java.util.HashMap
import java.util.Locale

class EmqFillPayeeActivity : RequestActivity(), RemittanceParameterAdapter.ParameterValueListener {
    /**
     * Built in initViews and only shown for SELECT_DATE rows; it stays null until initViews has
     * run.
     */
    var timePicker: TimePickerView? = null
    /**
     * Index of the row whose value area was tapped last. Picker results arriving later in
     * onActivityResult or onDateSelected are written into this row, so it must be set before any
     * picker is launched.
     */
    var clickedItemPosition = 0
    var pendingItemPosition = 0

    /**
     * Key of the last tapped row. onActivityResult falls back to it when a picker result carries
     * no key or a blank key.
     */
    var currentParameter: String = ""

    /**
     * Comes from the payee's id or the remitter map's "id". When non-null it is sent as
     * requestParams["id"] on submit.
     */
    private var payeeId: Long? = null

    private var payee: Payee? = Payee()
    /**
     * Remitter map passed in for remitter mode. It seeds the parameter list, and a picked date of
     * birth is written back into it.
     */
    private var remitterInfo: HashMap<String, Any> = HashMap()
    /**
     * Request body built up over the screen's lifetime: the payee's branch, picker results and, on
     * submit, every row. Earlier entries stay unless a later step writes the same key.
     */
    private var requestParams: HashMap<String, Any?> = HashMap()

    private var remittanceConfig: RemittanceConfigVO? = RemittanceConfigVO()

    private val destinationType = "destination"
    private val sourceType = "source"

    /**
     * "+63" is only the starting value. initFromIntent may replace it from the config, the payee
     * or the remitter map, then forces a leading "+". The adapter receives it when it is
     * constructed.
     */
    private var mobilePrefix = "+63"

    private val parameterList = mutableListOf<ParameterFillInfo>()

    lateinit var adapter: RemittanceParameterAdapter
    var fromPayee = false

    private var moneyAmount = 0.00

    /**
     * The order matters. initFromIntent uses findViewById, so it must follow setContentView, and
     * it settles mobilePrefix before the adapter captures it. The adapter must exist before
     * initViews attaches it and initListener registers its click listener. loadParameters comes
     * last because it fills the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emq_activity_fill_payee)

        initFromIntent()
        adapter = RemittanceParameterAdapter(this, mobilePrefix)
        initViews()
        initListener()
        loadParameters()
    }

    /**
     * The 7.25 is overwritten in initFromIntent. If the extra is absent the value becomes 0.0, not
     * 7.25.
     */
    private var emqRate: Double = 7.25

    /**
     * mobilePrefix is taken in order of increasing priority from the config's default, the payee's
     * non-empty prefix, and in remitter mode the map's prefix. Example: config "63" with no payee
     * prefix gives "+63", and an empty config prefix with nothing else gives "+".
     */
    private fun initFromIntent() {
        emqRate = intent?.getDoubleExtra("KEY_EMQ_RATE", 0.0) ?: 0.0
        moneyAmount = intent?.getDoubleExtra("key_money_amount", 0.00) ?: 0.00
        fromPayee = intent?.getBooleanExtra(fromPayeeKey, false) ?: false
        val configBean: RemittanceConfigVO? = intent?.getParcelableExtra("KEY_BEAN_EMQ_REMIT_CONFIG")
        if (configBean != null) {
            remittanceConfig = intent?.getParcelableExtra("KEY_BEAN_EMQ_REMIT_CONFIG")
            mobilePrefix = remittanceConfig?.defaultMobilePrefix ?: ""
        }
        // This branch runs whenever a payee extra exists, whatever the mode. Copying the payee's
        // branch into requestParams means it is sent even if the bank is never picked again.
        if (intent?.getParcelableExtra<Payee>(PAYEE_INFO_KEY) != null) {
            payee = intent?.getParcelableExtra(PAYEE_INFO_KEY)
            val bank = payee?.branch
            if (bank != null) {
                requestParams["branch"] = bank
            }
            if (!payee?.mobile_number_prifix.isNullOrEmpty()) {
                mobilePrefix = payee?.mobile_number_prifix ?: ""
            }
            // A payee without an id yields 0, so "id" is still sent as 0.
            payeeId = payee?.id ?: 0L
        }
        if (!fromPayee) {
            findViewById<TextView>(R.id.tv_sample_subject).text = getString(R.string.fill_in_info_recipient_sample_subject)
            findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.fill_in_info_fill_recipient_title))

            if (intent?.getSerializableExtra(REMITTER_INFO_KEY) != null) {
                remitterInfo = intent?.getSerializableExtra(REMITTER_INFO_KEY) as HashMap<String, Any>
                if (remitterInfo["mobile_number_prifix"] != null) {
                    mobilePrefix = remitterInfo["mobile_number_prifix"].toString()
                }
                // Expects an "id" entry whose string form parses as a Long, such as 42. Any other
                // form makes toLong throw NumberFormatException.
                payeeId = remitterInfo["id"].toString().toLong()
            }
        }
        mobilePrefix = withPlusPrefix(mobilePrefix)
    }

    /**
     * Stored parameters win over a server fetch; an empty parsed list counts as absent. The fetch
     * uses the config id (0 without a config) and "destination" for payees or "source" for
     * remitters. A null task from getEmqParameter leaves the list empty.
     */
    private fun loadParameters() {
        val parameterShow = if (fromPayee) payee?.parameterShow else {
            val _parameters = EmqParamHelper.instance.parseParameterShow(remitterInfo)
            if (!_parameters.isNullOrEmpty()) _parameters else null
        }
        val paramType = if (fromPayee) destinationType else sourceType

        if (!parameterShow.isNullOrEmpty()) {
            setParameters(parameterShow)
        } else {
            TradeRepository.instance.getEmqParameter(remittanceConfig?.id ?: 0L, paramType, true)?.let {
                fetchParameters(it)
            }
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in onComplete. A null or empty
     * response keeps whatever rows were already shown.
     */
    private fun fetchParameters(task: Task) {
        LoadDialog.show(this)
        execute(task, object : LoginValidCallback<List<ParameterFillInfo>>(this@EmqFillPayeeActivity) {
            override fun onSuccess(bean: List<ParameterFillInfo>?) {
                super.onSuccess(bean)
                bean?.let {
                    if (it.isNotEmpty()) {
                        setParameters(it)
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@EmqFillPayeeActivity)
            }
        })
    }

    private fun onNextClicked(v: View?) {
        // Rapid repeat taps are dropped so a single submit is not sent twice.
        if (DoubleUtils.isFastDoubleClick()) return
        // the last item without a value is reported
        var invalidBean: ParameterFillInfo? = null
        for (item in adapter.data) {
            if (item.parameterValue.isNullOrEmpty()) {
                invalidBean = item
            }
        }
        if (invalidBean != null) {
            ToastUtils.makeText(invalidBean.parameterTips)
            return
        }
        // Only once every row has a value does the flow reach a submit call, chosen by the mode
        // flag.
        if (fromPayee) {
            submitPayee()
        } else {
            submitRecipient()
        }
    }

    private fun onBackClicked(v: View?) {
        finish()
    }

    private fun onDescClicked(v: View?) {
        openCaseInfo()
    }

    private fun onRightIconClicked(v: View?) {
        openCaseInfo()
    }

    /**
     * Only the value area of a row records clickedItemPosition and currentParameter, and it does
     * so before opening any picker. The "choose from usual" control opens a picker only in
     * remitter mode.
     */
    private fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.tv_select_method -> { //choose from usual
                pendingItemPosition = position
                if (!fromPayee) {
                    PickUsualActivity.start(this@EmqFillPayeeActivity, null, REQUEST_PICK_USUAL)
                }
            }
            R.id.rl_layout_value -> {
                val parameter: ParameterFillInfo? = this.adapter.getItem(position)
                if (parameter != null) {
                    val parameterTypes = RemittanceParameterAdapter.ParameterTypes
                    // Types are upper-cased with the default locale before being compared with the
                    // ParameterTypes constants. PHONE rows do nothing here because they are edited
                    // inline.
                    val parameterType = parameter.parameterType.uppercase(Locale.getDefault())

                    clickedItemPosition = position
                    currentParameter = parameter.parameter
                    when (parameterType) {
                        parameterTypes.SELECT_COUNTRY -> {
                            val options = arrayListOf<SelectSouceBean>()

                            // If selectValue is empty or not a JSON list, the country screen is
                            // opened with no options.
                            val list: List<SelectSouceBean>? = FastJsonUtils.fromJson(
                                    parameter.selectValue, object : TypeReference<List<SelectSouceBean>>(){})

                            if (!list.isNullOrEmpty()) {
                                options.addAll(list)
                            }
                            // "nationality" maps to 17, "id_country" to 16 and any other key to
                            // 15. onActivityResult treats all three the same way, since the key
                            // travels in currentParameter or the result.
                            val requestCode = when (currentParameter) {
                                "nationality" -> REQUEST_NATIONALITY
                                "id_country" -> REQUEST_ID_COUNTRY
                                else -> REQUEST_COUNTRY
                            }
                            SelectCountryAbbrActivity.start(this, options, requestCode)
                        }
                        parameterTypes.SELECT_BANK -> SimpleSelectActivity.startForResult(this, REQUEST_BANK, SimpleSelectActivity.MODE_BRANCH, currentParameter, null)
                        parameterTypes.SELECT_DATE -> timePicker?.show()
                        parameterTypes.PHONE -> {}
                        parameterTypes.SELECT_OTHER -> SimpleSelectActivity.startForResult(this, REQUEST_BRANCH, SimpleSelectActivity.MODE_SIMPLE, currentParameter, parameter.selectValue)
                    }
                }
            }
        }
    }

    private fun initViews() {

        if (!fromPayee) {
            findViewById<TextView>(R.id.tv_sample_subject).text = getString(R.string.fill_in_info_recipient_sample_subject)
        }

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@EmqFillPayeeActivity)
            adapter = this@EmqFillPayeeActivity.adapter
        }

        // The picker's callback routes each chosen date to onDateSelected.
        timePicker = TimeSelect.selectTime(this) { date, v ->
            onDateSelected(date, v)
        }
    }

    /**
     * The formatted date goes under date_of_birth in the remitter map or the payee, whichever date
     * row was tapped, and is then shown in the clicked row.
     */
    private fun onDateSelected(date: Date, v: View) {
        val time = QmkjTimeUtils.getTimeByDate(date)
        if (!fromPayee) {
            remitterInfo["date_of_birth"] = time
        } else {
            payee?.date_of_birth = time
        }
        updateItemValue(time)
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn).setOnClickListener { v: View -> onNextClicked(v) }
        findViewById<TitleBar>(R.id.title_bar).setBackListener { v: View -> onBackClicked(v) }

        findViewById<TextView>(R.id.tv_sample_desc).setOnClickListener { v: View -> onDescClicked(v) }
        findViewById<ImageView>(R.id.iv_sample_right).setOnClickListener { v: View -> onRightIconClicked(v) }

        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            onItemChildClicked(adapter, view, position)
        }
    }

    private fun openCaseInfo() {
        // The case screen always gets "individual", plus "destination" or "source" by mode.
        EmqFillInfoCaseActivity.launch(this, remittanceConfig?.country, "individual", remittanceConfig?.remittanceType, if (fromPayee) destinationType else sourceType)
    }


    /**
     * The same parameterList instance is refilled rather than replaced, so onValueChanged and
     * fillRequestParams always see the current rows.
     */
    private fun setParameters(parameters: List<ParameterFillInfo>) {
        parameterList.clear()
        parameterList.addAll(parameters)

        adapter.showParameters(parameterList)
    }

    /**
     * Each row is written to requestParams under its own key. A value starting with "{" is parsed
     * back into a SelectSouceBean, the form that pickers store. For mobile_number the prefix is
     * added under mobile_number_prifix. A value that starts with SPACE, such as
     * SPACE+"+63"+SPACE+"9171234567", is split and only the last piece "9171234567" is sent. A
     * mobile value starting with "{" takes the first branch, so no prefix is added.
     */
    private fun fillRequestParams() {
        parameterList.forEach {
            var value: Any? = it.parameterValue
            if (it.parameterValue.startsWith("{")) {
                value = FastJsonUtils.fromJson(it.parameterValue, ParameterOptionTypeReference())
            } else if (it.parameter == "mobile_number") {
                requestParams["mobile_number_prifix"] = mobilePrefix
                if (it.parameterValue.startsWith(RemittanceParameterAdapter.SPACE)) {
                    val mobileVals = it.parameterValue.split(RemittanceParameterAdapter.SPACE)
                    requestParams[it.parameter] = mobileVals.last()
                    return@forEach
                }
            }

            requestParams[it.parameter] = value
        }
    }

    /**
     * "id" is set before the rows, so a row keyed "id" overrides it. type and country are set
     * after the rows and win over rows with those keys. A null reply leaves the screen open.
     */
    private fun submitPayee() {
        payeeId?.let { requestParams["id"] = it }
        fillRequestParams()

        requestParams["type"] = remittanceConfig?.remittanceType ?: 0
        requestParams["country"] = remittanceConfig?.country ?: ""

        execute(TradeRepository.instance.updatePayeeInfo2(requestParams as HashMap<String, Any>), object : LoginValidCallback<Payee>(this@EmqFillPayeeActivity) {
            override fun onSuccess(bean: Payee?) {
                super.onSuccess(bean)
                val data = Intent()
                bean?.let {
                    data.putExtra(PAYEE_INFO_KEY, it)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * Unlike submitPayee, "id" is set after the rows and overrides any "id" row. Type and country
     * go under recipientType and recipientCountry. The server's map is returned under
     * REMITTER_INFO_KEY, and a null reply keeps the screen open.
     */
    private fun submitRecipient() {
        fillRequestParams()

        payeeId?.let { requestParams["id"] = it }
        requestParams["recipientType"] = remittanceConfig?.remittanceType ?: 0
        requestParams["recipientCountry"] = remittanceConfig?.country ?: ""

        execute(TradeRepository.instance.addRemitter2(requestParams as HashMap<String, Any>), object : LoginValidCallback<HashMap<String, Any?>>(this@EmqFillPayeeActivity) {
            override fun onSuccess(parameters: HashMap<String, Any?>?) {
                super.onSuccess(parameters)
                val data = Intent()
                parameters?.let {
                    data.putExtra(REMITTER_INFO_KEY, it)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    /**
     * Writes into the row at clickedItemPosition. With a bank, the bank's JSON becomes the value,
     * and the branch's JSON goes to extrasValue only when a branch came back, so an older
     * extrasValue otherwise remains. Without a bank, the option's JSON is stored. The stored JSON
     * starts with "{", so fillRequestParams later parses it again under the row's key.
     */
    private fun updateBankItem(parameter: String?, option: SelectSouceBean?, bank: EmqBankBean?, branch: EmqBankBean?) {
        val item = adapter.getItem(clickedItemPosition)
        when {
            bank != null -> {
                if (item != null) {
                    item.parameterValue = FastJsonUtils.toJSONString(bank)
                    if (branch != null) {
                        item.extrasValue = FastJsonUtils.toJSONString(branch)
                    }
                }
            }
            else -> {
                if (item == null) return
                item.parameterValue = FastJsonUtils.toJSONString(option)
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Does nothing to the data if clickedItemPosition has no item, but still refreshes the list.
     */
    private fun updateItemValue(value: String?) {
        adapter.getItem(clickedItemPosition)?.let {
            it.parameterValue = value
        }
        adapter.notifyDataSetChanged()
    }

    override fun clickHide(): Boolean {
        return false
    }

    /**
     * "63" becomes "+63", "+63" is kept as is, and "" becomes "+".
     */
    fun withPlusPrefix(prefix: String): String {
        return if (prefix.startsWith("+")) prefix else "+$prefix"
    }

    /**
     * Called by the adapter when a row is edited inline. Every row sharing the key is updated, so
     * duplicate keys all get the same value.
     */
    override fun onValueChanged(parameter: String, parameterValue: String) {
        for (item in parameterList) {
            if (item.parameter == parameter) {
                item.parameterValue = parameterValue
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data are ignored, which leaves the row and
        // requestParams unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {

            when (requestCode) {
                REQUEST_ID_COUNTRY, REQUEST_NATIONALITY, REQUEST_COUNTRY, REQUEST_BRANCH -> {

                    val display = data.getStringExtra(SimpleSelectActivity.selectJsonKey)
                    val parameter = data.getStringExtra(SimpleSelectActivity.selectParamsKey)?.ifBlank { currentParameter } ?: currentParameter

                    // A JSON object result is stored as a parsed option both in requestParams and
                    // in the row. Plain text goes in directly, and a missing text is stored as ""
                    // in requestParams but as null in the row.
                    if (display?.startsWith("{") == true) {
                        val option = FastJsonUtils.fromJson(display, SelectOptionTypeReference())
                        requestParams[parameter] = option
                        updateBankItem(parameter, option, null, null)
                    } else {
                        requestParams[parameter] = display ?: ""
                        updateItemValue(display)
                    }
                }

                REQUEST_BANK -> {
                    val bankJson = data.getStringExtra(SimpleSelectActivity.selectJsonKey)
                    val branchJson = data.getStringExtra(SimpleSelectActivity.selectSubJsonKey)
                    val parameter = data.getStringExtra(SimpleSelectActivity.selectParamsKey)
                    val bank: EmqBankBean? = FastJsonUtils.fromJson(bankJson, BankTypeReference())
                    val branch: EmqBankBean? = FastJsonUtils.fromJson(branchJson, BranchTypeReference())

                    updateBankItem(parameter, null, bank, branch)

                    requestParams["bank"] = bank
                    // When no branch comes back, a branch set earlier (for example from the payee)
                    // stays in requestParams.
                    if (branch != null) {
                        requestParams["branch"] = branch
                    }
                }

                REQUEST_PICK_USUAL -> {

                }
            }
        }
    }

    companion object Navigator {
        val REMITTER_INFO_KEY = "remitter_info"
        val PAYEE_INFO_KEY = "payee_info"
        val EMQ_RECENTLY_KEY = "key_emq_recently"

        /**
         * onActivityResult dispatches on these codes, so each must stay distinct.
         */
        private const val REQUEST_PICK_USUAL = 11
        private const val REQUEST_COUNTRY = 15
        private const val REQUEST_ID_COUNTRY = 16
        private const val REQUEST_NATIONALITY = 17
        private const val REQUEST_BANK = 13
        private const val REQUEST_BRANCH = 14

        val fromPayeeKey = "KEY_FROM_PAYEE"

        /**
         * Opens the screen in remitter mode with an existing remitter map and the config. The
         * caller receives the server's map under REMITTER_INFO_KEY.
         */
        fun startForRemitter(context: EmqFillInfoActivity, remittanceConfig: RemittanceConfigVO?, requestCode: Int, remitterInfo: HashMap<String, Any?>?) {
            val intent = Intent(context, EmqFillPayeeActivity::class.java)
            intent.putExtra(REMITTER_INFO_KEY, remitterInfo)
            intent.putExtra(fromPayeeKey, false)
            intent.putExtra("KEY_BEAN_EMQ_REMIT_CONFIG", remittanceConfig)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Opens the screen in payee mode. The caller receives the saved Payee under
         * PAYEE_INFO_KEY.
         */
        fun startForPayee(context: EmqFillInfoActivity, remittanceConfig: RemittanceConfigVO?, requestCode: Int, payeeInfo: Payee?) {

            val intent = Intent(context, EmqFillPayeeActivity::class.java)
            intent.putExtra(PAYEE_INFO_KEY, payeeInfo)
            intent.putExtra("KEY_BEAN_EMQ_REMIT_CONFIG", remittanceConfig)
            intent.putExtra(fromPayeeKey, true)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
