/*
 * Renders a list of remittance form fields and keeps each field's typed value in sync with its
 * ParameterFillInfo. showParameters sorts the list by its sort value and installs it as the
 * adapter data, and convert then picks one of three row layouts from the upper-cased
 * parameterType: a read-only selector for SELECT_* types, a prefix-plus-number row for PHONE, or a
 * plain text box for everything else. Select rows only display values; their clicks go back to the
 * owner through the child click ids registered at the end of convert. Editable rows get a
 * ParameterTextWatcher that writes every edit into the item and reports it to the
 * ParameterValueListener. The watcher is kept in the EditText's tag so it can be removed before
 * the field is refilled.
 */
package com.mivevan.juancash.ui.module.emq.field

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emq.EmqBankBean
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean
import com.mivevan.juancash.ui.module.emq.RemittanceConfigUtils
import com.mivevan.juancash.util.json.FastJsonUtils
import java.util.Locale

/**
 * Adapter: Remittance Parameters.
 */

class RemittanceParameterAdapter(val listener: ParameterValueListener, private val defaultPrefix: String) : BaseQuickAdapter<ParameterFillInfo, BaseViewHolder>(R.layout.item_emq_mobile_number) {
    /**
     * Called on every edit of a PHONE or text row with the parameter name and the new text, or ""
     * once the text is blank.
     */
    interface ParameterValueListener {
        fun onValueChanged(paramName: String, paramValue: String)
    }

    /**
     * Type names are matched against parameterType after it is upper-cased, so a lower-case type
     * from the data still matches. Any type not listed here falls through to the plain text row.
     */
    companion object ParameterTypes {
        val SELECT_COUNTRY = "SELECT_COUNTRY"
        val SELECT_BANK = "SELECT_BANK"
        val SELECT_OTHER = "SELECT_OTHER"
        val SELECT_DATE = "SELECT_DATE"
        val PHONE = "PHONE"
        private val INT = "INT"
        private val STRING = "STRING"
        private val EMAIL = "EMAIL"

        /**
         * Stored PHONE values are read as "prefix SPACE number"; only the parts before and after
         * the first separator are used.
         */
        val SPACE = " " //电话区号与号码的分隔符
    }

    class ParameterSortComparator : Comparator<ParameterFillInfo> {
        /**
         * compareValues orders rows by ascending sort and puts a null sort before any value.
         */
        override fun compare(a: ParameterFillInfo, b: ParameterFillInfo): Int = compareValues(a.sort, b.sort)
    }

    /**
     * Sorts the caller's list in place and hands that same list to setNewData, so the adapter's
     * data is the caller's object. Later edits write into these items.
     */
    fun showParameters(parameterShow: MutableList<ParameterFillInfo>) {
        for (parameter in parameterShow){
            if (parameter.parameter == "bank"){
                // For the row whose parameter is "bank", its selectValue, or "" when there is
                // none, is stored in the shared RemittanceConfigUtils.selectedCountry before the
                // rows are shown.
                RemittanceConfigUtils.selectedCountry = parameter.selectValue ?: ""
            }

        }
        if (parameterShow.size > 1) parameterShow.sortWith(
            ParameterSortComparator()
        )
        this@RemittanceParameterAdapter.setNewData(parameterShow)
    }

