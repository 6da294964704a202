/*
 * Screen for publishing a market listing. It takes a ProductBase from its start intent, asks
 * MarketDemandRepository for the form definition, builds the price and requirement inputs from the
 * answer, and posts the filled form as a new demand. The province, city and validity pickers are
 * ListPopupWindows over lists that are refilled from init-data responses. Picking another province
 * sends a second init request flagged with provinceIndex, and that request only refreshes the city
 * list. FormValidator.bindValidation ties btn_confirm to the required views gathered while the
 * inputs are built, and submitRelease reads those same inputs into one parameter map. After a
 * successful create, a positive payment amount goes through ReleasePayActivity and anything else
 * goes straight to ReleaseSuccessActivity; both replies return through onActivityResult until
 * RESULT_OK reaches the caller.
 */
package com.mivevan.juancash.ui.module.market.release

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import com.android.framework.logger.EditTextFilters
import com.android.framework.widget.dialog.DialogHelper
import com.luck.picture.lib.PictureSelector
import com.mivevan.juancash.R
import com.mivevan.juancash.api2.MarketDemandRepository
import com.mivevan.juancash.bean.market.release.ProductBase
import com.mivevan.juancash.bean.market.release.init.CityBean
import com.mivevan.juancash.bean.market.release.init.CreateData
import com.mivevan.juancash.bean.market.release.init.CurrencyBean
import com.mivevan.juancash.bean.market.release.init.ExpiredDayBean
import com.mivevan.juancash.bean.market.release.init.ExtendAttributeBean
import com.mivevan.juancash.bean.market.release.init.InitCreateData
import com.mivevan.juancash.bean.market.release.init.InitCreateRes
import com.mivevan.juancash.bean.market.release.init.ProvinceBean
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.certifacate.basic.PictureHelper
import com.mivevan.juancash.ui.module.market.release.pay.ReleasePayActivity
import com.mivevan.juancash.ui.view.custom.GuaranteeInput
import com.mivevan.juancash.ui.view.custom.InputWithCount
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.ui.view.widget.pop.CommonPopUtil
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import app.validation.FormValidator
import kotlinx.android.synthetic.main.activity_release_product.*
import java.io.File

/**
 * 发布商品/需求页面
 */
class ReleaseProductActivity : RequestActivity() {

