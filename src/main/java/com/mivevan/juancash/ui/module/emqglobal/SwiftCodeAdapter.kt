/*
 * A BaseQuickAdapter that binds one item_swift_code row per SwiftCodeBean: bank name, SWIFT code
 * and a logo loaded through the given Glide requests. The listener is required at construction, so
 * every row tap reaches it.
 */
package com.mivevan.juancash.ui.module.emqglobal

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.global.SwiftCodeBean

/**
 * Banks with their SWIFT codes; a tapped row hands its bank to the listener.
 */
class SwiftCodeAdapter(
    private val requests: GlideRequests,
    private val listener: SwiftCodeClickListener
) : BaseQuickAdapter<SwiftCodeBean, BaseViewHolder>(R.layout.item_swift_code) {

    interface SwiftCodeClickListener {
        fun onItemClick(item: SwiftCodeBean)
    }

    override fun convert(helper: BaseViewHolder, item: SwiftCodeBean) {
        helper.setText(R.id.tv_bank_name, item.bankName)
        helper.setText(R.id.tv_swift_code, item.swiftCode)
        requests.load(item.logoUrl).into(helper.getView<ImageView>(R.id.iv_logo))
        // Set again on every bind, so a recycled row reports the bank it currently shows.
        helper.itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
