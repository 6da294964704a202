package com.mivevan.juancash.ui.module.contact

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.resp.record.TransferRecordData
import com.mivevan.juancash.util.DateUtils
import com.mivevan.juancash.util.txt.NumberHelp

/**
 * One row per transfer with this contact: subject, time, amount and status. The activity fills the
 * data page by page with setNewData/addData.
 */
class TransferRecordAdapter : BaseQuickAdapter<TransferRecordData, BaseViewHolder>(R.layout.item_transfer_record) {

    override fun convert(helper: BaseViewHolder, item: TransferRecordData) {
        helper.setText(R.id.tv_subject, item.subject)
        helper.setText(R.id.tv_time, DateUtils.getStringToMills(item.createTime.toString(), ""))
        helper.setText(R.id.tv_amount, "${mContext.getString(R.string.juan_amount)} ${NumberHelp.formatTosepara(item.amount).first}")
        helper.setText(R.id.tv_status, item.statusShow)
    }
}
