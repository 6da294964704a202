/*
 * Binds each AgentRecord into the same item_agent_record layout that the new-user adapter uses. It
 * fills the time field from createTime and the phone field from the record's mobile, and it
 * registers tv_view_detail for child clicks, which the owning list handles.
 */
package com.mivevan.juancash.ui.module.agent.record

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.agent.AgentRecord
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.CardHelp

class AgentRecordAdapter(glideRequest: GlideRequests) : BaseQuickAdapter<AgentRecord, BaseViewHolder>(R.layout.item_agent_record) {
    override fun convert(helper: BaseViewHolder, record: AgentRecord) {
        helper.setText(R.id.tv_reward, QmkjTimeUtils.getFullTime(record.createTime))
        helper.setText(R.id.tv_phone_num, CardHelp.getMobile(2, 4, record.mobile))
        helper.addOnClickListener(R.id.tv_view_detail)
    }
}
