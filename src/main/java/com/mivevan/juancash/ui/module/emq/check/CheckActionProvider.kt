package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.a.a.c_2
import com.chad.library.a.a.g.a_2
import com.mivevan.juancash.R

class CheckActionProvider : a_2<CheckItem, c_2>() {
    override fun b(): Int {
        return R.layout.zzz_provider_check_item
    }

    override fun e(): Int {
        return CheckItem.CheckItemType.actionType()
    }

    /**
     * Uses the same layout as CheckInfoProvider and binds the same two texts, plus calls on
     * iv_arrow that the info row does not make.
     */
    override fun a(helper: c_2, data: CheckItem, position: Int) {
        helper.i(R.id.tv_btn_text, data.message)
        helper.i(R.id.tv_x_name_x, data.detail)
        helper.k(R.id.iv_arrow, true)
        helper.c(R.id.iv_arrow)
    }
}
