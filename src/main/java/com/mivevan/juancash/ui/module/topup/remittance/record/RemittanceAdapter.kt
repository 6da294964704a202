/*
 * Binds each remittance record to a row of the entry_remittance_record layout, filling in the
 * amount, the apply time, the accept time, the payee name and the state. The state text is colored
 * by the numeric state code. BaseQuickAdapter calls convert once per visible row. Every time is
 * formatted through QmkjTimeUtils with the same month-day hour-minute pattern.
 */
package com.mivevan.juancash.ui.module.topup.remittance.record

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.remittance.ResultVo
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

class RemittanceAdapter(private var glideRequest: GlideRequests) :
        BaseQuickAdapter<ResultVo.RemittanceBean, BaseViewHolder>(R.layout.entry_remittance_record) {
    private val dateFormat = "MM-dd HH:mm"
    override fun convert(helper: BaseViewHolder, item: ResultVo.RemittanceBean) {
        // A time of zero or less counts as unset and yields null, so the accept label can fall
        // through to the next choice.
        val str1 = if (item.agreeTime > 0) QmkjTimeUtils.getTimeByLong(item.agreeTime, dateFormat) else null
        val str2 = if (item.refuseTime > 0) QmkjTimeUtils.getTimeByLong(item.refuseTime, dateFormat) else null
        val str3 = QmkjTimeUtils.getTimeByLong(item.createTime, dateFormat)
        // The accept label prefers agreeTime, then refuseTime, then "--". For example, agreeTime 0
        // with a positive refuseTime shows the refuse time.
        val  str4 = mContext.getString(R.string.accept_time) + (if (!str1.isNullOrEmpty()) str1 else if(!str2.isNullOrEmpty()) str2 else "--" )
        val str5 = mContext.getString(R.string.apply_time) + str3
        // 总金额
        helper.setText(R.id.tv_price_need_top_up, NumberHelp.getStrFromDouble(item.amount.toString()))
        //申请时间
        helper.setText(R.id.tv_time, str5)
        // 受理时间
        helper.setText(R.id.tv_accept_time, str4)
        //收款姓名
        helper.setText(R.id.tv_receipt_name,  item.applyUserName)
        // 状态名称
        helper.setText(R.id.tv_state_name, item.applyStateName)
        // 状态颜色

        helper.setTextColor(R.id.tv_state_name,
                ContextCompat.getColor(mContext,
                            when (item.applyState) {
                                // State 2 is colored yellow, state 3 gray, and any other code,
                                // including unknown ones, blue.
                                2 -> com.luck.picture.lib.R.color.yellow_e35c2d
                                3 -> com.luck.picture.lib.R.color.gray666Text
                                else -> com.luck.picture.lib.R.color.blue_common
                            }
                )
        )
    }
}
