package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.a.a.c_2
import com.chad.library.a.a.g.a_2
import com.mivevan.juancash.R

class CheckInfoProvider : a_2<CheckItem, c_2>() {
    override fun b(): Int {
        return R.layout.zzz_provider_check_item
    }

    override fun e(): Int {
        return CheckItem.CheckItemType.infoType()
    }

    /**
     * Binds only the two texts. CheckActionProvider uses this same layout and adds the iv_arrow
     * calls.
     */
    override fun a(helper: c_2, data: CheckItem, position: Int) {
        helper.i(R.id.tv_btn_text, data.message)
        helper.i(R.id.tv_x_name_x, data.detail)
    }
}
