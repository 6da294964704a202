/*
 * Binds each PayInfoDetail into an item_pay_detail row, showing its name and amount text;
 * PayMethodFragment fills it through setNewData with the selected platform's details.
 */
package com.mivevan.juancash.ui.module.businesspay.pay.method

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.payV3.PayInfoDetail

class PayDetailAdapter(context: Context?) : BaseQuickAdapter<PayInfoDetail, BaseViewHolder>(R.layout.item_pay_detail) {

    override fun convert(helper: BaseViewHolder, item: PayInfoDetail) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_my_collection, item.amountText)
    }

}
