/*
 * Fills each card-order row from an OrderRecord, showing empty text where the subject or status is
 * missing.
 */
package com.mivevan.juancash.ui.module.juancard.record

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.juancard.OrderRecord
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * One row per card order: subject, creation time, amount and status text.
 */
class OrderRecordAdapter : BaseQuickAdapter<OrderRecord, BaseViewHolder>(R.layout.item_juancard_order_record) {

    override fun convert(helper: BaseViewHolder, item: OrderRecord) {
        helper.setText(R.id.tv_subject, item.subject ?: "")
        // The pattern yyyy-MM-dd HH:mm shows the time to the minute, dropping the seconds.
        helper.setText(R.id.tv_time, QmkjTimeUtils.getTimeByLong(item.creationTime, "yyyy-MM-dd HH:mm"))
        // Two decimals in the default locale, so 100 shows as "100.00".
        helper.setText(R.id.tv_money, String.format("%.2f", item.money))
        helper.setText(R.id.tv_status, item.tradeStatusDescribe ?: "")
    }
}
