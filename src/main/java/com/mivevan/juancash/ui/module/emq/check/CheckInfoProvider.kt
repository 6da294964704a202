/*
 * Binds the fallback info row that CheckAdapter uses for every type outside 1 to 5. It writes
 * message and detail into the action row's layout and sets nothing on the arrow.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R

class CheckInfoProvider : BaseItemProvider<CheckItem, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.zzz_provider_check_item
    }

    override fun viewType(): Int {
        return CheckItem.CheckItemType.infoType()
    }

    override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
        helper.setText(R.id.tv_btn_text, data.message)
        helper.setText(R.id.tv_x_name_x, data.detail)
    }
}
