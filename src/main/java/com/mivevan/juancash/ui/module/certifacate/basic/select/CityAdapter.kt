/*
 * Binds the city choices of the selection screen, showing each city's description. The city whose
 * code equals the passed selectedValue gets bold text and a shaded background. Every other city
 * gets the plain style.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.select

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.ProvincesBean

class CityAdapter(private var selectedValue:kotlin.String?) :
    BaseQuickAdapter<ProvincesBean.CitysDTO, BaseViewHolder>(R.layout.rv_reason_item) {
    override fun convert(holder:  BaseViewHolder, item: ProvincesBean.CitysDTO) {
        // Bold and background are reset before the selection test. A reused holder may still carry
        // the highlight of an earlier row.
        holder.setText(R.id.tv_item, item.description)
        ( holder.getView(R.id.tv_item) as TextView).getPaint().setFakeBoldText(false) //取消加粗
        ( holder.getView(R.id.rl_bg) as RelativeLayout).setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white))
        // Selection compares codes, not the displayed description. The caller must therefore pass
        // a city code as selectedValue. An empty or null value highlights no row.
        if (!TextUtils.isEmpty(selectedValue) && selectedValue == item.code) {
            ( holder.getView(R.id.tv_item) as TextView).getPaint().setFakeBoldText(true)
            ( holder.getView(R.id.rl_bg) as RelativeLayout).setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.eaeaea))
            holder.setGone(R.id.divider, false)
        } else {
            ( holder.getView(R.id.tv_item) as TextView).getPaint().setFakeBoldText(false)
            ( holder.getView(R.id.rl_bg) as RelativeLayout).setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white))
            // Unselected rows pass true except on the last row; for example, with 3 cities only
            // position 2 passes false. The selected row always passes false.
            holder.setGone(
                R.id.divider,
                holder.getAdapterPosition() != getData().size - 1
            )
        }
    }
}
