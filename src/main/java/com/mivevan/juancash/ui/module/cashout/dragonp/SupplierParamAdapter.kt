/*
 * Shows one input row per supplier parameter and reports what the user picks or types. Type 2 rows
 * are tapped to pick a value through ParamListener.onParamSelected; other types use an EditText
 * whose keyboard follows paramType. Typed text is written back into the item's value and sent to
 * onParamChanged on every change. The TextWatcher kept in the EditText's tag is removed before the
 * stored value is set, and a new one is added afterwards, so filling in a saved value never fires
 * a change.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierParams
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class SupplierParamAdapter(val listener: ParamListener) :
    BaseQuickAdapter<ChannelSupplierParams, BaseViewHolder>( R.layout.item_param) {

    interface ParamListener {
        fun onParamSelected(pos: Int)
        fun onParamChanged(paramName: String, value: String)
    }

    override fun convert(helper: BaseViewHolder, item: ChannelSupplierParams) {
        // The holder is marked not recyclable, so each row keeps its own views and watcher.
        helper.setIsRecyclable(false)
        val defaultValue = item.value
        val paramType = item.paramType
        val digit = item.digit
        val isZh = JuanCashLanguageUtils.isZh(mContext)
        // The label is the Chinese name when the app language is Chinese, else the English one.
        helper.setText(R.id.paramNameTxt, if (isZh) item.showNameCn else item.showNameEn)

        // Type 2 is picked from a list instead of typed in
        if (paramType == 2) {
            // In this adapter's library, setVisible(false) uses INVISIBLE, so the hidden view
            // still takes up its space.
            helper.setVisible(R.id.paramValue, false)
            helper.setVisible(R.id.selectLayout, true)
            val paramTxt = helper.getView<TextView>(R.id.selectTxt)
            if (!TextUtils.isEmpty(defaultValue)) {
                helper.setText(R.id.selectTxt, defaultValue)
            } else if (!TextUtils.isEmpty(item.note)) {
                paramTxt.hint = item.note
            }
            // The item's id, not the adapter position, is passed as the pos argument.
            helper.itemView.setOnClickListener { listener.onParamSelected(item.id) }
        } else {
            helper.setVisible(R.id.selectLayout, false)
            helper.setVisible(R.id.paramValue, true)
            val editTextName = helper.getView<EditText>(R.id.paramValue)
            val watcher: TextWatcher = ParamTextWatcher(item)
            (editTextName.tag as? TextWatcher)?.let { editTextName.removeTextChangedListener(it) }
            // A saved value is shown as text; otherwise the note becomes the hint, and with
            // neither, the field is left as it was.
            if (!TextUtils.isEmpty(defaultValue)) {
                helper.setText(R.id.paramValue, defaultValue)
            } else if (!TextUtils.isEmpty(item.note)) {
                editTextName.hint = item.note
            }
            // Types 0 and 3 get a number keyboard, 1 plain text, and 4 email; any other type keeps
            // the field's current input type.
            if (paramType == 0) {
                editTextName.inputType = InputType.TYPE_CLASS_NUMBER
            } else if (paramType == 1) {
                editTextName.inputType = InputType.TYPE_CLASS_TEXT
            } else if (paramType == 3) {
                editTextName.inputType = InputType.TYPE_CLASS_NUMBER
            } else if (paramType == 4) {
                editTextName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            bindWatcher(watcher, editTextName)
        }
    }

    inner class ParamTextWatcher(private val item: ChannelSupplierParams) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun afterTextChanged(s: Editable) {
            val editValue = s.toString()
            // Whitespace-only input counts as empty: "" is reported under the untrimmed name, and
            // the item's value is cleared.
            if (editValue.isBlank()) {
                listener.onParamChanged(item.paramName, "")
                item.value = ""
                return
            }
            // Non-blank text is stored and sent as typed, untrimmed; only the name is trimmed, in
            // dispatchValue.
            item.value = s.toString()
            dispatchValue(item, s)
        }
    }

    private fun bindWatcher(watcher: TextWatcher, text: EditText) {
        text.addTextChangedListener(watcher)
        // The tag keeps the watcher so the next convert on this EditText can remove it.
        text.tag = watcher
    }


    private fun dispatchValue(params: ChannelSupplierParams, editable: Editable) {
        listener.onParamChanged(params.paramName.toString().trim(), editable.toString())
    }

}
