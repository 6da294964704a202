/*
 * Binds one sent red-packet record into the same item_receive_packet layout the received list
 * uses. convert shows the title, date and type, a "to" line, a claimed/total counter with the
 * state text, the amount and the sender's photo. The "to" line names the target user for type 1
 * and shows a fixed label otherwise.
 */
package com.mivevan.juancash.ui.module.envelope.my

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.GlideApp
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.req.SendPacket
import com.mivevan.juancash.ui.module.envelope.RedEnvelopeTypeHelper
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.SpannableHelp

class SendPacketAdapter : BaseQuickAdapter<SendPacket, BaseViewHolder>(R.layout.item_receive_packet) {

    override fun convert(helper: BaseViewHolder, item: SendPacket) {
        val p = helper.adapterPosition
        helper.setGone(R.id.view_line_top, p == 0)

        helper.setText(R.id.tv_title, item.title)

        helper.setText(R.id.tv_time, QmkjTimeUtils.getTimeByLong(item.createTime, "MM-dd"))
        helper.setText(R.id.tv_type, RedEnvelopeTypeHelper.getTypeText(mContext, item.type))

        //类型为1时显示目标用户名
        val name = if (item.type == 1) {
            item.targetUserName
        } else {
            mContext.getString(R.string.string_normal_envelope)
        }
        // A null or blank name clears the line, so a reused row keeps no earlier text.
        if (!name.isNullOrBlank()) {
            val msgFormat = mContext.getString(R.string.rp_to).format(name)
            helper.setText(R.id.tv_user_name, SpannableHelp.getSpannable(mContext, msgFormat, PictureR.color.homeText, msgFormat.length - name.length, msgFormat.length))
        } else {
            helper.setText(R.id.tv_user_name, "")
        }
        // The claimed count is total minus stock: total 10 and stock 3 give "7/10" followed by
        // redBagStateStr.
        helper.setText(R.id.tv_status, (item.total-item.stock).toString()+"/"+ item.total+item.redBagStateStr )

        val moneyFormat = mContext.getString(R.string.php_symbol_space).format(item.amount)
        helper.setText(R.id.tv_money, moneyFormat)
        //头像

        val imageView = helper.getView<View>(R.id.iv_img)
        val userPhoto = item.userPhoto
        // Without a photo, the pending Glide request is cleared and the drawable removed, so a
        // reused row does not show the previous item's avatar.
        if (userPhoto.isNullOrBlank()) {
            GlideApp.with(mContext).clear(imageView)
            (imageView as ImageView).setImageDrawable(null)
            return
        }
        val options = ImageLoader.DisplayOption(R.mipmap.icon_profile, R.mipmap.icon_profile)
        LoadManager.getInstance().loadAutoCancel2(mContext, imageView as ImageView, userPhoto, options)
    }
}
