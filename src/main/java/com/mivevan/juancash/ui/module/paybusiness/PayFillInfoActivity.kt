/*
 * Shows a bill-payment form for one supplier and takes it through to the pay dialog. The supplier
 * comes from saved state, an intent Parcelable, a stored record keyed by a page-config id, or a
 * server fetch by an intent id, and its parameter list is copied into supplyParams, the list that
 * SupplyParamsAdapter renders and edits. Coupon thresholds and account groups load in the
 * background and update the coupon tip and the group row. On pay, the amount and the required
 * parameters are checked, an order request is built and posted, and the server reply opens
 * OpenPayDialogFragment, whose code 0 result finishes the page with RESULT_OK.
 */
package com.mivevan.juancash.ui.module.paybusiness

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.android.framework.logger.NetUtils2
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.luck.picture.lib.tools.DoubleUtils
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.bean.charge.SupplyParams
import com.mivevan.juancash.bean.coupon.SelectCouponBean
import com.mivevan.juancash.bean.payV3.CreateBillOrderReqNew
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback
import com.mivevan.juancash.ui.module.businesspay.coupon.ChooseCouponActivity
import com.mivevan.juancash.ui.module.businesspay.pay.dialog.OpenPayDialogFragment
import com.mivevan.juancash.ui.module.paybusiness.group.SelectGroupActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.NetErrorTipsLayout
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.common.ActivityHelp
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.filter.MoneyValueFilter
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp
import com.mivevan.juancash.util.net.FullCallback
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * The supplier is the source for the form: its param list is copied into supplyParams, and the
 * typed amount, coupon and selected group are combined with it only when the order is built.
 */
class PayFillInfoActivity : RequestActivity() {
    private var supplier: SupplierBean? = null
    /**
     * Taken from supplier.serviceFeeForApi in bindSupplierView and added to the typed amount
     * wherever a total is shown, sent to the coupon chooser or stored in payAmount.
     */
    private var serviceFee: Double = 0.0
    /**
     * Typed amount plus serviceFee, set in onPayClick just before submitOrder; the order request
     * itself carries the raw typed text as its amount.
     */
    private var payAmount: Double = 0.0
    private var title: String? = null
    private var adapter: SupplyParamsAdapter? = null
    private var selectedCoupon: SelectCouponBean? = null
    /**
     * Minimum amounts of the user's usable BILL_PAY coupons; refreshRealMoney counts how many of
     * them the current total reaches. It stays null until loadCouponThresholds gets a non-empty
     * list.
     */
    private var couponThresholds: List<Int>? = null
    /**
     * Group returned by SelectGroupActivity; refreshGroups uses its id to reset every isGroupX
     * flag so that only the matching entry stays set.
     */
    private var selectedGroup: UserAccountGroupVo? = null

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * Backing list handed to SupplyParamsAdapter in setupToolbar. It is cleared and refilled in
     * place, so the adapter keeps working on the same instance.
     */
    private var supplyParams = ArrayList<SupplyParams>()
    /**
     * True when supplier.channelCode equals BAYAD; here it only decides whether ll_bayad_center is
     * shown.
     */
    private var isBayad:Boolean = true
    /**
     * Comma-joined paraValue strings rebuilt after recreation; fillParamValues splits them back
     * onto supplyParams by position.
     */
    private var paramValues =""
    /**
     * Groups currently shown. buildOrderRequest passes this list to GroupFinder.findSelectedGroup
     * to get the accountGroupId.
     */
    private var groupVos = ArrayList<UserAccountGroupVo>()
    /**
     * Copy of the cached group list, used to fill the group row before the server answer arrives.
     */
    private var cachedGroups = ArrayList<UserAccountGroupVo>()


