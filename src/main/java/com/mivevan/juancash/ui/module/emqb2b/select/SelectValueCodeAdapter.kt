/*
 * Renders each SelectValueBean as a row labelled with both its text and its code, highlighting the
 * row whose code equals selectedCode. Selection styling matches the sibling adapters: bold text,
 * the eaeaea background and no divider for the match. Other rows get white, with a divider except
 * on the last row.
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

class SelectValueCodeAdapter(private val selectedCode: String?) : BaseQuickAdapter<SelectValueBean, BaseViewHolder>(R.layout.juan_cash_item_select_bank_source) {

    override fun convert(helper: BaseViewHolder, item: SelectValueBean) {
        val isZh = JuanCashLanguageUtils.isZh(helper.convertView.context)
        // The Chinese branch always takes alias, with no fallback to name, and both branches
        // append the code after a hyphen. For example, name "Bank" with code "01" shows "Bank-01".
        helper.setText(R.id.tv_name, if (isZh) "${item.alias}-${item.code}" else "${item.name}-${item.code}")
        if (TextUtils.isEmpty(selectedCode) || selectedCode != item.code) {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = false
            helper.getView<RelativeLayout>(R.id.rl_content).setBackgroundColor(
                    helper.itemView.context.resources.getColor(com.luck.picture.lib.R.color.white)
            )
            // Only the last unselected row hides its divider, so the list does not end with a
            // line.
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
