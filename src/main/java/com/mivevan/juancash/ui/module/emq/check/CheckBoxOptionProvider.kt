package com.mivevan.juancash.ui.module.emq.check

import android.widget.CheckBox

import com.chad.library.a.a.c_2
import com.chad.library.a.a.g.a_2
import com.mivevan.juancash.R

class CheckBoxOptionProvider : a_2<CheckItem, c_2>() {
    override fun b(): Int {
        return R.layout.zzz_provider_check_radio_item
    }

    override fun e(): Int {
        return CheckItem.CheckItemType.optionType()
    }

    /**
     * All three check box providers share this layout and binding and differ only in the kind
     * returned by e(). The label is zzz_confirm when isChecked, else zzz_cancel.
     */
    override fun a(helper: c_2, data: CheckItem, position: Int) {
        helper.i(R.id.tv_message, data.message)
        var checkBox:CheckBox  = helper.e(R.id.cb_check_ratio) as CheckBox
        var txt = if(data.isChecked){
            a.getString(R.string.zzz_confirm)
        } else {
            a.getString(R.string.zzz_cancel)
        }
        checkBox.setText(txt)
        helper.c(R.id.cb_check_ratio)
    }
}
