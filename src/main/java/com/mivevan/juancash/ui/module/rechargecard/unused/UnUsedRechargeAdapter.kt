package com.mivevan.juancash.ui.module.rechargecard.unused

import androidx.core.content.ContextCompat
import com.chad.library.a.a.c_2
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.recharge.UnUsedData

class UnUsedRechargeAdapter : com.chad.library.a.a.a_2<UnUsedData.UnUsedRecharge, c_2>(R.layout.item_unused) {
    override fun convert(helper: c_2, item: UnUsedData.UnUsedRecharge) {
        val i = helper.adapterPosition
        // Rows alternate by adapter position: positions 0, 2, 4 are white and 1, 3 are grey.
        helper.itemView.setBackgroundColor(
                ContextCompat.getColor(mContext, if (i % 2 == 0) com.luck.picture.lib.R.color.white else com.luck.picture.lib.R.color.gray_eee))

        helper.i(R.id.id_tv_num, item.cardId)
        helper.i(R.id.id_tv_money, item.money.toString())
        helper.i(R.id.id_tv_pwd, item.pwd.toString())

        helper.c(R.id.id_tv_subject)
    }
}
