/*
 * Binds each ShowFiledsBean to an item_show_fields row, with filed_en as the title and value as
 * the value text, for the card detail list in RemittanceCardActivity.
 */
package com.mivevan.juancash.ui.module.topup.remittance

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.ShowFiledsBean

class ShowFieldsAdapter(list: ArrayList<ShowFiledsBean>) :
    BaseQuickAdapter<ShowFiledsBean, BaseViewHolder>(R.layout.item_show_fields, list) {

    override fun convert(helper: BaseViewHolder, item: ShowFiledsBean) {

        helper.setText(R.id.tv_details_title, item.filed_en)
        helper.setText(R.id.tv_bank_values, item.value)
    }
}
