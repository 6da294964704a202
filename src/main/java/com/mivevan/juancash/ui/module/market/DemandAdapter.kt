/*
 * Fills the release-message rows with demand entries. Title and short title are set directly,
 * while creation time and view count are put into localized format strings. A guarantee label
 * appears only when there is guarantee text. The picture is loaded through the shared loader, with
 * the same default picture passed for both display options.
 */
package com.mivevan.juancash.ui.module.market

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.market.DemandBean
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class DemandAdapter(data: List<DemandBean>) :
    BaseQuickAdapter<DemandBean, BaseViewHolder>(
        R.layout.item_release_message, data) {
    override fun convert(helper: BaseViewHolder, item: DemandBean) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_subtitle, item.shortTitle)
            .setText(R.id.tv_date,String.format(mContext.getString(R.string.release_time),item.createTime))
            .setText(R.id.tv_watch_number, String.format(mContext.getString(R.string.view_count),item.viewCount.toString()))
            .setVisible(R.id.tv_guarantee,!TextUtils.isEmpty(item.guarantee))


        // When images is null, no load is started and the image view is left as it is.
        item.images?.let {
            LoadManager.getInstance().glideLoadCache(
                mContext, helper.getView<ImageView>(R.id.iv_demand),
                it
                , ImageLoader.DisplayOption(R.mipmap.bitmap_ic_default_picture,R.mipmap.bitmap_ic_default_picture)
            )
        }
    }
}
