/*
 * Routes each CheckItem to one of six row providers by its numeric type. getViewType turns the
 * type into a provider view type, and registerItemProvider supplies the provider that draws each
 * of those view types.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class CheckAdapter(list: MutableList<CheckItem>) : MultipleItemRvAdapter<CheckItem, BaseViewHolder>(list)  {


    init {
        // finishInitialize is what triggers registerItemProvider, so it runs in init, before the
        // adapter binds any row.
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CheckBoxExtraOptionProvider())
        mProviderDelegate.registerProvider(CheckBoxOptionProvider())
        mProviderDelegate.registerProvider(CheckBoxAltOptionProvider())
        mProviderDelegate.registerProvider(CheckInfoProvider())
        mProviderDelegate.registerProvider(ConfirmInfoAdapter.ContentProvider(CheckItem.CheckItemType.confirmType()))
        mProviderDelegate.registerProvider(CheckActionProvider())
    }

    /**
     * Types 1 to 5 each map to their own view type; any other value, such as 0 or 6, falls back to
     * the info row.
     */
    override fun getViewType(t: CheckItem): Int {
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
