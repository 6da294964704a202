/*
 * Binds each SubListItem to an app_category_item row and shows nameShow on a RoundButton whose
 * stroke colors mark the checked item. The first three adapter positions treat mPayTime
 * differently from the rest.
 */
package com.mivevan.juancash.ui.module.mine.bill.category

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.SubListItem
import com.mivevan.juancash.ui.view.custom.RoundButton

class SubListAdapter(list: MutableList<SubListItem>) : BaseQuickAdapter<SubListItem, BaseViewHolder>(R.layout.app_category_item, list) {

    override fun convert(helper: BaseViewHolder, item: SubListItem) {
        helper.setText(R.id.mTvCategory, item.nameShow)
        // Positions 0, 1 and 2 pass true to setGone for mPayTime, and position 3 and up pass
        // false.
        if (helper.adapterPosition < 3) {
            helper.setGone(R.id.mPayTime, true)
        } else {
            helper.setGone(R.id.mPayTime, false)
        }
        val categoryButton = helper.getView(R.id.mTvCategory) as RoundButton
        if (item.checked == 1) {
            categoryButton.setStroke(R.color.blue_common, R.color.blue_common, R.color.bckWhite2)
        } else {
            categoryButton.setStroke(R.color.homeText, R.color.bckWhite2, R.color.bckWhite2)
        }
    }
}
