/*
 * Renders one ConfigPagesList as a titled group, with its pages laid out in a nested grid of
 * spanCount columns. Each cell shows a page's name and, when there is one, its icon.
 * ShortcutsMultiAdapter registers this provider for view type 1. Each bind builds a fresh
 * PageGridAdapter over the group's commonPageVOS, and every cell sends taps to the
 * OnPageClickListener passed in by that adapter.
 */
package com.mivevan.juancash.ui.module.mine.shortcuts

import android.annotation.SuppressLint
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

class PageGroupProvider(val clickListener: ShortcutsMultiAdapter.OnPageClickListener) :
    BaseItemProvider<ConfigPagesList, BaseViewHolder>() {

    /**
     * Column count of the nested grid; nothing shown reassigns it, so groups always lay out 4
     * pages per row.
     */
    private var spanCount: Int = 4

    init {
        // the returned value is not used
        ScreenUtils.getScreenWidth()
    }
    override fun layout(): Int = R.layout.item_page_group
    override fun viewType() = 1
    @SuppressLint("WrongConstant")
    override fun convert(helper: BaseViewHolder, data: ConfigPagesList, position: Int) {
        helper.setText(R.id.group_name, data.name)
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_group)
        // The layout manager is replaced on each bind because a recycled holder's inner
        // RecyclerView may now show a different group.
        recyclerView.layoutManager = GridLayoutManager(mContext, spanCount)
        // A null or empty page list clears the inner RecyclerView's adapter.
        if (data.commonPageVOS != null && data.commonPageVOS.size > 0) {
            val adapter = PageGridAdapter(data.commonPageVOS)
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter = null
        }
    }

    /**
     * It is an inner class so that cells can reach the provider's clickListener.
     */
    inner class PageGridAdapter(configPages: List<ConfigPages>) :
        BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.item_page_group_entry, configPages) {

        override fun convert(helper: BaseViewHolder, item: ConfigPages) {
            helper.setText(R.id.shortcut_group_name, item.name)
            val imageView = helper.getView<ImageView>(R.id.shortcut_category_icon)



            item.icon?.let {
                LoadManager.instance.loadAutoCancel2(mContext,imageView,
                    it
                )
            }

            // The listener is set again on each bind, so a recycled cell reports the item it
            // currently shows and not an earlier one.
            helper.itemView.setOnClickListener {
                clickListener.onPageClick(item)
            }
        }
    }
}
