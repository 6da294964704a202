/*
 * Maps each CheckItem to a row provider by its type code. getViewType returns the item's own type,
 * and the provider registered for that code inflates the layout and binds it. Header and content
 * providers are created once per code, so several codes share one layout class. Taps on the header
 * and arrival-detail views go to the adapter's item-child click listener, which the screen sets.
 */
package com.mivevan.juancash.ui.module.emq.check

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.mivevan.juancash.R

/**
 * The transfer confirmation list: section headers (clickable through ll_header, arrow turned by
 * [CheckItem.expanded]), title/value rows, the arrival row (tv_detail clickable) and the payment time.
 */
class ConfirmInfoAdapter(list: MutableList<CheckItem>) : MultipleItemRvAdapter<CheckItem, BaseViewHolder>(list) {

    init {
        // MultipleItemRvAdapter needs this call after construction: it builds the provider
        // delegate and runs registerItemProvider. Without it, no row type has a layout.
        finishInitialize()
    }

    override fun registerItemProvider() {
        // A provider is looked up by its viewType, so each header code needs its own
        // HeaderProvider instance even though all of them bind alike.
        mProviderDelegate.registerProvider(HeaderProvider(CheckItem.ConfirmItemType.TYPE_REMITTER_HEADER))
        mProviderDelegate.registerProvider(HeaderProvider(CheckItem.ConfirmItemType.TYPE_BENEFICIARY_HEADER))
        mProviderDelegate.registerProvider(HeaderProvider(CheckItem.ConfirmItemType.TYPE_TRANSFER_HEADER))
        mProviderDelegate.registerProvider(ContentProvider(CheckItem.ConfirmItemType.TYPE_CONTENT))
        // Payment time rows reuse the title/value content layout under their own code.
        mProviderDelegate.registerProvider(ContentProvider(CheckItem.ConfirmItemType.TYPE_PAYMENT_TIME))
        mProviderDelegate.registerProvider(ArrivalInfoProvider())
    }

    override fun getViewType(t: CheckItem): Int {
        return t.type
    }

    override fun convert(helper: BaseViewHolder, item: CheckItem) {
        // The super call hands binding to the provider for this item's type. The arrival row then
        // gets one extra clickable child on top of that.
        super.convert(helper, item)
        if (item.type == CheckItem.ConfirmItemType.TYPE_ARRIVAL_INFO) {
            helper.addOnClickListener(R.id.tv_detail)
        }
    }

    private class HeaderProvider(private val type: Int) : BaseItemProvider<CheckItem, BaseViewHolder>() {
        override fun viewType(): Int = type

        override fun layout(): Int = R.layout.item_emq_check_header

        override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
            helper.setText(R.id.tv_title, data.title)
            // Turned 180 degrees while the section is expanded and 0 when folded. It is recomputed
            // on every bind, so flipping expanded and notifying redraws the arrow.
            helper.getView<android.view.View>(R.id.iv_arrow).rotation = if (data.expanded) 180f else 0f
            helper.addOnClickListener(R.id.ll_header)
        }
    }

    class ContentProvider(private val type: Int) : BaseItemProvider<CheckItem, BaseViewHolder>() {
        override fun viewType(): Int = type

        override fun layout(): Int = R.layout.item_emq_check_content

        override fun convert(helper: BaseViewHolder, data: CheckItem, position: Int) {
            helper.setText(R.id.tv_title, data.title)
            helper.setText(R.id.tv_value, data.value)
        }
    }
}
