/*
 * Adapter for the rows of opened records. Each row shows the user's name, the open time as MM-dd
 * HH:mm:ss, the amount inside the symbol string, and an avatar. It also sets a divider by whether
 * the row is the last one.
 */
package com.mivevan.juancash.ui.module.envelope.details

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.envelope.PacketDetailsData
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.log.LocalPrinter
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp

/**
 * 红包记录适配器
 */
class RedPacketRecordAdapter(val glideRequest: GlideRequests):
    BaseQuickAdapter<PacketDetailsData.RedBagOpenRecordsBean, BaseViewHolder>(R.layout.item_red_packet_record) {



    override fun convert(helper: BaseViewHolder, item: PacketDetailsData.RedBagOpenRecordsBean) {
        helper.run {
            setText(R.id.tv_customer_name, item.userName)
            // Example: with 4 records, only adapterPosition 3 is the last.
            var last = adapterPosition == (data.size - 1)
            LocalPrinter.printLocal("is-last-last=="+last)
            // The flag passed is !last, so only the final row gets a different divider state from
            // the others.
            setGone(R.id.view_red_line, !last)
            setText(R.id.tv_red_time, QmkjTimeUtils.getTimeByLong(item.createTime, "MM-dd HH:mm:ss"))
            // The separated amount text is the first element of formatTosepara's pair, inserted
            // into php_symbol_space.
            setText(R.id.tv_red_amount, mContext.getString(R.string.php_symbol_space).format(NumberHelp.formatTosepara(item.amount).first))
            val customerPic = getView<ImageView>(R.id.iv_customer_pic)
            // With no photo no load starts, and the view is reset to the default picture.
            item.userPhoto?.let {
                LoadManager.getInstance().loadAutoCancel2(mContext, customerPic, it, ImageLoader.DisplayOption(R.mipmap.ic_load_default, R.mipmap.ic_load_default), this@RedPacketRecordAdapter.glideRequest)
            }
            if (item.userPhoto == null) {
                // Clearing the recycled view first stops a load started for an earlier row from
                // replacing the default picture.
                this@RedPacketRecordAdapter.glideRequest.clear(customerPic)
                customerPic.setImageResource(R.mipmap.ic_load_default)
            }
        }
    }
}
