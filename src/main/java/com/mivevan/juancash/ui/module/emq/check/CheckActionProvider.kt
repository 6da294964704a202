/*
 * Renders an action row of the check list: message and detail fill the shared check-item layout,
 * and the arrow is forced visible and registered so that taps on it reach the adapter's
 * child-click listener.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R

class CheckActionProvider : BaseItemProvider<CheckItem, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.zzz_provider_check_item
    }

    override fun viewType(): Int {
        return CheckItem.CheckItemType.actionType()
    }

    override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
        helper.setText(R.id.tv_btn_text, data.message)
        helper.setText(R.id.tv_x_name_x, data.detail)
        helper.setVisible(R.id.iv_arrow, true)
        helper.addOnClickListener(R.id.iv_arrow)
    }
}
