/*
 * Renders one ConfigPagesList (view type 0) as a single horizontal row of pages. The item view
 * itself is the RecyclerView, with a grid whose column count equals the number of pages, so all of
 * them sit on one line. Each bind copies the pages into a new list and attaches a fresh
 * PageRowAdapter. Each cell is sized to an equal share of the screen width and sends taps to the
 * shared OnPageClickListener.
 */
package com.mivevan.juancash.ui.module.mine.shortcuts

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.util.common.imgload.LoadManager

class PageRowProvider(val clickListener: ShortcutsMultiAdapter.OnPageClickListener) :
    BaseItemProvider<ConfigPagesList, BaseViewHolder>() {

    override fun layout(): Int = R.layout.item_page_row

    override fun viewType(): Int = 0
    override fun convert(helper: BaseViewHolder, data: ConfigPagesList, position: Int) {
        // The cast needs the root of item_page_row to be a RecyclerView; any other root type
        // throws ClassCastException here.
        val recyclerView = helper.itemView as RecyclerView
        val configPages: MutableList<ConfigPages>? = data.commonPageVOS
        // With a null or empty page list, nothing is set, and the RecyclerView keeps whatever
        // layout manager and adapter it already had.
        if (data.commonPageVOS != null && data.commonPageVOS.size > 0) {
            val list: MutableList<ConfigPages> = ArrayList()
            list.addAll(configPages!!)
            // The span count equals the page count, so 5 pages give 5 columns in one row. The
            // guard above keeps this above zero, which GridLayoutManager requires.
            recyclerView.layoutManager = GridLayoutManager(mContext, list.size)
            recyclerView.adapter = PageRowAdapter(list)
        }
    }

    /**
     * pages is kept as a property so that convert can divide the screen width by its size.
     */
    inner class PageRowAdapter(private val pages: List<ConfigPages>) :
        BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.item_shortcut_category, pages) {

        override fun convert(helper: BaseViewHolder, item: ConfigPages) {
            // Splits ScreenUtils.getScreenWidth() evenly across the pages; for example, 1080 with 4 pages gives 270 each.
            // Integer division drops the remainder.
            helper.itemView.layoutParams.width = ScreenUtils.getScreenWidth()/ pages.size
            helper.setText(R.id.shortcut_group_name, item.name)
            val imageView = helper.getView<ImageView>(R.id.shortcut_category_icon)

            item.icon?.let {
                LoadManager.instance.loadAutoCancel2(
                    mContext,
                    imageView,
                    it
                )
            }
            // The listener is set again on each bind, so a recycled cell reports its current item.
            helper.itemView.setOnClickListener {
                clickListener.onPageClick(item)
            }
        }
    }
}
