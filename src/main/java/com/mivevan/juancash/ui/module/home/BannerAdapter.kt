/*
 * Binds each home-page ad entry to an item_banner row, sizing the image to the screen width minus
 * 14dp on each side and loading it when an image URL is present.
 */
package com.mivevan.juancash.ui.module.home

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.util.common.imgload.LoadManager

class BannerAdapter(val hostContext: Context) : BaseQuickAdapter<HomePageAds.ListBean, BaseViewHolder>(R.layout.item_banner) {
    override fun convert(helper: BaseViewHolder, item: HomePageAds.ListBean) {
        val img: ImageView = helper.getView(R.id.banner_img)
        val lp = img.layoutParams
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(14 * 2F)
        // Keeps a 347:68 aspect ratio in integer math; for example, width 1040 gives height 203.
        lp.height = lp.width * 68 / 347
        img.layoutParams = lp
        item.image?.let { LoadManager.instance.loadAutoCancel2(hostContext, img, it) }
    }
}