    /**
     * Saved state takes priority over the intent. After recreation the supplier Parcelable is read
     * back and paramValues is rebuilt from its params so the typed values can be put back. init()
     * can still replace supplier afterwards.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_pay_fill_bayad_info)
        if(savedInstanceState != null ){
            supplier = savedInstanceState.getParcelable("bean")
            // This must run after supplier is read, because buildParamValues returns an empty
            // string while supplier is null.
            paramValues=buildParamValues()
        }else{
            supplier = intent?.getParcelableExtra(EXTRA_KEY_SUPPLY_PARAMS)
        }
        init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("bean",supplier)
    }

    //先根据引导页给的id请求后端获取supplier
    private fun init() {
        // setupToolbar has to run first: it creates the adapter and attaches it to the
        // RecyclerView, and the later bind calls only touch the adapter when it exists.
        setupToolbar()
        // There are three start paths: a page config carrying an id, a positive intent id that
        // must be fetched, or a supplier already passed in through the intent or saved state.
        if (configPages != null){
            val id = ActivityHelp.getValuesByPageParams(configPages,"id")
            // A locally saved record for this id is shown at once, and loadSupplierFromConfig then
            // refreshes it from the server. When no record is stored, the content stays hidden
            // until the fetch finishes.
            supplier = ChargeSupplierHelp.getSingleSupplyBean(id)
            if (supplier != null){
                bindListeners()
                bindSupplierView()
                showContent()
            }else{
                findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
            }
            loadSupplierFromConfig()
        }else{
            // A positive id means the supplier must be fetched, and the form stays hidden in the
            // meantime. With id 0 the supplier is bound directly. Only this branch loads the
            // cached group names; the fetch paths get their coupons and groups from loadSupplier.
            val id = intent?.getLongExtra(EXTRA_KEY_ID,0) ?: 0
            if (id > 0){
                findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
                loadSupplier(false,id)
            }else{
                bindListeners()
                bindSupplierView()
                showContent()
                loadCouponThresholds()
                loadCachedGroups()
            }
        }
        // The confirm bar follows the window listener: it is hidden on onHide and shown again on
        // onShow.
        setWindowListener(object : AndroidWorkaround.WindowListener{
            override fun onShow() {
                findViewById<View>(R.id.layout_confirm).visibility = View.VISIBLE
            }

            override fun onHide() {
                findViewById<View>(R.id.layout_confirm).visibility = View.GONE
            }
        })
        findViewById<TextView>(R.id.bt_pay).isEnabled = true
    }

    /**
     * Shows the cached group names first when there are any, then always asks the server, whose
     * non-empty answer replaces them.
     */
    private fun loadCachedGroups() {
        val list = CachesHelp.getGroupNameListCache()
        if (list != null && list.size > 0){
            cachedGroups.clear()
            cachedGroups.addAll(list)
            useCachedGroups()
        }
        loadGroupsFromServer()
    }

    private fun loadGroupsFromServer() {
        // On success the first group is flagged as the default and the list is written to the
        // cache before any group id from the intent is applied.
        execute(TradeRepository.instance.getAccountGroupList2(), object : LoginValidCallback<List<UserAccountGroupVo>>(this@PayFillInfoActivity) {
            override fun onSuccess(t: List<UserAccountGroupVo>?) {
                super.onSuccess(t)
                if (t != null && t.size > 0){
                    t[0].isGroupX=true
                    CachesHelp.setGroupNameListCache(t)
                    val groupId = intent?.getLongExtra(EXTRA_KEY_GROUP_ID,0)
                    // A group id from the intent overrides the default. With ids [5, 7, 9] and
                    // intent id 7, group 5 is cleared, 7 is set and the loop stops, so 9 keeps
                    // whatever flag it had.
                    if ((groupId ?: 0L) > 0){
                        val selectedGroupId = intent?.getLongExtra(EXTRA_KEY_GROUP_ID,0)
                        // stop at the matching group, later entries keep their flag
                        for (group in t) {
                            val id = group.id
                            if (selectedGroupId!=null && id == selectedGroupId!!){
                                group.isGroupX=true
                                break
                            }else{
                                group.isGroupX=false
                            }
                        }
                    }
                    // groupVos is refilled in place, so a param that already holds this list
                    // through its groupVos field sees the new entries.
                    groupVos.clear()
                    groupVos.addAll(t)
                    refreshGroups()
                }
            }
        })
    }

    private fun useCachedGroups(){
        groupVos.clear()
        groupVos.addAll(cachedGroups)
        refreshGroups()
    }

    /**
     * Gives every pageType 1 param that has no group list a reference to groupVos. When a group
     * has been picked, it re-flags all entries so only that id is selected, then pushes the list
     * to the adapter. An empty list returns early, so the adapter is never refreshed with one.
     */
    private fun refreshGroups(){
        if (groupVos.isEmpty()){
            return
        }
        supplyParams.forEach {
            if (it.pageType == 1){
                if (it.groupVos == null){
                    it.groupVos = groupVos
                }
                if (selectedGroup != null){
                    // Inside this inner loop `it` is the group, not the param from the outer loop.
                    groupVos.forEach {
                        if (selectedGroup != null && selectedGroup!!.id == it.id){
                            it.isGroupX = true
                        }else{
                            it.isGroupX = false
                        }
                    }
                }
            }
        }
        if (adapter == null){
            return
        }
        adapter?.refresh(groupVos)
    }

