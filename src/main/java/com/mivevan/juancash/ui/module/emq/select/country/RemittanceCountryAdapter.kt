/*
 * Binds remittance configurations to tab rows showing the country name and the icon loaded through
 * LoadManager, hiding the divider line only on the last row.
 */
package com.mivevan.juancash.ui.module.emq.select.country

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO
import com.mivevan.juancash.util.common.imgload.LoadManager

class RemittanceCountryAdapter : BaseQuickAdapter<RemittanceConfigVO, BaseViewHolder>(R.layout.item_emq_tab) {

    override fun convert(helper: BaseViewHolder, item: RemittanceConfigVO) {
        helper.setText(R.id.tv_country, item.countryName)

        // Compares against data.size - 1, so the divider is hidden on the last row only.
        if (helper.adapterPosition == data.size - 1) {
            helper.setGone(R.id.line, false)
        } else {
            helper.setGone(R.id.line, true)
        }
        val iv = helper.getView<View>(R.id.iv_country_icon)

        val icon = item.icon
        // A null icon clears the image, so a recycled row does not keep the previous item's
        // picture.
        if (icon != null) {
            LoadManager.getInstance().loadAutoCancel2(mContext, iv as ImageView, icon)
        } else {
            (iv as ImageView).setImageDrawable(null)
        }
    }

}
