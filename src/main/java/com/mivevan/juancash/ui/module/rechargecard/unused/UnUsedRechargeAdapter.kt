/*
 * Binds each unused recharge card to an item_unused row: card id, money and pwd as text. It shades
 * rows in alternating colours and registers id_tv_subject as a child click, so taps reach the
 * host's item-child listener.
 */
package com.mivevan.juancash.ui.module.rechargecard.unused

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.recharge.UnUsedData

class UnUsedRechargeAdapter : com.chad.library.adapter.base.BaseQuickAdapter<UnUsedData.UnUsedRecharge, BaseViewHolder>(R.layout.item_unused) {
    override fun convert(helper: BaseViewHolder, item: UnUsedData.UnUsedRecharge) {
        val i = helper.adapterPosition
        // Even positions get white and odd ones gray_eee; for example row 0 is white and row 1 is
        // gray.
        helper.itemView.setBackgroundColor(
                ContextCompat.getColor(mContext, if (i % 2 == 0) com.luck.picture.lib.R.color.white else com.luck.picture.lib.R.color.gray_eee))

        helper.setText(R.id.id_tv_num, item.cardId)
        helper.setText(R.id.id_tv_money, item.money.toString())
        helper.setText(R.id.id_tv_pwd, item.pwd.toString())

        helper.addOnClickListener(R.id.id_tv_subject)
    }
}
