/*
 * Shows a list of page groups. The entry whose id matches index 0 is drawn by PageRowProvider, and
 * every other entry by PageGroupProvider, and both share one click listener. Calling
 * finishInitialize in init sets up the providers before any item is bound.
 */
package com.mivevan.juancash.ui.module.mine.shortcuts

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList

class ShortcutsMultiAdapter(private val clickListener: OnPageClickListener, list: List<ConfigPagesList>) :
        MultipleItemRvAdapter<ConfigPagesList, BaseViewHolder>(list) {
    init {
        // finishInitialize must run here so that registerItemProvider has run before the first
        // view type is looked up.
        finishInitialize()
    }

    // the entry at index 0 is shown as a row, all others as groups
    override fun getViewType(t: ConfigPagesList): Int {
        // The loop keeps the last index whose id matches. With ids [7, 3, 7] and t.id 7, position
        // ends at 2, so the entry at index 0 is drawn as a group. With no match, position stays 0,
        // and the item is drawn as a row.
        var position = 0
        for(i in data.indices){
            if( t.id == data[i].id) position = i
        }
        // Values must match PageRowProvider.viewType() (0) and PageGroupProvider.viewType() (1).
        return if (position == 0) 0 else 1
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(PageRowProvider(clickListener))
        mProviderDelegate.registerProvider(PageGroupProvider(clickListener))
    }

    /**
     * Receives the ConfigPages tapped in either provider's cells; both providers pass a non-null
     * item.
     */
    interface OnPageClickListener {
        fun onPageClick(configPages:ConfigPages?)
    }
}
