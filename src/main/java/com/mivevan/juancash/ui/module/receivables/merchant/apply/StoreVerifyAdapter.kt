/*
 * Binds each verification document row: the title uses zh_name or en_name depending on the app
 * language, and MerchantHelp sets the image-state label from the item's image list.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.apply

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils
import com.mivevan.juancash.util.help.MerchantHelp

class StoreVerifyAdapter :
    BaseQuickAdapter<StoreVerifyBean, BaseViewHolder>(R.layout.item_verify_store) {
    override fun convert(helper: BaseViewHolder, item: StoreVerifyBean) {
        helper.setText(
            R.id.tv_store_title,
            if (JuanCashLanguageUtils.isZh(mContext)) item.zh_name else item.en_name
        )

        val imageVos = item.imageUrls
        MerchantHelp.setImgTvState(
            mContext,
            imageVos, helper.getView<TextView>(R.id.tv_store_img_state)
        )

    }
}
