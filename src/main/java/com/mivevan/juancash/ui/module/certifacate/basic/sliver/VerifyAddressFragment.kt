/*
 * Runs the address step of the verification flow. It fills contact number, present address,
 * barangay, country, province and city from the saved verification data or the user profile, and
 * lets the user pick country, province and city on separate screens. Text watchers on every field
 * set per-field filled flags and call refreshNextButton, which stores in saveRequested whether all
 * required fields are set; the Philippines also needs province, city and barangay. onSaveClick
 * either points at the first empty field, or copies the inputs into baseInfo and calls
 * updateBaseInfo, which on success stores the returned data and moves the step index to 1. A
 * global layout listener and a keyboard state listener hide the bottom bar and shift the content
 * up while the soft keyboard is open.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.sliver

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import com.android.framework.logger.AppLogger
import com.android.framework.logger.AppUtils
import com.android.framework.widget.bean.DialogBox
import com.blankj.utilcode.util.KeyboardUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.sahooz.library.Country
import com.mivevan.juancash.R
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.verify.ProvincesBean
import com.mivevan.juancash.bean.verify.ProvincesBean.CitysDTO
import com.mivevan.juancash.bean.verify.VerifyBaseInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.event.VerifyDataHolder
import com.mivevan.juancash.ui.module.certifacate.basic.event.BooleanHolder
import com.mivevan.juancash.ui.module.certifacate.basic.select.SelectCityActivity
import com.mivevan.juancash.ui.module.certifacate.basic.select.SelectStateActivity
import com.mivevan.juancash.ui.module.certifacate.basic.sliver.VerifySliverActivity.IndexListener
import com.mivevan.juancash.ui.module.selectcountry.PickUsualActivity
import com.mivevan.juancash.ui.view.InputMethodLayout
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.SharedPreferencesUtils
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.BaseCallback

import com.alibaba.fastjson.TypeReference

import kotlinx.android.synthetic.main.verify_address_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the keyboard listener so that InputMethodLayout can report show and hide states to
 * onKeyBoardStateChange.
 */
