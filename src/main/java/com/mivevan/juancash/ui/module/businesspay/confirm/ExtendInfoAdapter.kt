/*
 * Lists the extra parameters a QR payment needs, each as a label and an input field, and reports
 * every edit by parameter key. convert rebinds a recycled EditText to a new QrExtras. The watcher
 * it attaches calls the OnInputChangeListener and also stores the text in the item, so the value
 * survives scrolling.
 */
package com.mivevan.juancash.ui.module.businesspay.confirm

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.resp.qrcode.QrExtras

class ExtendInfoAdapter(val listener: OnInputChangeListener,extendInfoList: MutableList<QrExtras>) : BaseQuickAdapter<QrExtras, BaseViewHolder>(R.layout.item_extendinfo, extendInfoList) {

    interface OnInputChangeListener{
        fun onValueChanged(key: String,value: String)
    }

    override fun convert(helper: BaseViewHolder, item: QrExtras) {
        helper.setText(R.id.tv_parameter_name, item.parameterName);
        val contentEt = helper.getView<EditText>(R.id.et_content) as EditText
        val watcher = ExtendTextWatcher(item)
        // The tag holds the watcher from this view's previous binding. It must come off before
        // setText, or the old item would receive this item's text.
        val watchTag = contentEt.tag
        if (watchTag is TextWatcher) {
            contentEt.removeTextChangedListener(watchTag)
        }
        contentEt.hint = item.parameterTips
        contentEt.setText(item.etContent)
        // Added after setText, so filling in the stored value does not itself report a change.
        contentEt.addTextChangedListener(watcher)
        contentEt.tag = watcher
    }

    inner class ExtendTextWatcher(private val item: QrExtras) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val value = s.toString()
            // Whitespace-only input is reported and stored as an empty string; other input keeps
            // its spaces as typed.
            if (value.isBlank()) {
                listener.onValueChanged(item.parameter,"")
                item.etContent = ""
            } else {
                listener.onValueChanged(item.parameter,s.toString())
                item.etContent = s.toString()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }
}
