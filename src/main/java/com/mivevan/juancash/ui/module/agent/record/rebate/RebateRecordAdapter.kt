/*
 * Binds each UserRebate to an item_rebate_record row: the first part of
 * NumberHelp.formatTosepara's result for the amount follows the rebate label, and the creation
 * time and business type name are shown as given.
 */
package com.mivevan.juancash.ui.module.agent.record.rebate

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.agent.UserRebate
import com.mivevan.juancash.util.txt.NumberHelp

class RebateRecordAdapter : BaseQuickAdapter<UserRebate, BaseViewHolder>(R.layout.item_rebate_record) {

    override fun convert(helper: BaseViewHolder,item: UserRebate) {
        helper.setText(R.id.txt_rebate, "${mContext.getString(R.string.txt_rebate)} ${NumberHelp.formatTosepara(item.amount).first}")
        helper.setText(R.id.txt_time, item.createTime)
        helper.setText(R.id.txt_pay_type, item.businessTypeName)
    }
}
