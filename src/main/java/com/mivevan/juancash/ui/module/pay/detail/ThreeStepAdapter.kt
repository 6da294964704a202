/*
 * Binds each ThreeStepBean to an item_three_step row as a vertical progress step, showing a title,
 * a time, a dot image and a connector line below the dot.
 */
package com.mivevan.juancash.ui.module.pay.detail

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.order.ThreeStepBean
import com.mivevan.juancash.util.log.LocalPrinter

class ThreeStepAdapter(threeList: List<ThreeStepBean>) :
    BaseQuickAdapter<ThreeStepBean, BaseViewHolder>(R.layout.item_three_step, threeList) {

    override fun convert(helper: BaseViewHolder, item: ThreeStepBean) {
        helper.setText(R.id.tv_money_type, item.title)
        helper.setText(R.id.tv_time, item.time)
        LocalPrinter.printLocal("tv-time-time" + item.time)
        helper.getView<View>(R.id.iv_dot)
        //区分最后一项
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.line_dot_v, false)
        } else {
            helper.setVisible(R.id.line_dot_v, true)
        }
        // Type 2 shows the selected dot, and any other type shows the unselected one.
        helper.setImageResource(
            R.id.iv_dot,
            if (item.type == 2) R.mipmap.deatil_pro_dot_select else R.mipmap.deatil_pro_dot_unselect
        )
    }
}
