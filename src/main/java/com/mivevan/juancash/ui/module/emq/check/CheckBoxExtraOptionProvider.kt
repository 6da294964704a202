/*
 * Binds the option row for CheckItem type 1. It shares its layout and binding with the plain and
 * alternate option providers, and only its view type sets it apart.
 */
package com.mivevan.juancash.ui.module.emq.check

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R

class CheckBoxExtraOptionProvider : BaseItemProvider<CheckItem, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.zzz_provider_check_radio_item
    }

    override fun viewType(): Int {
        return CheckItem.CheckItemType.extraOptionType()
    }

    override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
        helper.setText(R.id.tv_message, data.message)
        var checkBox:CheckBox  = helper.getView(R.id.cb_check_ratio) as CheckBox
        // The label text is rebuilt from isChecked on every bind, with the confirm string for true
        // and the cancel string for false, so recycled rows never keep a stale label.
        var txt = if(data.isChecked){
            mContext.getString(R.string.zzz_confirm)
        } else {
            mContext.getString(R.string.zzz_cancel)
        }
        checkBox.setText(txt)
        helper.addOnClickListener(R.id.cb_check_ratio)
    }
}
