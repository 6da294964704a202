/*
 * Draws each category as a title with an underline below it. When the item's selected flag equals
 * 1, both are colored blue. Otherwise the underline is white and the text is gray. The hosting
 * market activity is kept only so colors can be resolved; the rows come from the list passed in.
 */
package com.mivevan.juancash.ui.module.market

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.mivevan.juancash.bean.market.CategoryBean

class CategoryAdapter(context: MarketHomeActivity, categoriesList: List<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(
        com.mivevan.juancash.R.layout.item_category, categoriesList) {

    private val activity: MarketHomeActivity

    init {
        activity = context
    }

    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        val categoryTitle = helper.getView<TextView>(com.mivevan.juancash.R.id.tv_category_title)
        val bottomLine = helper.getView<View>(com.mivevan.juancash.R.id.bottom_line)
        helper.setText(com.mivevan.juancash.R.id.tv_category_title, item.name)
        // Only a value of exactly 1 counts as selected. Both branches set both views, so a reused
        // row never keeps the colors of the row it showed before.
        if(item.selected == 1) {
            bottomLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_4f99fb))
            categoryTitle.setTextColor(ContextCompat.getColor(activity,R.color.blue_4f99fb))
        } else {
            bottomLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            categoryTitle.setTextColor(ContextCompat.getColor(activity,R.color.grayText))
        }

    }
}
