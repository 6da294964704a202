/*
 * Binds each batch phone entry to an item row showing its number, its amount after the
 * product-value label, its status name and a status colour chosen from the state code. Rows in
 * state "2" with a non-empty message get a visible check link that opens a failure-reason dialog
 * showing that message.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.details

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.ButtonClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.batch.res.BatchPhoneBean

class BatchPhoneAdapter :
    BaseQuickAdapter<BatchPhoneBean, BaseViewHolder>(
        R.layout.item_batch_payment) {
    override fun convert(helper: BaseViewHolder, item: BatchPhoneBean) {
        val position = helper.adapterPosition
        helper.setText(R.id.tv_number, item.phoneNumber)
        helper.setText(R.id.tv_value,
            helper.itemView.context.getString(R.string.product_value) + item.amount)
        helper.setText(R.id.tv_status, item.stateName)
        val color: Int
        // The check link is hidden first on every bind, because a recycled row may still show it
        // from an earlier state "2" item.
        helper.itemView.findViewById<TextView>(R.id.tv_check).visibility = View.GONE
        // States "0" and "2" use the gray colour, and states "1" and "3" use the home text colour.
        when (item.state) {
            "0" -> color = helper.itemView.context.resources.getColor(
                com.luck.picture.lib.R.color
                    .gray999Text)
            "1" -> color = helper.itemView.context.resources.getColor(
                com.luck.picture.lib.R.color
                    .homeText)
            "2" -> if (!TextUtils.isEmpty(item.message)) {
                helper.itemView.findViewById<TextView>(R.id.tv_check).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    // isFastDoubleClick drops rapid repeat taps so one tap opens one dialog; the
                    // dialog's button handler does nothing beyond closing.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        DialogHelper.showDialog(mContext,
                            item.message,
                            mContext.getString(R.string.failure_reason),
                            mContext.getString(com.luck.picture.lib.R.string.CONFIRM),
                            object : ButtonClickListener {
                                override fun onButtonClick() {
                                }
                            })
                    }
                }
                color = (helper.itemView.context.resources.getColor(
                    com.luck.picture.lib.R.color.gray999Text))
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_check).visibility = View.GONE
                color = helper.itemView.context.resources.getColor(
                    com.luck.picture.lib.R.color
                        .gray999Text)
            }
            "3" -> color = helper.itemView.context.resources.getColor(
                com.luck.picture.lib.R.color
                    .homeText)
            else -> {
                helper.setText(R.id.tv_status, mContext.getString(R.string.status_all))
                return
            }
        }
        helper.setTextColor(R.id.tv_status, color)
    }

}