    override fun convert(helper: BaseViewHolder, item: ParameterFillInfo) {
        helper.setIsRecyclable(false) //禁用回收机制,避免重复出现输入框

        val position = helper.adapterPosition
        val size = data.size
        // Upper-casing here is what lets the comparisons below ignore the case of the incoming
        // type.
        val type = item.parameterType.uppercase(Locale.getDefault())
        val paramName = item.parameter

        // setVisible hides the divider as INVISIBLE on the last row, so that row keeps the
        // divider's space.
        helper.setVisible(R.id.v_line, position != size - 1)
        helper.setText(R.id.tv_item_name,item.parameterName)

        if (type == SELECT_COUNTRY || type == SELECT_OTHER || type == SELECT_BANK || type == SELECT_DATE) {
            setTypeVisibility(1, helper)
            helper.getView<TextView>(R.id.tv_item_value).run {
                hint = item.parameterTips
                if (type == SELECT_DATE) {
                    text = item.parameterValue
                } else if (type == SELECT_COUNTRY || type == SELECT_OTHER || type == SELECT_BANK) {
                    //select value data init.
                    try {
                        val valueJson = item.parameterValue
                        if (valueJson != null) {
                            // parameterValue holds EmqBankBean JSON, and extrasValue holds the
                            // branch JSON when there is one. For example, bank "A" with branch "B"
                            // shows "A,B". If the branch name is blank, the text is left as it
                            // was.
                            if (type == SELECT_BANK) {
                                val extraValue = item.extrasValue
                                val bankBean =
                                    FastJsonUtils.fromJson(valueJson, EmqBankBean::class.java)
                                if (extraValue.isNullOrBlank()) { //没有支行时只显示银行名
                                    if (bankBean != null && bankBean.name.isNotBlank())
                                        text = (bankBean.name)
                                } else {
                                    val branchBean =
                                        FastJsonUtils.fromJson(extraValue, EmqBankBean::class.java)

                                    if (branchBean != null && branchBean.name.isNotBlank()) {
                                        text = (bankBean.name + "," + branchBean.name)
                                    }
                                }
                            } else {
                                val souceBean =
                                    FastJsonUtils.fromJson(valueJson, SelectSouceBean::class.java)
                                if (souceBean != null && souceBean.name.isNotBlank())
                                    text = (souceBean.name)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }  else if (type == PHONE) {
            setTypeVisibility(2, helper)
            helper.getView<EditText>(R.id.et_item_value).let { etCell ->
                val itemTextWatcher = ParameterTextWatcher(item, type)
                // The old watcher is removed before setText below. Without this, restoring the
                // saved value would fire a change that writes back into the item and calls the
                // listener.
                if (etCell.tag is TextWatcher) etCell.removeTextChangedListener(etCell.tag as TextWatcher)

                val tvArea = helper.getView<TextView>(R.id.tv_item_area)
                val valuesStr = item.parameterValue
                //回显数据处理
                if (!valuesStr.isNullOrBlank()) {
                    // For example, "+63 912345" puts "+63" in the prefix view and "912345" in the
                    // number box. A value without a space goes wholly into the number box, with
                    // defaultPrefix as the prefix.
                    if (valuesStr.contains(SPACE)) {
                        val areaValue = valuesStr.split(SPACE)
                        tvArea.text = areaValue[0] ?: defaultPrefix
                        etCell.setText(areaValue[1])
                    } else {
                        etCell.setText(valuesStr)
                        tvArea.text = defaultPrefix
                    }
                } else {
                    tvArea.text = defaultPrefix
                }
                etCell.hint = item.parameterTips
                bindWatcher(itemTextWatcher, etCell)
            }
        } else {
            setTypeVisibility(3, helper)
            helper.getView<EditText>(R.id.et_item_value2).let { etValue ->
                val itemTextWatcher = ParameterTextWatcher(item, type)
                if (etValue.tag is TextWatcher) etValue.removeTextChangedListener(etValue.tag as TextWatcher)

                etValue.hint = item.parameterTips
                // Only the keyboard changes with the type: INT gives a numeric keyboard, EMAIL an
                // email keyboard, and any other type plain text.
                when (type) {
                    INT -> {
                        etValue.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    EMAIL -> {
                        etValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    else -> {// String
                        etValue.inputType = InputType.TYPE_CLASS_TEXT
                    }
                }

                //回显数据处理
                val value = item.parameterValue
                // A blank saved value leaves the box as it is, so the hint shows.
                if (!value.isNullOrBlank()) {
                    etValue.setText(value)
                }

                bindWatcher(itemTextWatcher, etValue)
            }
        }


        // The owner handles these taps through the adapter's item-child click listener; the prefix
        // view and the select row are both routed there.
        helper.addOnClickListener(R.id.tv_item_area, R.id.rl_layout_value) //区号和选择项的点击事件

        // setGone shows v_space only under the last row and removes it from layout on every other
        // row.
        if (position == data.size - 1) {
            helper.setGone(R.id.v_space, true)
        } else {
            helper.setGone(R.id.v_space, false)
        }
    }

    /**
     * Writes each finished edit into item.parameterValue, which showParameters' list shares. The
     * listener is called before the item is updated, so at the time of the callback the item still
     * holds the previous value. Blank or whitespace-only text is stored and reported as "". Any
     * other text is kept untrimmed. PHONE and other types take the same path. For PHONE the stored
     * value is only the number-box text.
     */
    inner class ParameterTextWatcher(
        private val item: ParameterFillInfo,
        private val type: String
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            if (s.toString().isBlank()) {
                if (type == PHONE) {
                    listener.onValueChanged(item.parameter, "")
                    item.parameterValue = ((""))
                } else {
                    listener.onValueChanged(item.parameter, "")
                    item.parameterValue = ((""))
                }
            } else {
                if (type == PHONE) {
                    notifyValueChanged(item, s)
                    item.parameterValue = ((s.toString()))
                } else {
                    notifyValueChanged(item, s)
                    item.parameterValue = (s.toString())
                }
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * The tag is how the next convert finds this watcher and removes it, so one EditText never
     * keeps two watchers.
     */
    private fun bindWatcher(watcher: TextWatcher, et: EditText) {
        et.addTextChangedListener(watcher)
        et.tag = watcher
    }

    /**
     * Exactly one of the three value layouts is visible, and the other two are GONE.
     */
    private fun setTypeVisibility(visibleType: Int, helper: BaseViewHolder) {
        //visibleType : 1:SELECT_COUNTRY|SELECT_BANK|SELECT_OTHER|SELECT_DATE, 2:PHONE, 3:INT|STRING|EMAIL及其他
        helper.setGone(R.id.rl_layout_value, visibleType == 1)
        helper.setGone(R.id.rl_layout_value_phone_number, visibleType == 2)
        helper.setGone(R.id.et_item_value2, visibleType == 3)
    }

    /**
     * Only the parameter name is trimmed; the value is passed exactly as typed.
     */
    private fun notifyValueChanged(item: ParameterFillInfo, editable: Editable) {
        listener.onValueChanged(item.parameter.toString().trim(), editable.toString())
    }

}
