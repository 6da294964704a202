/*
 * Binds each HomePageAds.ListBean to an item_card row by passing its image to
 * LoadManager.loadAutoCancel2 for the img_card view. img_card is fetched as a plain View and then
 * cast, so the layout must declare it as an ImageView or binding throws ClassCastException.
 */
package com.mivevan.juancash.ui.module.mine.cardpackage

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class CardPackageAdapter : BaseQuickAdapter<HomePageAds.ListBean, BaseViewHolder>(R.layout.item_card) {

    override fun convert(helper: BaseViewHolder, item: HomePageAds.ListBean) = helper.run {
        val imgView = getView<View>(R.id.img_card)
        val image = item.image
        // A null image shows placeholder_shape and cancels the recycled view's earlier load. Both
        // placeholder slots use placeholder_shape.
        LoadManager.getInstance().loadAutoCancel2(mContext, imgView as ImageView, image, ImageLoader.DisplayOption(R.drawable.placeholder_shape, R.drawable.placeholder_shape))
    }
}
