/*
 * Supplies the row view for CheckItem entries of type TYPE_ARRIVAL_INFO and copies three of the
 * item's text fields into that layout.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R

class ArrivalInfoProvider : BaseItemProvider<CheckItem, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_emq_check_arrival_info
    }

    override fun viewType(): Int {
        return CheckItem.ConfirmItemType.TYPE_ARRIVAL_INFO
    }

    override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
        // The item's title is written to tv_value and its value to tv_title.
        helper.setText(R.id.tv_value, data.title)
        helper.setText(R.id.tv_title, data.value)
        helper.setText(R.id.tv_content, data.content)
    }
}
