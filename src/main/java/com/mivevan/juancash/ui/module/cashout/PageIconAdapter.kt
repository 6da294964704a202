/*
 * Binds ConfigPages to rows showing the page name, its icon when one is set, and an optional
 * arrow. Row taps go straight to the PageClickListener, and showArrow is fixed at construction and
 * applies to every row.
 */
package com.mivevan.juancash.ui.module.cashout

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.util.common.imgload.LoadManager

class PageIconAdapter(
    private val requests: GlideRequests,
    val listener: PageClickListener,
    private val showArrow: Boolean
) :
    BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.shop_list_two_row_item) {

    override fun convert(
        helper: BaseViewHolder,
        item: ConfigPages
    ) {
        val imageView: ImageView = helper.getView(R.id.img_icon)
        helper.setText(R.id.tv_type_name, item.name)
        item.icon?.let { LoadManager.getInstance().loadAutoCancel2(mContext, imageView, it) }
        helper.itemView.setOnClickListener { v: View ->
            this.onItemClicked(
                item,
                v
            )
        }
        // Visibility is set both ways on every bind, so a recycled row never keeps an earlier
        // state.
        if (showArrow) {
            helper.getView<ImageView>(R.id.iv_two_arrow).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_two_arrow).visibility = View.GONE
        }

    }

    private fun onItemClicked(item: ConfigPages, v: View) {
        listener.onPageClick(item)
    }

    interface PageClickListener {
        fun onPageClick(page: ConfigPages)
    }
}
