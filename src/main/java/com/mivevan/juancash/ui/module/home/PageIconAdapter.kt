/*
 * Binds each ConfigPages entry to a home icon cell, giving the cell a fixed 72dp height and a
 * fifth of the screen width minus 16dp, so five cells fit per row. It then sets the name and loads
 * the icon through LoadManager with icon_default and ic_launcher as display images.
 */
package com.mivevan.juancash.ui.module.home

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class PageIconAdapter(val hostActivity: RequestActivity, list: List<ConfigPages>) : BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.item_home_page_icon_layout, list) {
    override fun convert(helper: BaseViewHolder, item: ConfigPages) {
        val h = ConvertUtils.dp2px(72f)
        val w = (JuanCashApplication.getCachedScreenWidth() - ConvertUtils.dp2px(16f)).toDouble()
        val lp: ViewGroup.LayoutParams = helper.itemView.getLayoutParams()
        // Divides in double before truncating; for example, a width of 1064 px gives 212 px per
        // cell.
        lp.width = (w / 5).toInt()
        lp.height = h
        helper.itemView.setLayoutParams(lp)
        helper.setText(R.id.page_name_tv, item.name)
        val ivPageIcon: ImageView = helper.getView(R.id.page_icon_img)
        item.icon?.let { LoadManager.instance.glideLoadCache(hostActivity, ivPageIcon, it, ImageLoader.DisplayOption(R.mipmap.icon_default, com.luck.picture.lib.R.mipmap.ic_launcher)) }
    }
}