    companion object {

        /**
         * Exposes the private pay request code. submitRelease passes it to ReleasePayActivity, and
         * onActivityResult treats a RESULT_OK reply under that code as a completed payment.
         */
        fun getPayRequestCode(): Int {
            return REQUEST_PAY
        }

        /**
         * The three request codes are distinct so onActivityResult can tell the gallery pick, the
         * payment screen and the success screen apart.
         */
        private const val REQUEST_SELECT_FILE = 0x0c
        private const val REQUEST_PAY = 0x0d
        private const val REQUEST_DETAIL = 0x0e


        /**
         * Starts the page for a result. The ProductBase is stored under "key_product", which
         * initListener reads back, and the caller receives RESULT_OK once the listing has been
         * released and the page closes.
         */
        fun start(context: Activity, productBase: ProductBase, requestCode: Int) {
            val intent = Intent(context, ReleaseProductActivity::class.java)
            intent.putExtra("key_product", productBase)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 初始化数据
     */
    internal var initData: InitCreateData? = null

    internal var priceAmount: Double = 0.0 // 价格
    internal var feeAmount: Double = 0.0 // 费用
    internal var rateValue: Double = 0.0 // 返点


    /**
     * Set only by goToSuccess. onBackPressed reads it to decide whether to report RESULT_OK to the
     * caller.
     */
    private var released: Boolean = false

    /**
     * 产品基本参数
     */
    internal var productBase: ProductBase? = null
    private var productType: Int = 0

    /**
     * 地区选择框
     */
    var areaPopup: ListPopupWindow? = null
    /**
     * 城市选择框
     */
    var cityPopup: ListPopupWindow? = null

    /**
     * 有效期选项
     */
    var validDaysPopup: ListPopupWindow? = null


    /**
     * 切换省份后重新加载时传入的标记
     */
    val provinceIndex = 2
    /**
     * Backing list for areaPopup, refilled whenever setupAreaPicker gets a non-empty province
     * list.
     */
    private val provinceList = ArrayList<ProvinceBean>()

    /**
     * Backing list for cityPopup, cleared on every setupCityPicker call, including province
     * reloads.
     */
    private val cityList = ArrayList<CityBean>()

    private val expiredDayList = ArrayList<ExpiredDayBean>()

    /**
     * Product type code taken from the ProductBase and sent as categoryCode in every init-data
     * request.
     */
    private var categoryCode = ""

    /**
     * 默认为json第一个
     */
    var province: ProvinceBean? = null
    /**
     * Restored from CachesHelp in initListener, replaced by a picker choice or by the first city
     * of a loaded list, and sent as "city" on submit only when non-null.
     */
    var city: CityBean? = null

    /**
     * 是否为批量交易(默认不是),1是,0否
     */
    var splitState = 0

    /**
     * 过期天数
     */
    private var expiredDays = 0 //选择要求时设置要求天数


    /**
     * 文件路径
     */
    var imagePath: String? = null


    /**
     * Text views gathered while the dynamic inputs are built. They are passed to
     * FormValidator.bindValidation together with btn_confirm.
     */
    val requiredViews = ArrayList<TextView>();
    /**
     * Currency inputs whose text is posted on submit under the id each input reports.
     */
    val guaranteeInputs = mutableListOf<GuaranteeInput>()
    /**
     * Extend-attribute inputs whose text is posted on submit under the id each input reports.
     */
    val countInputs = mutableListOf<InputWithCount>()

    /**
     * 发布返回的订单号
     */
    var orderId: String = ""

    /**
     * Comes from the product's tradeType. It is sent in the init request and, as a string, in the
     * submit params.
     */
    var behaviorType: Int = 0

    /**
     * 是否担保,是传1,否传0
     *
     */
    var guaranteeFlag: Int = 0


    /**
     * 跳转到发布成功页面
     */
    private fun goToSuccess() {
        // 设置已发布状态
        released = true
        // The order id from the create response is handed to the success page, and its RESULT_OK
        // reply under REQUEST_DETAIL closes this page.
        ReleaseSuccessActivity.start(this, REQUEST_DETAIL, orderId)
    }


    /**
     * 设置城市选项列表
     */
    private fun setupCityPicker(data: InitCreateData) {
        val cities = data.city
        // With a non-empty list, the first city is selected, which replaces any cached city shown
        // earlier. With an empty list, the picker still exists but has no entries, and the city is
        // cleared so submit leaves it out.
        if (cities.isNotEmpty()) {
            cityList.clear()
            cityList.addAll(cities)
            showCity(cityList[0])
            cityPopup = CommonPopUtil.getCommonPopWin(this, tv_city, cityList,
                    object : CommonPopUtil.PopItemListener<CityBean> {
                        override fun onItemSelect(args: CityBean) {
                            cityPopup?.dismiss()
                            showCity(args)
                        }


                    })
        } else {
            cityList.clear()
            cityPopup = CommonPopUtil.getCommonPopWin(this, tv_city, cityList,
                    object : CommonPopUtil.PopItemListener<CityBean> {
                        override fun onItemSelect(args: CityBean) {
                            cityPopup?.dismiss()
                            showCity(args)
                        }
                    })
            tv_city.text = ""
            // Clearing city stops a city of the previously chosen province from being submitted
            // with the new one.
            city = null
        }

    }

    private fun showCity(cityBean: CityBean) {
        tv_city.text = cityBean.name
        city = cityBean
    }

    private fun showArea(provinceBean: ProvinceBean) {
        tv_area.text = provinceBean.name
        province = provinceBean
    }

    /**
     * 设置有效期候选项
     */
    private fun setupValidDaysPicker(data: InitCreateData) {
        val days = data.expiredDay
        // Entries are appended to expiredDayList. This runs through applyInitData, meaning on
        // loads whose flag is not provinceIndex.
        if (days.isNotEmpty()) {
            expiredDayList.addAll(days)
            validDaysPopup = CommonPopUtil.getCommonPopWin(this, tv_valid_days, expiredDayList,
                    object : CommonPopUtil.PopItemListener<ExpiredDayBean> {
                        override fun onItemSelect(args: ExpiredDayBean) {
                            validDaysPopup?.dismiss()
                            tv_valid_days.text = args.name
                            // The chosen option's id becomes expiredDays, which is sent on submit
                            // and stays 0 until an option is picked.
                            expiredDays = args.id
                        }

                    })
        }
    }

    /**
     * 绑定每个动态界面的事件
     */
    private fun bindClickListeners(data: InitCreateData) {
        // The listeners read the popup fields at click time, so after a reload they open the
        // newest popup. A null popup makes the click do nothing.
        tv_area.setOnClickListener { areaPopup?.show() }

        tv_city.setOnClickListener { cityPopup?.show() }

        tv_valid_days.setOnClickListener { validDaysPopup?.show() }
    }

    private fun addPriceWatcher(editText: EditText, index: Int) {
        // PriceTextWatcher receives the index and this activity. Callers pass 1 for price, 2 for
        // rate and 3 for the detail text.
        editText.addTextChangedListener(PriceTextWatcher(index,this))
    }

    /**
     * 提交发布请求
     */
    private fun submitRelease() {
        val params = HashMap<String, Any>()
        val init = initData

        // Until an init-data response has arrived, initData is null, so nothing is sent and no
        // dialog is shown.
        if (init != null) {
            // Extend attributes are keyed by attribute id, and those with a null or empty value
            // are left out of the params.
            for (item in init.extendAttribute) {
                val value = item.value
                if (!value.isNullOrEmpty()) {
                    params[item.id] = value
                }
            }

            //供需选择类别
            val title = productBase?.title ?: ""
            params["title"] = title //保存商品title

            val categoryCode = productBase?.getmProductTypeCode() ?: ""
            params["categoryCode"] = categoryCode //保存商品类别

            params["behaviorType"] = behaviorType.toString()

            //发布的金额参数
            for (guaranteeInput in guaranteeInputs) {
                val content = guaranteeInput.getInputText()
                params.put(guaranteeInput.getmId(),content.text.toString())
            }

            //扩展要求金额参数
            for (countInput in countInputs) {
                params.put(countInput.getmID(), countInput.editText.text.toString())
            }


            //发布的参数
            params["isGuarantee"] = guaranteeFlag
            params["isBatch"] = splitState
            params["expiredDays"] = expiredDays

            params["content"] = et_detail_info.text.toString()

            val provinceCode = province
            // With no province chosen, "-1" is sent rather than omitting the key, unlike city.
            if (provinceCode == null) {
                params["province"] = "-1"
            } else {
                params["province"] = provinceCode.code
            }
            val cityValue = city
            if (cityValue != null) {
                params["city"] = cityValue.code
            }

            //联系方式
            params["contact"] = et_contact.text.toString()

            imagePath?.let {
                params["images"] = it
            }
            // The loading dialog is dismissed in onComplete of the callback below.
            LoadDialog.show(this)

            val observable = MarketDemandRepository.createDemand2(params)
            execute(observable, LoginValidCallback.wrap(this, object : LoginValidCallback<CreateData>(this@ReleaseProductActivity) {
                override fun onSuccess(data: CreateData?) {
                    super.onSuccess(data)

                    //保存当前选择的城市与省份
                    CachesHelp.saveCurCity(city)
                    CachesHelp.saveCurCountry(province)

                    data?.let { it ->
                        orderId = it.orderId
                        val payAmount = it.payAmount
                        // A positive payAmount routes through the payment page, and that page's
                        // RESULT_OK reply calls goToSuccess. Zero or less goes straight to the
                        // success page; for example, payAmount 0.0 skips payment.
                        if (payAmount > 0) {
                            ReleasePayActivity.start(this@ReleaseProductActivity, it, getPayRequestCode())
                        } else {
                            goToSuccess()
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    LoadDialog.dismiss(this@ReleaseProductActivity)
                }
            }))

        }
    }

    private fun bindGuaranteeInput(input: GuaranteeInput, bean: CurrencyBean) {
        val inputText = input.getInputText()
        // Only an input that exposes its text view gets a GuaranteeTextWatcher for its
        // CurrencyBean and is registered for validation and submit.
        if (inputText != null) {
            inputText.addTextChangedListener(GuaranteeTextWatcher(bean))
            requiredViews.add(inputText)
            guaranteeInputs.add(input)
        }
    }

    /**
     * 设置地区选择对话框
     */
    private fun setupAreaPicker(data: InitCreateData) {
        val provinces = data.province
        // An empty province list leaves any earlier areaPopup in place.
        if (provinces.isNotEmpty()) {
            provinceList.clear()
            provinceList.addAll(provinces)


            areaPopup = CommonPopUtil.getCommonPopWin(this, tv_area, provinceList, object : CommonPopUtil.PopItemListener<ProvinceBean> {
                override fun onItemSelect(args: ProvinceBean) {
                    areaPopup?.dismiss()
                    var bean = province
                    // Re-picking the current province does nothing. A different one, or any pick
                    // while province is null, updates tv_area and reloads init data with
                    // provinceIndex, so only the city picker is rebuilt.
                    if (bean?.code != args.code) {
                        showArea(args)
                        loadInitData(provinceIndex)
                    }
                }

            })
        }
    }

    private fun bindExtendInput(count: InputWithCount, bean: ExtendAttributeBean) {
        val editText = count.getEditText()
        // As in bindGuaranteeInput, an input without an edit text gets no ExtendTextWatcher and is
        // neither validated nor submitted.
        if (editText != null) {
            editText.addTextChangedListener(ExtendTextWatcher(bean))
            requiredViews.add(editText)
            countInputs.add(count)
        }
    }

    /**
     * 根据初始化数据动态创建输入框
     */
    private fun buildDynamicInputs(data: InitCreateData) {
        //列表数据
        if (ll_dynamic_container1.childCount > 0) { //layout中添加的孩子数，没有添加为0
            // A later load, such as one after a province change, keeps the existing inputs and
            // what the user typed, and skips rebinding the submit button. If currency was empty,
            // the container stays empty and the inputs are rebuilt on the next load.
            return
        }

        requiredViews.clear()

        //发布类别的输入框
        val currency = data.currency
        if (currency.isNotEmpty()) {
            ll_pay_amount.visibility = View.VISIBLE
            ll_dynamic_container1.removeAllViews()
            guaranteeInputs.clear()

            for (bean in currency) {
                // A currency entry with id "isBatch" gets no input. It only reveals the
                // split-transaction row, whose switch sets splitState.
                if (bean.id != "isBatch") {
                    val input = GuaranteeInput(this).apply {
                        setContent(bean.name, bean.defaultValue)
                        setIdStr(bean.id)
                    }

                    val inputText = input.getInputText()
                    if (inputText != null) {
                        requiredViews.add(inputText)
                    }

                    val inputText1 = input.getInputText()

                    when {
                        // Decimal fields are capped at 10 characters, and other formats take plain
                        // text. For example, a bean with format "decimal" and id "price" gets the
                        // length cap first and is then given the decimal keyboard below.
                        bean.format == "decimal" -> {
                            inputText1?.filters = arrayOf(InputFilter.LengthFilter(10))
                        }
                        else -> {
                            inputText1?.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    // The price and rate fields override the input type set above with a decimal
                    // keyboard. They also get a PriceTextWatcher with index 1 or 2 and
                    // EditTextFilters.setDecimalFilter with 2.
                    when (bean.id) {
                        "price" -> {
                            inputText1?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                            addPriceWatcher(input.getInputText(), 1)
                            EditTextFilters.setDecimalFilter(input.getInputText(),2)
                        }
                        "rate" -> {
                            inputText1?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                            addPriceWatcher(input.getInputText(), 2)
                            EditTextFilters.setDecimalFilter(input.getInputText(),2)
                        }

                    }

                    guaranteeInputs.add(input)

                    ll_dynamic_container1.addView(input) // 添加到容器中

                    bindGuaranteeInput(input, bean)

                } else {
                    ll_split_transaction.visibility = View.VISIBLE
                }
            }
        }

        //扩展的要求条件框
        val extendAttribute = data.extendAttribute
        if (extendAttribute.isNotEmpty()) {
            ll_dynamic_container2.removeAllViews()
            countInputs.clear()
            for (bean in extendAttribute) {
                // Each extend attribute becomes an InputWithCount built from its length, default
                // value and name, and tagged with its id.
                val count = InputWithCount(this, bean.length, bean.defaultValue, bean.name).apply {
                    setIdStr(bean.id)
                }

                ll_dynamic_container2.addView(count)
                bindExtendInput(count, bean)
            }
        }

        FormValidator.bindScrollableEditText(et_detail_info)

        FormValidator.bindScrollableEditText(et_contact.getEditText())

        // The submit button is bound once the dynamic inputs exist.
        setupSubmitButton()

    }

    /**
     * 给相应view添加监听
     */
    private fun setupSubmitButton() {
        // The detail text, the contact field and the valid-days label are required in addition to
        // the dynamic inputs.
        val list = arrayListOf(et_detail_info, et_contact.getEditText(), tv_valid_days)
        list.addAll(requiredViews)
        FormValidator.bindValidation(list, btn_confirm)

    }

    private fun showSplitTips() {
        val content = getString(R.string.split_tips_content)
        DialogHelper.showConfirm(this, content, getString(R.string.split_title))
    }

    /**
     * A reloadFlag equal to provinceIndex marks a province change. Any other value, such as the 0
     * passed from onInit, does a full picker setup.
     */
    private fun loadInitData(reloadFlag: Int) {
        val initCreateRes = InitCreateRes()
        initCreateRes.behaviorType = behaviorType
        initCreateRes.categoryCode = categoryCode //选择的商品类别

        initCreateRes.guaranteeType = guaranteeFlag //交易担保
        val currentProvince = province
        // An empty code is sent while no province is known, for example on a first open with
        // nothing cached.
        initCreateRes.province = if (currentProvince == null) "" else currentProvince.code

        //获取商品的要求数据Json
        val observable = MarketDemandRepository.initCreateData2(initCreateRes)
        execute(observable, LoginValidCallback.wrap(this, object : LoginValidCallback<InitCreateData>(this@ReleaseProductActivity) {
            override fun onSuccess(data: InitCreateData?) {
                super.onSuccess(data)
                // Even a null response replaces initData, which makes submitRelease do nothing
                // until a later load succeeds.
                initData = data

                data?.let {
                    tv_guarantee_tips.text = it.tips

                    val provinces = it.province
                    // The first province becomes the default only when none came from the cache or
                    // an earlier pick.
                    if (provinces != null && provinces.size > 0 && province == null) {
                        //默认选第一个省份
                        showArea(provinces[0])
                    }

                    // A province change rebuilds only the city picker, so the area and valid-days
                    // pickers keep their entries.
                    if (reloadFlag == provinceIndex) {
                        setupCityPicker(it)
                    } else {
                        applyInitData(it)
                    }

                    // Called on every load, but it returns early once the currency inputs exist.
                    buildDynamicInputs(it)


                    bindClickListeners(it)
                }
            }
        }))

    }


    /**
     * 初始化UI事件
     */
    private fun initListener() {
        // The fields filled here feed loadInitData, so initListener has to run before the first
        // load.
        productBase = intent.getParcelableExtra<ProductBase>("key_product") //商品的基本参数

        productType = productBase?.productType ?: 0

        behaviorType = productBase?.tradeType ?: 0

        categoryCode = productBase?.getmProductTypeCode() ?: ""

        // Cached values are shown at once. setupCityPicker later replaces the city with the first
        // entry of a non-empty city list.
        city = CachesHelp.getLastCity()
        province = CachesHelp.getLastCountry()

        city?.let {
            showCity(it)
        }

        province?.let {
            showArea(it)
        }

        updateGuaranteeFlag()

        title_bar.setBackListener { finish() }

        btn_confirm.setOnClickListener { submitRelease() }

        bt_select_file.setOnClickListener {
            PictureHelper.openGalleryNoCrop(this, REQUEST_SELECT_FILE, 1)
        }
        sv_split.setOnClickCheckedListener {
            splitState = if (sv_split.isChecked) 1 else 0
        }

        // The detail text also gets a PriceTextWatcher, with index 3.
        addPriceWatcher(et_detail_info, 3)

        iv_split.setOnClickListener { showSplitTips() }
    }

    private fun updateGuaranteeFlag() {
        // Only an explicit true maps to 1; false or a missing product gives 0.
        guaranteeFlag = if (productBase?.isGuarantee == true) 1 else 0
    }

    /**
     * 更新国家省份城市
     */
    fun applyInitData(data: InitCreateData) {
        // Runs for loads whose flag is not provinceIndex, and the province picker is built before
        // the city picker.
        setupAreaPicker(data)
        setupCityPicker(data)
        setupValidDaysPicker(data)

    }

    override fun hideKeyBoard(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (data!=null) {
                    val result = PictureSelector.obtainMultipleResult(data)
                    // Only the compressed file of the first selected item is uploaded.
                    val file = File(result[0].compressPath)

                    LoadDialog.show(this)
                    val observable = MarketDemandRepository.uploadImages2(file)
                    execute(observable, LoginValidCallback.wrap(this, object : LoginValidCallback<String>(this@ReleaseProductActivity) {
                        override fun onComplete() {
                            super.onComplete()
                            LoadDialog.dismiss(this@ReleaseProductActivity)
                        }

                        override fun onSuccess(data: String?) {
                            super.onSuccess(data)
                            // The returned string is kept as imagePath, sent as "images" on submit
                            // and shown in tv_file_path. A null result keeps any earlier path.
                            if (data != null) {
                                imagePath = data
                                tv_file_path.text = data
                            }
                        }
                    }))
                }
            } else if (requestCode == REQUEST_PAY) {
                // A completed payment leads to the success page, just as a listing with nothing to
                // pay does.
                goToSuccess()
            } else if (requestCode == REQUEST_DETAIL) {
                // Returning from the success page passes RESULT_OK up to the caller of start and
                // closes this page.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive the result.
        if (released) {
            // 已发布状态，通过setResult回传
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The layout must be set before initListener touches the synthetic view properties.
        // initListener must also fill productBase, behaviorType, categoryCode, guaranteeFlag and
        // province before loadInitData sends them.
        setContentView(R.layout.activity_release_product)

        initListener()

        loadInitData(0)

    }




}
