/*
 * Binds each recent cash-in record to one list row, filling in its name, amount, optional remarks,
 * avatar icon and divider. BaseQuickAdapter calls convert once per row as it is bound, passing
 * that row's record from its data list.
 */
package com.mivevan.juancash.ui.module.cashin.recently

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.cashin.CashInListBean
import com.mivevan.juancash.util.common.imgload.LoadManager
import de.hdodenhof.circleimageview.CircleImageView

/**
 *  最近的充值的
 */
class CashInAdapter() : BaseQuickAdapter<CashInListBean, BaseViewHolder>(R.layout.item_list_cash_in) {
    override fun convert(helper: BaseViewHolder, item: CashInListBean) {
        val commonPage = item.commonPageVO
        helper.setText(R.id.tvLabel, commonPage.name)
        // The amount is shown through plain toString, with no currency or digit formatting.
        helper.setText(R.id.tvDescription, item.money.toString())
        // The remarks view is collapsed when infoText is null or empty, so rows without remarks
        // take less space. Otherwise it is shown and filled with the text.
        if (item.infoText.isNullOrEmpty()) {
            helper.setGone(R.id.tvRemarks, false)
        } else {
            helper.setGone(R.id.tvRemarks, true)
            helper.setText(R.id.tvRemarks, item.infoText)
        }
        // The cast assumes imgAvatar in item_list_cash_in is a CircleImageView.
        val avatar = helper.getView(R.id.imgAvatar) as CircleImageView
        val icon = commonPage.icon
        // A null or empty icon shows the fallback and cancels the recycled view's earlier load.
        LoadManager.getInstance().loadAutoCancel2(mContext, avatar, if (TextUtils.isEmpty(icon)) null else icon)
        // the divider is hidden on the last row
        helper.setVisible(R.id.viewLine, helper.adapterPosition != data.size - 1)
    }
}
