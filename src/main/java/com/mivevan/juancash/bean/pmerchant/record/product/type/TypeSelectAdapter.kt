/*
 * Binds each ProductType to a row of the address-selection layout, showing its typeShow text and a
 * divider under every row but the last.
 */
package com.mivevan.juancash.bean.pmerchant.record.product.type

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.record.product.ProductType

/**
 * <pre>
 *     desc   : 产品类型选择适配器
 * </pre>
 */

class TypeSelectAdapter : BaseQuickAdapter<ProductType, BaseViewHolder>(R.layout.item_recyclerview_select_address) {

    override fun convert(helper: BaseViewHolder, item: ProductType) {
        // the last item shows no divider
        if (helper.absoluteAdapterPosition == data.size - 1) {
            // With 3 items, data.size - 1 is 2, so rows 0 and 1 keep the divider and row 2 gets
            // false, which hides it.
            helper.setGone(R.id.item_select_address_divider, false)
        } else {
            helper.setGone(R.id.item_select_address_divider, true)
        }
        helper.setText(R.id.item_select_address_name_place, item.typeShow)
    }
}
