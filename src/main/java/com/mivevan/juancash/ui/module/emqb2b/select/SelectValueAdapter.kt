/*
 * Renders each SelectValueBean as one row of a selectable list, highlighting the row whose code
 * equals selectedCode. On a Chinese locale a non-empty alias is shown, otherwise the name. The
 * matching row is bold on the eaeaea background with its divider gone. Other rows stay plain on
 * white.
 */
package com.mivevan.juancash.ui.module.emqb2b.select

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.SelectValueBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

/**
 * 选择的数据
 */
class SelectValueAdapter(private val selectedCode: String?) :
    BaseQuickAdapter<SelectValueBean, BaseViewHolder>(R.layout.juan_cash_item_select_bank_source) {


    override fun convert(helper: BaseViewHolder, item: SelectValueBean) {
        val isZh = JuanCashLanguageUtils.isZh(helper.convertView.context)
        helper.setText(
            R.id.tv_name,
            if (isZh && !TextUtils.isEmpty(item.alias)) item.alias else item.name
        )
        if (TextUtils.isEmpty(selectedCode) || selectedCode != item.code) {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = false
            helper.getView<RelativeLayout>(R.id.rl_content).setBackgroundColor(
                helper.itemView.context.resources.getColor(com.luck.picture.lib.R.color.white)
            )
            // With three unselected items, only position 2 equals data.size - 1, so only that row
            // hides its divider; positions 0 and 1 show theirs.
            if (helper.adapterPosition == data.size - 1) {
                helper.setGone(R.id.view_line, false)
            } else {
                helper.setGone(R.id.view_line, true)
            }
        } else {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = true
            helper.getView<RelativeLayout>(R.id.rl_content).setBackgroundColor(
                helper.itemView.context.resources.getColor(com.luck.picture.lib.R.color.eaeaea)
            )
            helper.setGone(R.id.view_line, false)
        }
    }
}
