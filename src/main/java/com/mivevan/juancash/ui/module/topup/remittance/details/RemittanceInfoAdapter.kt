/*
 * Shows each ShowFiledsBean as one two-column row, with filed_en on the left and value on the
 * right.
 */
package com.mivevan.juancash.ui.module.topup.remittance.details

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.ShowFiledsBean

class RemittanceInfoAdapter : BaseQuickAdapter<ShowFiledsBean, BaseViewHolder>(R.layout.remittance_item_info) {

    override fun convert(helper: BaseViewHolder, item: ShowFiledsBean) {
        helper.setText(R.id.tv_left, item.filed_en)
        helper.setText(R.id.tv_right, item.value)
    }
}
