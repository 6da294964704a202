/*
 * Binds one received red-packet record into an item_receive_packet row. convert fills in the
 * title, a month-day date, the type label and a "from" line with the sender name coloured. It then
 * uses redBagState to choose between the clickable tv_money_cw view and the amount view, and loads
 * the sender avatar. Taps on tv_money_cw go to the adapter's child-click listener, so the hosting
 * screen decides what a tap does.
 */
package com.mivevan.juancash.ui.module.envelope.my

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.req.ReceivePacket
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeTypeHelper
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.SpannableHelp
import de.hdodenhof.circleimageview.CircleImageView

class ReceivePacketAdapter : BaseQuickAdapter<ReceivePacket, BaseViewHolder>(R.layout.item_receive_packet) {

    override fun convert(helper: BaseViewHolder, item: ReceivePacket) {
        val p = helper.adapterPosition
        // The top divider is hidden only on the first row.
        helper.setGone(R.id.view_line_top, p == 0)

        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, QmkjTimeUtils.getTimeByLong(item.createTime, "MM-dd"))
        helper.setText(R.id.tv_type, RedEnvelopeTypeHelper.getTypeText(mContext, item.type))

        helper.addOnClickListener(R.id.tv_money_cw)
        val userName = item.senderName
        val msgFormat = mContext.getString(R.string.rp_from_).format(userName)
        // The colour covers the last userName.length characters, so it lands on the name only when
        // the format puts the name at the end; e.g. a 9-character result with a 3-character name
        // colours indices 6 to 9.
        helper.setText(R.id.tv_user_name, SpannableHelp.getSpannable(mContext, msgFormat, PictureR.color.homeText, msgFormat.length - userName.length, msgFormat.length))


        // States 0 and 1 show tv_money_cw and hide amount and status; any other state shows the
        // amount, plus the status text only for type 1.
        if (item.redBagState==0 || item.redBagState==1) {
            helper.setVisible(R.id.tv_status,false)
            helper.setVisible(R.id.tv_money,false)
            helper.setVisible(R.id.tv_money_cw, true)
        } else {
            helper.setVisible(R.id.tv_money_cw, false)
            helper.setVisible(R.id.tv_money, true)
            if (item.type == 1) {
                helper.setVisible(R.id.tv_status, true)
                helper.setText(R.id.tv_status, item.redBagStateStr)
            } else {
                helper.setVisible(R.id.tv_status, false)
            }
            //金额
            val moneyFormat = mContext.getString(R.string.php_symbol_space).format(item.amount)
            helper.setText(R.id.tv_money, moneyFormat)
        }
        // The holder is marked non-recyclable, so RecyclerView does not hand this row's views to
        // another item.
        helper.setIsRecyclable(false)

        //头像
        val imageView = helper.getView<View>(R.id.iv_img)
        if (item.senderPhoto.isNullOrEmpty()){
            (imageView as CircleImageView).setImageResource(R.mipmap.icon_profile)
        }else{
            val imgUrl = item.senderPhoto
            // A non-empty but blank URL returns here without touching the image view.
            if (imgUrl.isNullOrBlank())  return
            val options = ImageLoader.DisplayOption(R.mipmap.icon_profile, R.mipmap.icon_profile)
            LoadManager.getInstance().loadAutoCancel2(mContext, imageView as ImageView, imgUrl, options)
        }
    }
}
