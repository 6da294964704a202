package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.a.a.c_2
import com.chad.library.a.a.d_2

/**
 * Every kind that c() can return needs a matching provider registered in d().
 */
class CheckAdapter(list: MutableList<CheckItem>) : d_2<CheckItem, c_2>(list)  {


    init {
        b()
    }

    override fun d() {
        b. b(CheckBoxExtraOptionProvider())
        b. b(CheckBoxOptionProvider())
        b. b(CheckBoxAltOptionProvider())
        b. b(CheckInfoProvider())
        b. b(ConfirmInfoAdapter())
        b. b(CheckActionProvider())
    }

    /**
     * Type codes 1 to 5 each pick a row kind. Any other code, including 0 or a negative, falls
     * back to the info row.
     */
    override fun c(t: CheckItem): Int {
        when (t.type) {
            1 -> {
                return CheckItem.CheckItemType.extraOptionType()
            }
            2 -> {
                return CheckItem.CheckItemType.optionType()
            }
            3 -> {
                return CheckItem.CheckItemType.altOptionType()
            }
            4 -> {
                return CheckItem.CheckItemType.actionType()
            }
            5 -> {
                return CheckItem.CheckItemType.confirmType()
            }
            else -> {
                return CheckItem.CheckItemType.infoType()
            }
        }
    }
}
