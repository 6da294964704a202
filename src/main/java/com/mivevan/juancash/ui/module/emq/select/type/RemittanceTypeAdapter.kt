/*
 * Binds one row per remittance type: its name and icon, the trading limit and payment date as
 * "label:value" text, and a background that depends on selectState.
 */
package com.mivevan.juancash.ui.module.emq.select.type

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.TypeConfigVo
import com.mivevan.juancash.util.common.imgload.LoadManager

class RemittanceTypeAdapter: BaseQuickAdapter<TypeConfigVo, BaseViewHolder>(R.layout.item_remittance_type) {
    override fun convert(helper: BaseViewHolder, item: TypeConfigVo) {
        helper.setText(R.id.tv_type_name, item.typeName)
        val  iv = helper.getView<ImageView>(com.luck.picture.lib.R.id.iv_icon)

        val loadEntity = item.typeIcon
        // A null typeIcon shows the fallback and cancels the recycled view's earlier load.
        LoadManager.instance
            .loadAutoCancel2(mContext, iv, loadEntity)
        helper.setText(R.id.tv_item_amount,mContext.getString(R.string.emq_limit_desc) + ":" +item.tradinglimits)
        helper.setText(R.id.tv_item_date, mContext.getString(R.string.emq_receive_time) + ":" +item.paymentDate)
        // selectState 1 is set by RemittanceTypeActivity.selectItem for the tapped row. Any other
        // value gets the normal background.
        var selectedBack = if(item.selectState == 1)
            mContext.getResources().getDrawable(R.drawable.emq_payee_list_item_click_bg)
        else mContext.getResources().getDrawable(R.drawable.bg_remittance_type_normal)
        helper.itemView.setBackground(selectedBack)
    }
}
