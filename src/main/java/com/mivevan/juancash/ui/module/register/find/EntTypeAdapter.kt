/*
 * Binds each enterprise-type entry to a list row and marks the row whose name equals the
 * constructor's selectedName. That row gets bold text, the eaeaea background and no divider; other
 * rows get normal text, a white background and a divider, except the last row.
 */
package com.mivevan.juancash.ui.module.register.find

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.EntType
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class EntTypeAdapter(private var selectedName:String?) : BaseQuickAdapter<EntType, BaseViewHolder>(R.layout.item_ent_type_selector) {

    override fun convert(helper: BaseViewHolder, item: EntType) {
        val isChinese = JuanCashLanguageUtils.isZh(helper.convertView.context)
        if(isChinese){
            if (!TextUtils.isEmpty(item.name)){
            }
        }

        helper.setText(R.id.tv_name,item.name)


        // A null or empty selectedName matches no row. Both branches set bold and background
        // because row views are reused, and a recycled row would otherwise keep the styling of the
        // item it showed before.
        if (!TextUtils.isEmpty(selectedName) && selectedName == item.name) {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = true
            helper.getView<RelativeLayout>(R.id.rl_country).setBackgroundColor(helper.itemView.getContext().getResources().getColor(com.luck.picture.lib.R.color.eaeaea))
            helper.setGone(R.id.divider, false)

        } else {
            helper.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = false
            helper.getView<RelativeLayout>(R.id.rl_country).setBackgroundColor(helper.itemView.context.getResources().getColor(com.luck.picture.lib.R.color.white))

            // With four items, position 3 is the last row, so its divider is hidden and no line is
            // drawn under the list.
            if (helper.adapterPosition == data.size - 1) {
                helper.setGone(R.id.divider, false)
            } else {
                helper.setGone(R.id.divider, true)
            }
        }

    }
}
