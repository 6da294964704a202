/*
 * Binds each AgentNewUser into an item_agent_record row. The row shows the record's creation time
 * and its pre-registered mobile number formatted by CardHelp, and it registers the detail button
 * so that the adapter's child-click listener receives taps on it.
 */
package com.mivevan.juancash.ui.module.agent.record

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.agent.AgentNewUser
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.CardHelp

class AgentNewUserAdapter(private val glideRequest: GlideRequests) : BaseQuickAdapter<AgentNewUser, BaseViewHolder>(R.layout.item_agent_record) {
    override fun convert(helper: BaseViewHolder, record: AgentNewUser) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val avatarUrl = ""

        // The avatar is loaded through LoadManager only for a non-empty URL, with ic_default_head
        // passed twice in the DisplayOption. Otherwise the ImageView keeps whatever the layout or
        // a recycled row left in it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            LoadManager.getInstance().glideLoadPlaceRequest(mContext, ivIcon, avatarUrl,
                    ImageLoader.DisplayOption(R.drawable.ic_default_head,
                            R.drawable.ic_default_head), glideRequest)
        }
        helper.setText(R.id.tv_reward, QmkjTimeUtils.getFullTime(record.createTime))
        helper.setText(R.id.tv_phone_num, CardHelp.getMobile(2, 4, record.preRegisterMobile))
        helper.addOnClickListener(R.id.tv_view_detail)
    }
}