class VerifyAddressFragment : StepFragment(),
    InputMethodLayout.onKeyboardsChangeListener {
    /**
     * The city picked on the city screen, or the one matched from the saved city code by
     * loadSelectedRegion. On save, its code goes to baseInfo.city.
     */
    private var selectedCity: ProvincesBean.CitysDTO? = null

    /**
     * Each limit flag is set when its field reaches one below its max length, and cleared once the
     * length toast has shown at the max. The toast therefore shows once each time the field climbs
     * to the limit.
     */
    private var contactLimitReached = false
    private var addressLimitReached = false
    private var barangayLimitReached = false

    private var keyboardLayout: InputMethodLayout? = null

    // 点击next enable变化
    private var addressFilled = false
    private var contactFilled = false
    private var cityFilled = false
    private var stateFilled = false
    private var countryFilled = false
    /**
     * barangayFilled, cityFilled and stateFilled only count in the Philippines branch of
     * refreshNextButton.
     */
    private var barangayFilled = false

    /**
     * Zero means not yet measured. The first global layout pass stores the window's visible height
     * here as the keyboard-closed baseline.
     */
    private var baselineVisibleHeight = 0

    private lateinit var permanentAddress: String

    private var addressHint: String? = null

    /**
     * Written by refreshNextButton as "every required field is filled", and also by the
     * BooleanHolder event. onSaveClick saves only when it is true.
     */
    private var saveRequested = false

    private var selectedCountryName: String? = null
    /**
     * Stays null until the country picker returns. Until then, onSaveClick keeps the saved
     * baseInfo.country.
     */
    private var selectedCountry: Country? = null

    /**
     * Set by bindProvinces from the cache or the server. Until then, the city and state views have
     * no click listener.
     */
    private var provinces: ArrayList<ProvincesBean>? = null

    private var selectedProvince: ProvincesBean? = null

    /**
     * For example, the 119th address character sets addressLimitReached, and the 120th shows the
     * length toast. The same value is passed to the special-character filter.
     */
    private val addressMaxLength = 120

    private val contactMaxLength = 20

    companion object Factory {
        /**
         * Use this to create the fragment so that the listener is bound; updateBaseInfo
         * dereferences it with !! after a successful save.
         */
        fun newInstance(listener: IndexListener): StepFragment {
            val fragment = VerifyAddressFragment()
            fragment.bindListener(listener)
            return fragment
        }
    }

    /**
     * The text watchers are bound before the fields are filled, so the initial setText calls
     * already compute the filled flags and the Next button state.
     */
    public override fun initData() {
        super.initData()
        // The same layoutListener instance is removed in onDestroy.
        activity?.window?.decorView?.viewTreeObserver
            ?.addOnGlobalLayoutListener(layoutListener)

        val layout = InputMethodLayout(activity)
        keyboardLayout = layout
        layout.setOnkeyboarddStateListener(this)
        setStepProgress(1)

        titleBar?.setTitle(getString(R.string.s_2002_1_77))

        // Empty when the profile has no permanent address; the hint and the checkbox both use this
        // value.
        permanentAddress = UserInfo.getInstance()?.permanentAddress ?: ""
        addressHint =
            String.format(getString(R.string.use_permanent_address), permanentAddress)

        AppUtils.setSpecialCharFilter(et_address, addressMaxLength)
        // Send, Done, or an Enter key-down only hides the keyboard and consumes the event. Any
        // other action returns false so the default handling runs.
        et_address.setOnEditorActionListener { textView: TextView?, id: Int, keyEvent: KeyEvent? ->
            if (id == EditorInfo.IME_ACTION_SEND || id == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null &&
                        KeyEvent.KEYCODE_ENTER == keyEvent.keyCode &&
                        KeyEvent.ACTION_DOWN == keyEvent.action)
            ) {
                activity?.let { KeyboardUtils.hideSoftInput(it) }
                return@setOnEditorActionListener true
            }
            false
        }

        // Checking fills in the permanent address. Unchecking restores the saved present address,
        // or empty text when none is saved.
        check_address.setOnCheckedChangeListener { buttonView: CompoundButton?, isCheck: Boolean ->
            et_address.setText(
                if (isCheck) UserInfo.getInstance()?.permanentAddress ?: "" else getVerifyData()?.baseInfo?.presentAddress ?: ""
            )
        }

        // This sets the barangay row from isPhipippines, but the block further down sets it again
        // from the displayed country text, and that later setting is what remains.
        if (getVerifyData()?.isPhipippines == true) {
            et_barangay_layout.visibility = View.VISIBLE
        } else {
            et_barangay_layout.visibility = View.GONE
        }

        // 设置按钮
        bt_next.setOnClickListener { onSaveClick() }

        // Binding here, ahead of the setText calls below, lets those calls run the watchers.
        bindTextWatchers()

        // 国家，省市
        tv_select_country.setOnClickListener { view: View? ->
            if (!DoubleUtils.isFastDoubleClick()) {
                // Request code 1001 is handled in onActivityResult, which parses the picked
                // country.
                PickUsualActivity.startForFragment(
                    this,
                    getString(R.string.s_2000_2_1_20),
                    1001
                )
            }
        }
        // A second view opens the same picker with the same request code.
        choose_country.setOnClickListener { view: View? ->
            if (!DoubleUtils.isFastDoubleClick()) {
                PickUsualActivity.startForFragment(
                    this,
                    getString(R.string.s_2000_2_1_20),
                    1001
                )
            }
        }

        permanet_address.text = UserInfo.getInstance()?.permanentAddress ?: ""

        // A saved present address wins. Otherwise the permanent address is used and the box is
        // checked, and its listener then writes the permanent address once more.
        if (!TextUtils.isEmpty(baseInfo?.presentAddress)) {
            et_address.setText(baseInfo?.presentAddress)
        } else {
            et_address.setText(UserInfo.getInstance()?.permanentAddress)
            check_address.isChecked = true
        }
        // 设置mobile
        et_contact.setText(
            if (!TextUtils.isEmpty(baseInfo?.contactNumber)) {
                baseInfo?.contactNumber
            } else {
                // Falls back to the account's mobile number when no contact number is saved.
                UserInfo.getInstance().mobile
            }
        )

        if (!TextUtils.isEmpty(baseInfo?.barangay)) {
            et_barangay.setText(baseInfo?.barangay)
        }

        // The saved country is shown as stored; loadCountryName may later swap in the Chinese
        // name.
        if (!TextUtils.isEmpty(
                getVerifyData()?.baseInfo?.country
            )
        ) {
            tv_select_country.text = getVerifyData()?.baseInfo?.country
        }

        // Only these two exact spellings show the province, city and barangay rows. At this point
        // the text holds the saved country value.
        if (tv_select_country.text.toString() == "Philippines" || tv_select_country.text.toString() == "菲律宾"
        ) {
            provice_layout.visibility = View.VISIBLE
            provice_line.visibility = View.VISIBLE
            city_layout.visibility = View.VISIBLE
            city_line.visibility = View.VISIBLE
            et_barangay_layout.visibility = View.VISIBLE
        } else {
            provice_layout.visibility = View.GONE
            provice_line.visibility = View.GONE
            city_layout.visibility = View.GONE
            city_line.visibility = View.GONE
            et_barangay_layout.visibility = View.GONE
        }
        // Both helpers finish on background threads and post their text updates to the UI thread
        // later.
        loadCountryName()
        getProvices()
    }

    // 在后台读取国家列表，把已保存的国家显示成当前语言的名称
    private fun loadCountryName() {
        // Country.getAll runs off the main thread. If the fragment has no context or activity by
        // then, no text is updated.
        Thread {
            val currentContext = context
            if (currentContext != null) {
                val countries = Country.getAll(
                    currentContext,
                    null
                )
                activity
                    ?.runOnUiThread {
                        if (countries != null) {
                            for (country in countries) {
                                // A country matches when its enName equals the saved country. For
                                // example, with a saved "Philippines" and a Chinese locale, the
                                // matched zhName is shown; otherwise the saved English name stays.
                                if (country.enName == getVerifyData()?.baseInfo?.country) {
                                    var countryName = ""
                                    countryName = if (JuanCashLanguageUtils.isZh(context)) {
                                        country.zhName ?: ""
                                    } else {
                                        getVerifyData()?.baseInfo?.country ?: ""
                                    }
                                    tv_select_country.text = countryName
                                }
                            }
                        }
                    }
            }
        }.start()
    }

    private fun getProvices() {
        // The cached list is bound first so the pickers work at once. The server list, when it
        // arrives, rebinds and replaces the cache.
        val provinceAndCitys = CachesHelp.getProvinceAndCitys()
        if (provinceAndCitys != null) {
            bindProvinces(provinceAndCitys as ArrayList<ProvincesBean>)
        }
        // The server is only asked when baseInfo exists; without it, only the cached list, if any,
        // is used.
        if (baseInfo != null) {
            sendRequest(
                VerifyRepository.getCitysAndProvinces2(),
                object : BaseCallback<List<ProvincesBean>?>() {
                    override fun onSuccess(data: List<ProvincesBean>?) {
                        if (data != null) {
                            bindProvinces(data as ArrayList<ProvincesBean>)
                            CachesHelp.setProvinceAndCitys(data)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onMessageShow(toast: DialogBox) {
                    }
                })
        }
    }

    /**
     * Each call stores the list, enables both pickers and resolves the saved codes to names. It
     * runs twice when both the cache and the server answer.
     */
    private fun bindProvinces(provinces: ArrayList<ProvincesBean>) {
        this.provinces = provinces
        tv_select_city.setOnClickListener { view -> selectCity(view!!) }
        tv_select_state.setOnClickListener { view -> selectState(view!!) }
        loadSelectedRegion()
    }

    // 根据已保存的省市code查找对应的省市名称
    private fun loadSelectedRegion() {
        // Every province is compared with the saved province code, and every city of every
        // province with the saved city code; the last match wins. Names stay empty when nothing
        // matches. selectedProvince and selectedCity are written from this thread.
        Thread {
            var proname =
                ""
            var citytxt = ""
            if (provinces != null) {
                for (pro in provinces!!) {
                    if ((getVerifyData()?.baseInfo?.province
                            ?: "") == pro.code
                    ) {
                        proname = pro.description
                        selectedProvince = pro
                    }
                    if (pro.citys != null) {
                        for (dto in pro.citys) {
                            if ((getVerifyData()?.baseInfo?.city
                                    ?: "") == dto.code
                            ) {
                                citytxt = dto.description
                                selectedCity = dto
                            }
                        }
                    }
                }
            }
            val finalProname = proname
            val finalCitytxt = citytxt
            // Setting these texts on the UI thread fires the state and city watchers, which set
            // stateFilled and cityFilled.
            activity?.runOnUiThread {
                tv_select_state.text = finalProname
                tv_select_city.setText(finalCitytxt)
            }
        }.start()
    }

    private fun selectCity(view: View) {
        val intent = Intent(context, SelectCityActivity::class.java)
        // With a state shown, the cities come from the saved province code, falling back to
        // selectedProvince's cities. With neither, a toast is shown and the screen still opens
        // without "data". With no state shown, the first province's cities are passed, so
        // provinces must be non-empty.
        if (!TextUtils.isEmpty(tv_select_state.text.toString())) {
            var citysBeans: ArrayList<CitysDTO>? =
                getCitysFromProvince(getVerifyData()?.baseInfo?.province ?: "")
            if (citysBeans == null || citysBeans.size == 0) {
                if (selectedProvince == null) {
                    Toast.makeText(
                        context,
                        getString(R.string.please_select_state_first),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    citysBeans = selectedProvince?.citys as ArrayList<CitysDTO>
                    intent.putExtra("data", citysBeans)
                }
            } else {
                intent.putExtra("data", citysBeans)
            }
        } else {
            intent.putParcelableArrayListExtra(
                "data",
                provinces?.get(0)?.citys as ArrayList<CitysDTO>
            )
        }
        // The code to preselect is the chosen city's code, or the shown city text when no city
        // object is set.
        val cityCode =
            selectedCity?.code ?: tv_select_city?.text.toString()
        intent.putExtra("KEY_SELECT_VALUE_CODE", cityCode)
        startActivityForResult(intent, 1005)
    }

    /**
     * Passes the whole province list and handles the result under request code 1006.
     */
    private fun selectState(view: View) {
        val intent = Intent(context, SelectStateActivity::class.java)
        intent.putParcelableArrayListExtra("data", provinces)
        val provinceCode =
            selectedProvince?.code ?: tv_select_state?.text.toString()
        intent.putExtra("KEY_SELECT_VALUE_CODE", provinceCode)
        startActivityForResult(intent, 1006)
    }

    /**
     * Collects the cities of every province whose code equals code. The list is empty when nothing
     * matches or provinces is null, and never null.
     */
    private fun getCitysFromProvince(code: String): ArrayList<CitysDTO> {
        val citys: ArrayList<CitysDTO> = ArrayList()
        if (provinces != null) {
            for (province in provinces!!) {
                if (code == province.code) {
                    citys.addAll(province.citys)
                }
            }
        }
        return citys
    }

    /**
     * When saveRequested is false this only shows a hint; when true it copies the inputs into
     * baseInfo and sends them.
     */
    private fun onSaveClick() {
        if (!saveRequested) {
            // 提示第一个未填写的输入项
            if (TextUtils.isEmpty(et_contact.text.toString())) {
                showToast(et_contact.hint.toString())
            } else if (TextUtils.isEmpty(et_address.text.toString())) {
                showToast(getString(R.string.please_enter) + et_address.hint)
            } else {
                // For other countries, or when the barangay is filled, nothing is shown.
                if (tv_select_country.text.toString() != "Philippines" && tv_select_country.text.toString() != "菲律宾") {
                    return
                }
                if (!TextUtils.isEmpty(et_barangay.text.toString())) {
                    return
                }
                showToast(et_barangay.hint.toString())
            }
            return
        }
        // The field values are copied into baseInfo before the request, so a failed request still
        // leaves them there.
        baseInfo?.contactNumber = et_contact.text.toString()
        baseInfo?.barangay = et_barangay.text.toString()
        baseInfo?.uid = UserInfo.getInstance().uid
        baseInfo?.presentAddress = et_address.text.toString()
        // Chooses by the displayed country text. The Philippines saves the selected codes (empty
        // when none) and keeps their names in preferences; any other country clears them.
        if (tv_select_country.text.toString() == "Philippines" || tv_select_country.text.toString() == "菲律宾") {
            baseInfo?.province = selectedProvince?.code ?: ""
            baseInfo?.city = selectedCity?.code ?: ""
            SharedPreferencesUtils.setString("cityName", selectedCity?.description)
            SharedPreferencesUtils.setString("provinceName", selectedProvince?.description)
        } else {
            baseInfo?.province = ""
            baseInfo?.city = ""
            SharedPreferencesUtils.setString("cityName", "")
            SharedPreferencesUtils.setString("provinceName", "")
        }
        // The country comes from the picker result, not from the text shown in the country
        // view; without a pick, the saved country is kept.
        baseInfo?.country = selectedCountry?.enName ?: baseInfo?.country
        updateBaseInfo()
    }

    private fun updateBaseInfo() {
        // The loading dialog is shown before the request and dismissed in onComplete.
        LoadDialog.show(activity)
        if (baseInfo != null) {
            sendRequest(
                VerifyRepository.updateVerifityInfo2(baseInfo ?: VerifyBaseInfo()),
                object : BaseCallback<VerifyData?>() {
                    // Only a non-null result moves on from step 1; otherwise the page stays put. The
                    // loading dialog is dismissed in onComplete.
                    override fun onSuccess(data: VerifyData?) {
                        if (data != null) {
                            setVerifyData(data)
                            // This fragment is registered on EventBus, so its own VerifyDataHolder
                            // subscriber also receives this post and sets the same data.
                            EventBus.getDefault().post(VerifyDataHolder(data, 11))
                            listener!!.onIndexSelected(1)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        LoadDialog.dismiss(activity)
                    }

                    override fun onMessageShow(toast: DialogBox) {
                    }
                })
        }
    }

    /**
     * All six watchers store whether their field is non-empty and then recompute the Next button.
     */
    private fun bindTextWatchers() {
        et_address.addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0 for the limit checks.
                val len = s?.length ?: 0
                if (len == addressMaxLength - 1) {
                    setAddressLimitReached(true)
                }

                if (len == addressMaxLength && isAddressLimitReached()) {
                    ToastUtils.makeShort(getString(R.string.s_2002_2_1_64))
                    setAddressLimitReached(false)
                }

                setAddressFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })

        et_contact.addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(s: Editable?) {
                // The same one-below-then-max pattern as the address, with contactMaxLength 20: 19
                // characters arm the flag and 20 show the toast.
                val len = s?.length ?: 0
                if (len == contactMaxLength - 1) {
                    setContactLimitReached(true)
                }

                if (len == contactMaxLength && isContactLimitReached()) {
                    ToastUtils.makeShort(getString(R.string.s_2002_2_1_64))
                    setContactLimitReached(false)
                }

                setContactFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })

        et_barangay.addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                // The barangay limit is the literal 50: 49 characters arm the flag and 50 show the
                // toast.
                if (len == 50 - 1) {
                    setBarangayLimitReached(true)
                }

                if (len == 50 && isBarangayLimitReached()) {
                    ToastUtils.makeShort(getString(R.string.s_2002_2_1_64))
                    setBarangayLimitReached(false)
                }

                setBarangayFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })

        tv_select_city.addTextChangedListener(object : TextWatcher {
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

            // The city view's text decides cityFilled, so clearing the text in onActivityResult
            // also clears the flag.
            override fun afterTextChanged(s: Editable?) {
                setCityFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })
        tv_select_state.addTextChangedListener(object : TextWatcher {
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

            // The state view's text decides stateFilled, which matters only in the Philippines
            // branch.
            override fun afterTextChanged(s: Editable?) {
                setStateFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })
        tv_select_country.addTextChangedListener(object : TextWatcher {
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

            // The country counts as filled as soon as any name is displayed.
            override fun afterTextChanged(s: Editable?) {
                setCountryFilled(isNonEmpty(s))
                refreshNextButton()
            }
        })
    }

    // ---- Helpers ----

    private fun isNonEmpty(s: Editable?): Boolean {
        // For a null s, Kotlin's toString() yields the text "null", so this returns true.
        return !TextUtils.isEmpty(s.toString())
    }

    /**
     * The Philippines branch applies when either the saved baseInfo.country or the picked country
     * names the Philippines. For example, a Philippines pick with barangay still empty leaves the
     * button disabled, while any other country needs only address, contact and country.
     */
    private fun refreshNextButton() {
        // 要填写的数据必填
        // 菲律宾要填写省市地址
        //不是菲律宾不用填写省市
        saveRequested = if (baseInfo?.country
            == "Philippines" || baseInfo?.country == "菲律宾"
            || selectedCountry?.enName == "Philippines" || selectedCountry?.zhName == "菲律宾"
        ) {
            addressFilled && contactFilled && cityFilled && stateFilled && countryFilled && barangayFilled
        } else {
            addressFilled && contactFilled && countryFilled
        }
        bt_next.isEnabled = saveRequested
    }

    /**
     * These setters only store the flag; callers run refreshNextButton afterwards.
     */
    fun setAddressFilled(addressFilled: Boolean) {
        this.addressFilled = addressFilled
    }

    fun setBarangayFilled(barangayFilled: Boolean) {
        this.barangayFilled = barangayFilled
    }

    fun setContactFilled(contactFilled: Boolean) {
        this.contactFilled = contactFilled
    }

    fun setCityFilled(cityFilled: Boolean) {
        this.cityFilled = cityFilled
    }

    fun setStateFilled(stateFilled: Boolean) {
        this.stateFilled = stateFilled
    }

    fun setCountryFilled(countryFilled: Boolean) {
        this.countryFilled = countryFilled
    }

    /***
     * 检测地址输入是否超出长度
     */
    fun isAddressLimitReached(): Boolean {
        return addressLimitReached
    }

    /**
     * Armed by the address watcher at addressMaxLength - 1 and cleared after the toast at
     * addressMaxLength.
     */
    fun setAddressLimitReached(addressLimitReached: Boolean) {
        this.addressLimitReached = addressLimitReached
    }

    fun isContactLimitReached(): Boolean {
        return contactLimitReached
    }

    fun setContactLimitReached(contactLimitReached: Boolean) {
        this.contactLimitReached = contactLimitReached
    }

    fun isBarangayLimitReached(): Boolean {
        return barangayLimitReached
    }

    fun setBarangayLimitReached(barangayLimitReached: Boolean) {
        this.barangayLimitReached = barangayLimitReached
    }

    /**
     * The synthetic view properties used throughout this class come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.verify_address_fragment
    }

    /**
     * Nothing is loaded lazily; all setup happens in initData.
     */
    override fun lazyLoad() {}
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored and leave the current selection as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1001) {
                if (data != null) {
                    // The picker returns the country as JSON, parsed into Country through
                    // CountryTypeReference.
                    selectedCountry = FastJsonUtils.fromJson(
                        data.getStringExtra("country"), CountryTypeReference()
                    )
                    selectedCountryName =
                        if (JuanCashLanguageUtils.isZh(activity)) selectedCountry?.zhName else selectedCountry?.enName
                    tv_select_country.text = selectedCountryName
                    // baseInfo.country is set at once so that refreshNextButton sees the new
                    // country.
                    baseInfo?.country = selectedCountry?.enName

                    if (selectedCountry?.enName == "Philippines" || selectedCountry?.zhName == "菲律宾") {
                        provice_layout.visibility = View.VISIBLE
                        provice_line.visibility = View.VISIBLE
                        city_layout.visibility = View.VISIBLE
                        city_line.visibility = View.VISIBLE
                        et_barangay_layout.visibility = View.VISIBLE
                        // Appending empty text leaves each field's content as it was. The button
                        // is recomputed at the end of this method.
                        et_address.append("")
                        et_contact.append("")
                        et_barangay.append("")
                        tv_select_city.append("")
                        tv_select_state.append("")
                    } else {
                        provice_layout.visibility = View.GONE
                        provice_line.visibility = View.GONE
                        city_layout.visibility = View.GONE
                        city_line.visibility = View.GONE
                        et_barangay_layout.visibility = View.GONE
                        // For other countries the province and city texts and selections are
                        // cleared, so a later Philippines pick starts from empty.
                        tv_select_state.text = ""
                        tv_select_city.text = ""
                        selectedCity = null
                        selectedProvince = null

                        et_address.append("")
                        et_contact.append("")
                    }
                    tv_select_country.append("")
                }
            }

            // cityFilled is set directly, and the city code is written into the shared verify data
            // right away.
            if (requestCode == 1005) {
                // 市
                selectedCity = data?.getParcelableExtra("KEY_REQUEST_DATA")
                tv_select_city.text = selectedCity?.description ?: ""
                cityFilled = true
                getVerifyData()?.baseInfo?.city = selectedCity?.code
            } else if (requestCode == 1006) {
                // 省
                selectedProvince = data?.getParcelableExtra("KEY_REQUEST_DATA")
                tv_select_state.text = selectedProvince?.description
                // A new province clears the city text and cityFilled, so a city must be picked
                // again.
                tv_select_city.text = ""
                getVerifyData()?.baseInfo?.province = selectedProvince?.code
                stateFilled = true
                cityFilled = false
            }

            // This runs after any RESULT_OK result, including request codes not handled above.
            refreshNextButton()
        }
    }

    /**
     * Gives FastJson the generic type needed to parse the picker's JSON into Country.
     */
    private class CountryTypeReference : TypeReference<Country>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Registered here and unregistered in onDestroy, so both subscribers are live for the
         * fragment's whole lifetime.
         */
        EventBus.getDefault().register(this)
    }

    /**
     * Removes the layout listener, pending keyboard callbacks and the keyboard listener so none
     * runs after the fragment is gone.
     */
    public override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        activity?.window?.decorView?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(layoutListener)
        EventBus.getDefault().unregister(this)
        if (keyboardLayout != null) {
            keyboardLayout!!.setOnkeyboarddStateListener(null)
        }
    }

    /**
     * 监听软键盘状态
     */
    override fun onKeyBoardStateChange(
        state: Int,
        keyboardHeight: Int,
        keyboardTop: Int
    ) {
        // When hidden, the content returns at once; for other states the check waits 200 ms.
        if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
            content_layout.translationY = 0f
        } else {
            // The delay gives the layout time to settle before the focused field's window position
            // is read.
            handler.postDelayed({
                val location = IntArray(2)
                val focusedChild =
                    content_layout.focusedChild
                focusedChild?.getLocationInWindow(location)
                if (state == InputMethodLayout.KEYBOARD_STATE_SHOW) {
                    if (focusedChild != null) {
                        val availableHeight = computeAvailableHeight()
                        // A non-negative value means the focused field already fits above the
                        // visible frame, so nothing moves.
                        if (availableHeight >= 0) {
                            return@postDelayed
                        }
                        // Example: a field at window y 900 with height 100, and keyboardTop
                        // 700, gives delta 300, so the content moves up 300 px. A zero or negative
                        // delta leaves it unmoved.
                        var delta =
                            location[1] + focusedChild.height - keyboardTop
                        if (delta <= 0) delta = 0
                        if (delta <= 0) return@postDelayed
                        content_layout.translationY = -delta.toFloat()
                    }
                } else if (state == InputMethodLayout.KEYBOARD_STATE_HIDE) {
                    content_layout.translationY = 0f
                }
            }, 200L)
        }
    }

    /**
     * The result is the visible frame bottom minus the content top, minus the focused child's
     * bottom. For example, a bottom of 1200, a top of 200, and a child at y 800 with height 300
     * give 1000 - 1100 = -100, which lets the shift run.
     */
    private fun computeAvailableHeight(): Int {
        val rect = Rect()
        content_layout.getWindowVisibleDisplayFrame(rect)
        val availableHeight = rect.bottom - content_layout.top
        Log.d(
            "hzd", "rect.bottom = " + rect.bottom
                    + " content_layout.getTop()= " + content_layout.top
                    + " availableHeight = " + availableHeight
        )
        var contentHeight = 0f
        val focusedChild =
            content_layout?.focusedChild
        if (focusedChild != null) {
            // The child's y is relative to content_layout, which matches availableHeight being
            // measured from content_layout's top.
            contentHeight = focusedChild.y + focusedChild.height.toFloat()
            Log.d(
                "hzd",
                "focusedChild.y = " + focusedChild.y + " focusedChilde.height = " + focusedChild.height + " contentHeight = " + contentHeight
            )
        }
        return (availableHeight - contentHeight).toInt()
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. onDestroy clears its pending work.
     */
    private val handler = Handler()

    /**
     * 监听软键盘弹出
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            // The first pass stores the baseline height. Later passes hide layout_bottom while the
            // visible height differs, for example a baseline of 1800 against 1100 logs a keyboard
            // height of 700, and show it again when the heights are equal.
            override fun onGlobalLayout() {
                val rect = Rect()
                activity?.window?.decorView
                    ?.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.height()
                if (this@VerifyAddressFragment.baselineVisibleHeight == 0) {
                    this@VerifyAddressFragment.baselineVisibleHeight = visibleHeight
                    layout_bottom.visibility = View.VISIBLE
                } else {
                    if (this@VerifyAddressFragment.baselineVisibleHeight != visibleHeight) {
                        //两次高度不一致，隐藏键盘上面的布局
                        layout_bottom.visibility = View.GONE
                        val height =
                            this@VerifyAddressFragment.baselineVisibleHeight - visibleHeight
                        AppLogger.instance.debugWithTag("hzd", "SoftKeyboard height = $height")
                    } else {
                        //相等的情况下，显示键盘上方的布局
                        layout_bottom.visibility = View.VISIBLE
                    }
                }
            }
        }


    /**
     * Replaces this fragment's verify data with any non-null data posted, including the post from
     * updateBaseInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifyDataHolder) {

        if (event.verifyData != null) {
            if (event.verifyData != null) {
                val verifyData = event.verifyData!!
                setVerifyData(verifyData)
            }
        }
    }


    /**
     * The event's value is overwritten right away, because refreshNextButton recomputes
     * saveRequested from the filled flags and sets the button to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BooleanHolder) {
        saveRequested = event.enabled
        refreshNextButton()
    }
}
