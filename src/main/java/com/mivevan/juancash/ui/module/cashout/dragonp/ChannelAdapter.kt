/*
 * Binds one selectable payout channel row: a rounded background, a checked or unchecked icon from
 * localChecked, a recommendation label chosen by localType, and the channel title and description.
 * ChannelDataHelper.buildChannelList sets both flags on these same objects.
 */
package com.mivevan.juancash.ui.module.cashout.dragonp

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.withdraw.supply.ChannelData
import com.mivevan.juancash.ui.view.ShapeHelp

class ChannelAdapter : BaseQuickAdapter<ChannelData, BaseViewHolder>(R.layout.item_order_channel) {


    @SuppressLint("WrongConstant")
    override fun convert(helper: BaseViewHolder, item: ChannelData) {
        // Items with no channelConfVO are skipped, and nothing in the row is set.
        val channelConfVO = item.channelConfVO ?: return
        // Eight radius values, each 4dp converted to pixels, so every corner gets the same
        // rounding.
        val shapeByRadii = ShapeHelp.getShapeByRadii(
            mContext,
            floatArrayOf(
                ConvertUtils.dp2px(4f).toFloat(), ConvertUtils.dp2px(4f).toFloat(),
                ConvertUtils.dp2px(4f).toFloat(), ConvertUtils.dp2px(4f).toFloat(),
                ConvertUtils.dp2px(4f).toFloat(), ConvertUtils.dp2px(4f).toFloat(),
                ConvertUtils.dp2px(4f).toFloat(), ConvertUtils.dp2px(4f).toFloat()
            ),
            com.luck.picture.lib.R.color.bckWhite2
        )
        val text = helper.getView<RelativeLayout>(R.id.all)
        text.background = shapeByRadii
        // Only localChecked 0 shows the unchecked icon; any other value counts as checked.
        helper.setImageResource( R.id.chooseImg,if (channelConfVO.localChecked == 0) R.drawable.icon_red_un else R.drawable.icon_red_ch)
        // localType 0 is the first small channel, 2 the first large channel
        when (channelConfVO.localType) {
            0 -> {
                // In this adapter's library, setGone with true makes the view visible, and false
                // sets it to GONE.
                helper.setGone( R.id.mendTxt, true)
                helper.setText(  R.id.mendTxt, mContext.getString(R.string.title_argus_charge_small_recommend))
            }
            2 -> {
                helper.setGone( R.id.mendTxt,true)
                helper.setText( R.id.mendTxt, mContext.getString(R.string.title_argus_charge_large_recommend))
            }

            else -> helper.setGone(R.id.mendTxt, false)
        }
        helper.setText(R.id.channelName, channelConfVO.title)
        helper.setText(R.id.description, channelConfVO.titleDescription)
    }


}
