/*
 * Gives the parameter form the setters the payee screen calls, most of them passing straight to
 * the base adapter's listener, keyboard, submit-state and picked-value methods. A chosen SWIFT
 * code is written into every matching row and into the payee JSON, and validation is then posted
 * again.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import android.app.Activity
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.bean.global.CountryBean
import com.mivevan.juancash.bean.global.SwiftCodeBean
import com.mivevan.juancash.ui.module.emqb2b.parameter.ParameterFiller
import com.mivevan.juancash.ui.module.emqglobal.ActivityEventActions
import com.mivevan.juancash.ui.module.emqglobal.FillInfoActions
import org.json.JSONObject

/**
 * The payee form: the parameter form with the payee screen's names for its actions, the chosen
 * country and a SWIFT code picked for the parameter that names it.
 */
class PayeeFillInfoAdapter(
    activity: Activity,
    items: ArrayList<ParameterFillInfo>,
    payee: JSONObject,
    segment: String?
) : ParameterAdapter(activity, items, payee, segment) {
    private var country: CountryBean? = null
    var isKeyboardShowing = false
        private set
    /**
     * Adapter position of the focused input, -1 before any field has had focus.
     */
    val position: Int get() = getCurrentPosition()

    fun setFillInfoActions(listener: FillInfoActions?) = setOnActionListener(listener)
    fun setEventActions(listener: ActivityEventActions?) = setOnEventListener(listener)
    fun setCountry(country: CountryBean?) { this.country = country }
    /**
     * Passes to handleEvent, which enables or disables the submit button.
     */
    fun setRefreshEnabled(enabled: Boolean) = handleEvent(enabled)

    fun translateForKeyboard(show: Boolean, height: Int) {
        isKeyboardShowing = show
        setKeyboardShow(show, height)
    }

    fun setParameterValue(parameter: String?, value: SelectValueBean) = setSelectValue(parameter, value)
    /**
     * A null pick becomes an empty SelectValueBean, so matching rows are still updated and
     * rebound.
     */
    fun setSelectedValue(parameter: String?, value: SelectValueBean?) = setSelectValue(parameter, value ?: SelectValueBean())

    fun setCountryFlag(flag: Int, code: String) {
        data.put("mobile_number_prifix", code)
    }

    /**
     * Any row whose parameter contains "swift", in any case, receives the code. With a null bean
     * the rows are cleared, and org.json's put with a null value removes the key from the payee
     * JSON.
     */
    fun setSwiftCode(bean: SwiftCodeBean?) {
        for (info in items) {
            if (info.parameter?.lowercase()?.contains("swift") == true) {
                info.parameterValue = bean?.swiftCode
                data.put(info.parameter, bean?.swiftCode)
            }
        }
        // Validation runs again here because the values were set directly, so no text watcher
        // fires for this change.
        ParameterFiller.postValidation(activity, items, true)
    }

    override fun onCaseClick() { actions?.onFillInfoCaseClick() }
    override fun onSubmitClick() { actions?.onSubmitClick() }
}
