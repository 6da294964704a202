/*
 * Renders each BankSource as one row of a selectable list, and marks the row whose code matches
 * the code given at construction. On a Chinese locale, convert shows the alias when one is present
 * and the name otherwise. The chosen row gets bold text, the eaeaea background and no divider.
 * Other rows get a white background and a divider, except the last row.
 */
package com.mivevan.juancash.ui.module.emqb2b.select

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.BankSource
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class BankSourceAdapter(private val selectedCode: String?) : BaseQuickAdapter<BankSource, BaseViewHolder>(R.layout.juan_cash_item_select_bank_source) {


    override fun convert(helper: BaseViewHolder, item: BankSource) {
        val isZh = JuanCashLanguageUtils.isZh(helper.convertView.context)
        helper.setText(R.id.tv_name, if (isZh && !TextUtils.isEmpty(item.alias)) item.alias else item.name)
        // A null or empty selectedCode leaves every row unselected. With selectedCode "B", only
        // the item whose code is "B" takes the else branch.
        if (TextUtils.isEmpty(selectedCode) || selectedCode != item.code) {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = false
            helper.getView<RelativeLayout>(R.id.rl_content).setBackgroundColor(
                    helper.itemView.context.resources.getColor(com.luck.picture.lib.R.color.white)
            )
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
