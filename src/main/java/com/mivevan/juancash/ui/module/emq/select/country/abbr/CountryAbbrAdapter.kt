/*
 * Shows each country as "name-code" in one row and hides the divider under the last row.
 */
package com.mivevan.juancash.ui.module.emq.select.country.abbr

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.SelectSouceBean

class CountryAbbrAdapter: BaseQuickAdapter<SelectSouceBean, BaseViewHolder>(R.layout.item_country_abbr){
    override fun convert(helper: BaseViewHolder, item: SelectSouceBean) {
        // setGone makes v_line visible on every row but the last.
        if (helper.adapterPosition == data.size - 1) {
            helper.setGone(R.id.v_line,false)
        } else {
            helper.setGone(R.id.v_line, true)
        }
        val abbreviation = item.code
        helper.setText(R.id.tv_item_name,item.name +"-"+ abbreviation)
    }
}
