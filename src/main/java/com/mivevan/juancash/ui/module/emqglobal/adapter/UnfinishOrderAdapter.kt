/*
 * Binds each unfinished remittance order to a row and passes that order to the registered listener
 * when the row's cancel button is tapped.
 */
package com.mivevan.juancash.ui.module.emqglobal.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * Unfinished remittance orders: country, description, amount and time of each, with a cancel
 * button that hands the row's order to the listener.
 */
class UnfinishOrderAdapter :
    BaseQuickAdapter<GlobalUsdUnfinishOrderVO, BaseViewHolder>(R.layout.item_unfinish_order) {

    interface UnfinishOrderListener {
        fun cancelOrder(item: GlobalUsdUnfinishOrderVO?)
    }

    private var listener: UnfinishOrderListener? = null

    /**
     * A new listener replaces the previous one; only one is held.
     */
    fun setUnfinishOrderListener(listener: UnfinishOrderListener) {
        this.listener = listener
    }

    /**
     * The amount is formatted to two decimals in the default locale, so 12.5 shows as "12.50".
     * With no listener set, a cancel tap does nothing.
     */
    override fun convert(helper: BaseViewHolder, item: GlobalUsdUnfinishOrderVO) {
        helper.setText(R.id.tv_country, item.countryName)
        helper.setText(R.id.tv_subject, item.subject)
        helper.setText(R.id.tv_amount, String.format("%.2f", item.amount))
        helper.setText(R.id.tv_time, QmkjTimeUtils.getTimeByLong(item.createTime))
        helper.getView<android.view.View>(R.id.btn_cancel).setOnClickListener { listener?.cancelOrder(item) }
    }
}
