/*
 * Binds each tip to a row that is numbered from 1 by its adapter position. A row is red when
 * selected equals 1 and uses homeText otherwise. DemandTradeActivity passes its own tipsList here,
 * so tips it appends show up after it notifies the adapter.
 */
package com.mivevan.juancash.ui.module.market.release.pay

import android.content.Context

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.mivevan.juancash.bean.market.order.AcceptData

class TipsAdapter(
        private val context: Context,
        tips:List<AcceptData.TipsBean>
) : BaseQuickAdapter<AcceptData.TipsBean, BaseViewHolder>(com.mivevan.juancash.R.layout.item_accept_tips,tips) {

    override fun convert(helper: BaseViewHolder, item: AcceptData.TipsBean) {
//绑定数据
        helper.setText(com.mivevan.juancash.R.id.text_title, "${helper.adapterPosition + 1}、${item?.name}")
        val color = if (item?.selected==1) R.color.red else R.color.homeText
        helper.setTextColor(com.mivevan.juancash.R.id.text_title, ContextCompat.getColor(context, color))

    }

}