    /**
     * Requests the BILL_PAY coupon thresholds. The result is applied after a 200 ms delay through
     * a Handler created on the calling thread.
     */
    private fun loadCouponThresholds() {
        execute(TradeRepository.instance.getEffectCouponCount2("BILL_PAY"), object : LoginValidCallback<List<Int>>(this@PayFillInfoActivity) {
            override fun onSuccess(data: List<Int>?) {
                super.onSuccess(data)
                Handler().postDelayed(object : Runnable{
                    override fun run() {
                        // A null or empty list only shows the no-coupon text and leaves any
                        // earlier couponThresholds unchanged.
                        if (data != null && data.isNotEmpty()){
                            couponThresholds  = data
                            updateCouponTips(couponThresholds?.size ?: 0)
                        }else{
                            findViewById<TextView>(R.id.select_coupon_tips).text = getString(R.string.no_coupon)
                        }
                    }
                },200)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }


    /**
     * Reads the id from the page config again and fetches only when it is non-empty and numeric,
     * so a config without a usable id never starts a request.
     */
    private fun loadSupplierFromConfig() {
        val id =  ActivityHelp.getValuesByPageParams(configPages,"id")
        if (!TextUtils.isEmpty(id) && NumberHelp.isNumeric(id)) {
            val configPage = configPages
            if (configPage != null) {
                loadSupplier(false,id.toLong())
            }
        }
    }


    /**
     * Fetches the supplier and its parameters by id. On success the intent's parameter values are
     * applied, the record is stored under the id for the config path, and the form and the group
     * list are bound. The failure handlers show an error screen only while no supplier is present,
     * so a stored supplier stays visible when the refresh fails.
     */
    private fun loadSupplier(isBayad: Boolean,id:Long) {
        execute(TradeRepository.getProjectItemAndParamById(id), object : LoginValidCallback<SupplierBean>(this@PayFillInfoActivity) {
            override fun onSuccess(t: SupplierBean?) {
                super.onSuccess(t)
                if (t != null) {
                    supplier = t
                    applyParamsFromIntent(supplier)
                    ChargeSupplierHelp.saveSingleSupplyBean(id.toString(),t)
                    bindListeners()
                    bindSupplierView()
                    showContent()
                    loadGroupsFromServer()
                } else if (supplier == null) {
                    showNetError()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (supplier == null) {
                    // Without a network the no-net screen is shown, otherwise the general error
                    // screen; both offer a retry of the same fetch.
                    if (NetUtils2.isNetworkAvailable()) {
                        showNetError()
                    } else {
                        showNoNet()
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?, response: ApiResponse<SupplierBean>?) {
                super.onFailure(code, msg, response)
                if (supplier == null) {
                    showNetError()
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
        // Coupon thresholds are requested right after the fetch starts, without waiting for its
        // answer.
        loadCouponThresholds()
    }

    /**
     * Makes sure the param list holds at least one pageType 1 entry, the one that carries the
     * group list, by appending an empty one when none exists.
     */
    private fun ensurePageTypeParam(supplierBean: SupplierBean) {
        var hasGroupParam = false
        val paramList = supplierBean.param

        // For an empty list only the group entry is added. This also makes the list non-empty for
        // bindSupplierView.
        if (paramList.isEmpty()){
            val groupParam = SupplyParams()
            groupParam.pageType=1
            supplierBean.param.add(groupParam)
            return
        }

        for (bean in supplierBean.param) {
            if (bean.pageType == 1) {
                hasGroupParam = true
                break
            }
        }
        if (!hasGroupParam) {
            var groupParam = SupplyParams()
            groupParam.pageType=1
            supplierBean.param.add(groupParam)
        }
    }

    /**
     * Wires the amount field. The Next action moves focus to the et_money field of the first
     * visible parameter row, or drops focus from the amount field when the list has no rows;
     * returning true consumes the action.
     */
    private fun bindListeners(){
        findViewById<EditText>(R.id.et_amount).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (findViewById<RecyclerView>(R.id.rv_suppliers).childCount > 0) {
                        for (i in 0..findViewById<RecyclerView>(R.id.rv_suppliers).childCount - 1) {
                            if (i == 0) {//定位第一个item的Edittext，让其获取焦点，依次类推，可获取其他位置的item的。
                                val mLinearLayout = findViewById<RecyclerView>(R.id.rv_suppliers).getChildAt(i)//获取到第一个item
                                var et_money: EditText? = null
                                if (mLinearLayout != null) {
                                    et_money = mLinearLayout.findViewById(R.id.et_money) as EditText
                                }
                                et_money?.isFocusable = true//可以编辑
                                et_money?.isFocusableInTouchMode = true//可以编辑
                                et_money?.isCursorVisible = true//光标显示
                                et_money?.requestFocus()//获取焦点
                            }
                        }
                    } else {
                        findViewById<EditText>(R.id.et_amount).isFocusable = false
                        findViewById<EditText>(R.id.et_amount).isFocusableInTouchMode = false
                        findViewById<EditText>(R.id.et_amount).isCursorVisible = false
                        findViewById<EditText>(R.id.et_amount).clearFocus()
                    }
                    return true
                }
                return false
            }
        })
        // Opens the coupon chooser with the current total.
        findViewById<RelativeLayout>(R.id.rl_select_coupon).setOnClickListener(View.OnClickListener {
            openCouponChooser(it)
        })
        // Empty text is skipped, so refreshRealMoney only runs when the field has something to
        // parse.
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    refreshRealMoney()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Returns the paraValue of the params flagged isAccount == 1. Later flagged params overwrite
     * earlier ones, so the last one wins, and with none flagged the result is an empty string.
     */
    private fun getAccountNo():String{
        var accountNo = ""

        supplyParams.forEach{
            if (it.isAccount == 1){
                accountNo = it.paraValue!!
            }
        }

        return accountNo
    }

    /**
     * Copies the supplier into the form. Its params go into supplyParams with a group entry
     * guaranteed, restored values are re-applied, and the logo, name, service fee and money input
     * filter are set.
     */
    private fun bindSupplierView() {
        val data = supplier
        if (data != null) {
            isBayad = TextUtils.equals(data.channelCode,"BAYAD")

            if (isBayad){
                findViewById<LinearLayout>(R.id.ll_bayad_center).visibility = View.VISIBLE
            }

            adapter?.setRemark(supplier!!.remark ?: "")
            supplyParams.clear()

            // The divider is decided before ensurePageTypeParam runs, so it reflects whether the
            // supplier brought any params of its own.
            if(data.param.isEmpty()){
                findViewById<View>(R.id.v_divider_amount).visibility = View.GONE
            }else{
                findViewById<View>(R.id.v_divider_amount).visibility = View.VISIBLE
            }

            // After this call the list is never empty, so the branch below always copies it.
            ensurePageTypeParam(data)
            if (data.param.isNotEmpty()){
                supplyParams.addAll(data.param)

                // This must follow the copy, because fillParamValues writes into supplyParams by
                // index.
                fillParamValues()
            }
            adapter?.notifyDataSetChanged()

            LoadManager.getInstance().glideLoadPlaceRequest(this, findViewById<ImageView>(R.id.iv_supply_logo), supplier!!.logo, ImageLoader.DisplayOption(R.drawable.default_recharge, R.drawable.default_recharge))
            findViewById<TextView>(R.id.tv_supplier_name).text = supplier!!.name
            serviceFee = supplier!!.serviceFeeForApi
            // The adapter only receives the fee when it is positive.
            if (serviceFee > 0) {
                adapter?.setServiceCharge(serviceFee)
            }
            findViewById<EditText>(R.id.et_amount).filters = arrayOf<InputFilter>(MoneyValueFilter())
        }
    }

    /**
     * Values are restored only when the saved count matches the param count. For example, "A,B"
     * onto two params sets A and B, but onto three params sets nothing. A value that itself
     * contains a comma changes the count and so blocks the restore.
     */
    private fun fillParamValues() {
        if(!TextUtils.isEmpty(paramValues)){
            var pValues = paramValues.split(",")
            if(pValues.size == supplyParams.size){
                for(i in 0..supplyParams.size - 1){
                    supplyParams.get(i).paraValue = pValues.get(i)
                }
            }

        }
    }

    /**
     * KEY_PARAMS is read as a JSON array of objects such as [{"name":"x"}]. Each supplier param
     * whose paramName equals a key takes that key's string value, so a param named name gets x.
     * The array is parsed again for every param, and text that is not a JSON array makes JSONArray
     * throw.
     */
    private fun applyParamsFromIntent(bean: SupplierBean?) {
        val inputParams = intent.getStringExtra(EXTRA_KEY_PARAMS)
        if(!TextUtils.isEmpty(inputParams)){
            bean?.param?.forEach{
                val parmsArray = JSONArray(inputParams)
                for (j in 0..parmsArray.length()-1) {
                    val jsonObject = parmsArray.getJSONObject(j); // get each item
                    val iter: Iterator<String> = jsonObject.keys();
                    while (iter.hasNext()) {
                        val keyStr = iter.next()
                        // get value
                        val keyValue = jsonObject.getString(keyStr);

                        if (!TextUtils.isEmpty(it.paramName) && it.paramName == keyStr) {
                            it.paraValue = keyValue
                        }
                    }
                }

            }
        }
    }

    /**
     * The title comes from the intent's KEY_FROM extra and falls back to the page config's name.
     * This method also creates the adapter over supplyParams and binds the pay button, so it must
     * run before any bind call.
     */
    private fun setupToolbar() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener(
        {
            finishOnBack(it)
        })

        title = intent.getStringExtra(EXTRA_FROM_CHANNELS)
        if(TextUtils.isEmpty(title)){
            configPages?.let { title = it.name }
        }

        findViewById<TitleBar>(R.id.title_bar).setTitle(title)
        findViewById<RecyclerView>(R.id.rv_suppliers).layoutManager = LinearLayoutManager(this)
        adapter = SupplyParamsAdapter(this, supplyParams)
        findViewById<RecyclerView>(R.id.rv_suppliers).adapter = adapter

        findViewById<TextView>(R.id.bt_pay).setOnClickListener(View.OnClickListener {
            onPayClick(it)
        })
    }

    /**
     * Joins each param's paraValue with commas in list order, writing empty text for null. For
     * example, a, null and c give "a,,c", which splits back into three parts.
     */
    private fun buildParamValues():String{
        if (supplier == null){
            return ""
        }
        var paramValues = StringBuilder()
        supplier!!.param.let {
            if (it!=null && it.size >0){
                for (i in 0 .. it.size -1){
                    paramValues.append(it[i].paraValue ?: "")
                    if(i != it.size - 1){
                        paramValues.append(",")
                    }
                }
            }
        }

        return paramValues.toString()
    }


    private fun finishOnBack(view: View?) {
        finish()
    }


    private fun onPayClick(view: View?) {
        // Repeated taps that DoubleUtils counts as a fast double click are ignored.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if (findViewById<EditText>(R.id.et_amount).text == null || findViewById<EditText>(R.id.et_amount).text.isEmpty()) {
            showToast(getString(R.string.input_amount))
            return
        }
        // Each empty param builds a message from its note: the choose text for paramType 2, the
        // input text otherwise. Only pageType 0 params stop the payment, so the group entry
        // (pageType 1) may stay empty.
        if (supplyParams.isNotEmpty()) {
            for (param in supplyParams) {
                var v = param.paraValue
                if (v == null || v.isEmpty()) {
                    var toastText = param.note
                    var errText:String = ""
                    if(param.paramType==2){
                        errText = String.format(getString(R.string.emq_params_null_choose),toastText)
                    }else{
                        errText = String.format(getString(R.string.required_params_input), toastText)
                    }
                    if(param.pageType == 0)
                    {
                        showToast(errText )
                        return
                    }
                }
            }
        }

        // For example, a typed 100 with a fee of 15 gives a payAmount of 115.
        if (serviceFee > 0) {
            payAmount = findViewById<EditText>(R.id.et_amount).text.toString().toDouble() + serviceFee
        } else {
            payAmount = findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
        }
        submitOrder()
    }

    /**
     * Shows the loading dialog and posts the order; onComplete dismisses it.
     */
    private fun submitOrder() {
        LoadDialog.show(this)
        execute(TradeRepository.instance.billOrderCreateNew2(buildOrderRequest()), object : FullCallback<JSONObject>(this@PayFillInfoActivity) {
            override fun onSuccess(data: JSONObject?) {
                super.onSuccess(data)
                if (data != null) {
                    showPayDialog(data)
                }
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@PayFillInfoActivity)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (!NetUtils2.isNetworkAvailable()) {
                    Toast.makeText(this@PayFillInfoActivity, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
                }
            }

            // The response code picks the next step. CONFIRM only shows the message and stops.
            // BAYAD_SELECT asks first and opens payment on confirm. Any other code opens payment
            // directly with the returned values.
            override fun onSuccess2(response: ApiResponse<JSONObject>?, values: JSONObject, code: String?) {
                super.onSuccess2(response, values, code)
                if (response != null) {
                    if (TextUtils.equals(code, "CONFIRM")) {
                        showConfirmDialog(response.message)
                    } else if (TextUtils.equals(code,"BAYAD_SELECT")){
                        DialogHelper.instance.showConfirm(this@PayFillInfoActivity,response.message,null,null,null,object :InputDialogCallback{
                            override fun onBtnCancel(v: View?) {
                            }

                            override fun onBtnConfirm(v: View?) {
                                showPayDialog(values)
                            }
                        })
                    }else{
                        showPayDialog(values)
                    }
                }
            }

            // A blank message is replaced by the numeric code, for example "Error Code is 500",
            // and shown in a plain dialog.
            override fun onFailure(code: Int, msg: String?, response: ApiResponse<JSONObject>?) {
                 var msgTmp =msg
                 if (msgTmp.isNullOrBlank()){
                     msgTmp = "Error Code is ${code}"
                 }
                 showConfirmDialog(msgTmp)
            }
        })
    }

    /**
     * Adds the member id, the current time in milliseconds and the phone number to the order JSON,
     * changing the object in place, before handing it to OpenPayDialogFragment.
     */
    private fun showPayDialog(jsonObject: JSONObject?) {
        if (jsonObject == null){
            return
        }
        jsonObject.put("memberId", UserInfo.getInstance().uid)
        jsonObject.put("timestamp", System.currentTimeMillis())
        jsonObject.put("cellphone", UserInfo.getInstance().mobile)
        val dialog = OpenPayDialogFragment.newInstance(jsonObject)
        dialog.setPayCallback(object : PayResultCallback {

            override fun onPayResult(message: String?, code: Int, result: PayResult?) {
                // Only code 0 closes this page with RESULT_OK. Any other code leaves the form
                // open for another try.
                if (code == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
        dialog.show(supportFragmentManager, "open-pay")
    }

    /**
     * Message-only dialog whose button callback does nothing further.
     */
    private fun showConfirmDialog(msg:String){
        DialogHelper.instance.showDialog(this@PayFillInfoActivity, msg,null,null, object : ButtonClickListener {
            override fun onButtonClick() {
            }
        })
    }

    /**
     * Builds dataSource by hand as a JSON array of one-key objects, for example
     * [{"a":"1"},{"b":"2"}], escaping names and values with JSONObject.quote. A null name or value
     * is sent as the text null because of toString().
     */
    private fun buildOrderRequest(): CreateBillOrderReqNew {
        var builder1 =StringBuilder()
        builder1.append("[")
        var filterParams = ArrayList<SupplyParams>()
        if (supplyParams.size>0){
            val lastParams = supplyParams.lastOrNull()
            // When the last param is a pageType 1 entry, such as the one ensurePageTypeParam
            // appends, it is left out of dataSource; the group is sent separately as
            // accountGroupId.
            if (lastParams != null && lastParams.pageType == 1){
                filterParams.addAll(supplyParams.subList(0,supplyParams.size-1))
            }
        }
        filterParams.forEachIndexed { index, params ->
            builder1.append("{")
            builder1.append(org.json.JSONObject.quote(params.paramName.toString()))
            builder1.append(":")
            builder1.append(org.json.JSONObject.quote(params.paraValue.toString()))
            builder1.append("}")
            if (index != filterParams.size - 1){
                builder1.append(",")
            }
        }
        builder1.append("]")
        val order = CreateBillOrderReqNew()
        // The amount is the raw typed text, without the service fee or the coupon.
        order.amount = findViewById<EditText>(R.id.et_amount).text.toString()
        order.equipmentId = com.blankj.utilcode.util.DeviceUtils.getAndroidID()
        if (supplier != null) {
            order.proItemId = supplier!!.id!!.toString()
        }
        order.accountNo = getAccountNo()
        order.dataSource = builder1.toString()
        order.couponCode = selectedCoupon?.code ?: ""
        val vo = GroupFinder.findSelectedGroup(groupVos)
        // 0 is sent when no group is found.
        order.accountGroupId = vo?.id ?: 0L
        return order
    }

    /**
     * A count of 0 shows the no-coupon text, 1 the singular string and anything larger the plural
     * string, with the count filled in.
     */
    fun updateCouponTips(count:Int){
        if (count == 0){
            findViewById<TextView>(R.id.select_coupon_tips).text = getString(R.string.no_coupon)
        }else{
            val formatted = when (count){
                1->String.format(getString(R.string.coupon_pecie_one),count.toString())
                else->String.format(getString(R.string.coupon_pecies),count.toString())
            }
            findViewById<TextView>(R.id.select_coupon_tips).text = formatted
        }

    }

    private fun showContent() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE
        findViewById<View>(R.id.layout_confirm).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_input).visibility = View.VISIBLE
    }


    /**
     * Both error screens hide the form and retry through the same source init used, the page
     * config or the intent id.
     */
    private fun showNoNet() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNoNet {
            if (configPages != null) {
                loadSupplierFromConfig()
            } else {
                loadSupplier(false, intent?.getLongExtra(EXTRA_KEY_ID,0) ?: 0)
            }
        }
    }

    private fun showNetError() {
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_content).visibility = View.GONE
        findViewById<NetErrorTipsLayout>(R.id.net_work_layout).showNetError {
            if (configPages != null) {
                loadSupplierFromConfig()
            } else {
                loadSupplier(false, intent?.getLongExtra(EXTRA_KEY_ID,0) ?: 0)
            }
        }
    }

    /**
     * Closes this page when a CloseEvent names its upper-cased simple class name,
     * PAYFILLINFOACTIVITY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseEvent) {
        val whoIs = event.closeTarget
        val whoThis: String = PayFillInfoActivity::class.java.getSimpleName().toUpperCase()

        if (whoIs == whoThis) {
            finish()
        }
    }

    /**
     * Passes the typed amount plus serviceFee, or 0 when the field is empty, together with the
     * currently selected coupon.
     */
    private fun openCouponChooser(view: View?) {
        var amount:Double = 0.0
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount)?.text?.toString())){
            var noServiceFee = (serviceFee == 0.0)
            amount = if (noServiceFee){
                findViewById<EditText>(R.id.et_amount)?.text?.toString()?.toDouble() ?: 0.0
            }else{
                findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() +  serviceFee
            }
        }
        ChooseCouponActivity.start(this, "BILL_PAY", 0, amount, REQUEST_CODE_COUPON, selectedCoupon)
    }

    /**
     * Counts the thresholds the total reaches. For example, 90 typed plus a fee of 10 gives 100,
     * which against [50, 100, 200] counts 2. Any change to the amount drops the selected coupon.
     * The total is then shown with two decimals and no discount.
     */
    fun refreshRealMoney() {
        if (couponThresholds != null && couponThresholds!!.isNotEmpty()) {
            var count = 0
            couponThresholds?.forEach { threshold ->
                if (findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() + serviceFee  >= threshold) {
                    count++
                }
            }
            if(!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount)?.text.toString())){
                updateCouponTips(count)
            }else{
                updateCouponTips(couponThresholds?.size ?: 0)
            }
            selectedCoupon = null
        }
        val amount = if (serviceFee != 0.0) {
            findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() + serviceFee
        } else {
            findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble()
        }
        findViewById<TextView>(R.id.tv_real_money)?.text = NumberHelp.getNDec(amount, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A returned coupon shows its discount and subtracts it from the shown total, for example
        // 100 + 10 fee - 20 = 90.00. A result without a coupon clears the selection and restores
        // the full total and the count tip.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COUPON) {
                if (data?.getSerializableExtra("mData") != null) {
                    selectedCoupon = data?.getSerializableExtra("mData") as SelectCouponBean
                    if (selectedCoupon != null) {
                        findViewById<TextView>(R.id.select_coupon_tips)?.text = getString(R.string.coupon_fee) + '-' + NumberHelp.getNDec(selectedCoupon?.discountAmount ?: 0.00, 2).toString()
                        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount)?.text.toString())) {
                            val amount = if (serviceFee != 0.0) {
                                findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() + serviceFee - (selectedCoupon?.discountAmount ?: 0.0)
                            } else {
                                findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() - (selectedCoupon?.discountAmount ?: 0.0)
                            }
                            findViewById<TextView>(R.id.tv_real_money)?.text = NumberHelp.getNDec(amount,2)
                        }
                    }
                } else {
                    selectedCoupon = null
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount)?.text.toString())) {
                        val amount = if (serviceFee != 0.0) {
                            findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble() + serviceFee
                        } else {
                            findViewById<EditText>(R.id.et_amount)?.text.toString().toDouble()
                        }
                        findViewById<TextView>(R.id.tv_real_money)?.text = NumberHelp.getNDec(amount, 2)
                    }
                    updateCouponTips(couponThresholds?.size ?: 0)
                }
            }
            else if (requestCode == requestCodeGroup) {
                // The picked group becomes the only flagged entry. If its id is not in the list it
                // is appended already flagged, and refreshGroups then re-applies the flags and
                // pushes the list to the adapter.
                if (data?.extras?.getSerializable(SelectGroupActivity.dataKey) != null) {
                    val vo = data?.extras?.getSerializable(SelectGroupActivity.dataKey) as UserAccountGroupVo
                    setSelectedGroup(vo)

                    var isNew = true
                    groupVos.forEach {
                        if (it.id == vo.id){
                            it.isGroupX = true
                            isNew = false
                        }else{
                            it.isGroupX = false
                        }
                    }

                    if (isNew){
                        vo.isGroupX = true
                        groupVos.add(vo)
                    }

                    refreshGroups()
                }
            }

        }
    }

    fun setSelectedGroup(group: UserAccountGroupVo?) {
         this.selectedGroup = group
    }

    /**
     * The public getters expose the private extra keys and the group request code to callers that
     * build the intent or handle the result themselves.
     */
    companion object{
        private const val REQUEST_CODE_COUPON = 1001
        private const val requestCodeGroup:Int = 1002
        //in charge list:EXTRA_FROM_CHANNELS,EXTRA_KEY_ID
        //out charge: EXTRA_FROM_CHANNELS, EXTRA_KEY_SUPPLY_PARAMS
        private const val EXTRA_FROM_CHANNELS = "key_from"
        private const val EXTRA_KEY_ID = "KEY_ID"
        private const val EXTRA_KEY_PARAMS = "KEY_PARAMS"
        private const val EXTRA_KEY_SUPPLY_PARAMS = "key_supply_params"
        private const val EXTRA_KEY_GROUP_ID = "KEY_GROUP"

        val KEY_FROM:String
            get() = EXTRA_FROM_CHANNELS
        val KEY_GROUP_ID: String
            get() = EXTRA_KEY_GROUP_ID
        val KEY_ID: String
            get() = EXTRA_KEY_ID
        val KEY_PARAMS :String
            get() = EXTRA_KEY_PARAMS
        val KEY_SUPPLY_PARAMS:String
            get() = EXTRA_KEY_SUPPLY_PARAMS
        val REQUEST_CODE_GROUP:Int
            get() = requestCodeGroup

        /**
         * The supplier is passed whole, so init binds it without a fetch unless a page config is
         * present.
         */
        fun startWithSupplier(context: Context,from: String,supplier: SupplierBean){
            val intent = Intent()
            intent.putExtra(KEY_FROM,from)
            intent.putExtra(KEY_SUPPLY_PARAMS,supplier)
            intent.setClass(context,PayFillInfoActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Starts with an id to fetch. The params JSON is matched to param names after the fetch,
         * and a positive groupId preselects that group. A requestCode is used only when the
         * context is an Activity, which then gets RESULT_OK after a code 0 payment.
         */
        fun startWithParams(context: Context,from:String, id:Long, params: String, groupId: Long?,requestCode:Int? = null){
            val intent = Intent()
            intent.putExtra(KEY_FROM,from)
            intent.putExtra(KEY_ID,id)
            intent.putExtra(KEY_PARAMS,params)
            intent.putExtra(KEY_GROUP_ID,groupId)
            intent.setClass(context,PayFillInfoActivity::class.java)
            if (requestCode != null && context is Activity){
                context.startActivityForResult(intent,requestCode)
            }else{
                context.startActivity(intent)
            }
        }
    }


}
