/*
 * Renders grouped page shortcuts. Each outer row shows a group title and a horizontal strip of
 * that group's pages, sorted by order id and capped at ten. A "more" control appears when a group
 * has more than ten pages. Every bound row gets a fresh inner PageIconAdapter, and the row passes
 * its PageClickListener down so a tap on any icon reaches the constructor's listener. Taps on
 * "more" go to an optional MoreClickListener that callers attach after construction.
 */
package com.mivevan.juancash.ui.module.cash

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.util.common.imgload.LoadManager
import de.hdodenhof.circleimageview.CircleImageView

class ConfigPagesListAdapter(list: List<ConfigPagesList>, private val requests: GlideRequests, private val listener: PageClickListener)
    : BaseQuickAdapter<ConfigPagesList, BaseViewHolder>(R.layout.item_page_list, list) {
    interface PageClickListener {
        fun onPageClick(page: ConfigPages)
    }

    interface MoreClickListener {
        fun onMoreClick(page: ConfigPagesList)
    }

    /**
     * Stays null until setMoreClickListener is called, and while it is null a tap on "more" does
     * nothing.
     */
    private var moreClickListener: MoreClickListener? = null

    fun getMoreClickListener(): MoreClickListener? = moreClickListener

    fun setMoreClickListener(moreClickListener: MoreClickListener) {
        this.moreClickListener = moreClickListener
    }

    override fun convert(helper: BaseViewHolder, item: ConfigPagesList) {
        helper.setText(R.id.tv_title, item.getName())
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_page_icon)
        // A new layout manager and inner adapter are made on every bind, so a recycled row never
        // shows the strip of the group it held before.
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val pageIconAdapter = PageIconAdapter(requests, listener, helper.adapterPosition)
        recyclerView.adapter = pageIconAdapter
        // Sorting comes before the cut, so the strip holds the ten lowest order ids. For example,
        // twelve pages with ids 1 to 12 show ids 1 to 10 and make "more" visible.
        val list = item.getCommonPageVOS().sortedWith(OrderIdComparator())
        // Only the first 10 pages are shown inline; the rest are reached through the "more" view
        pageIconAdapter.setNewData(if (list.size > 10) list.subList(0, 10) else list)
        // Sorting keeps the count, so this size matches the sorted list's size.
        if (item.getCommonPageVOS().size > 10) {
            helper.getView<View>(R.id.tv_more).setVisibility(View.VISIBLE)
            helper.getView<View>(R.id.tv_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (moreClickListener != null) moreClickListener!!.onMoreClick(item)
                }
            })
        } else {
            // Rows are recycled, so the link has to be hidden explicitly here, or a row that once
            // held a large group would keep showing it.
            helper.getView<View>(R.id.tv_more).setVisibility(View.GONE)
        }
    }

    /**
     * Binds one page's name and icon and forwards taps to the listener passed in at construction.
     */
    inner class PageIconAdapter(requests: GlideRequests, tListener: PageClickListener, position: Int) : BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.item_page_icon) {
        val listener: PageClickListener

        init {
            this.listener = tListener
        }

        override fun convert(helper: BaseViewHolder, item: ConfigPages) {
            val iconView = helper.getView<CircleImageView>(R.id.iv_icon)
            helper.setText(R.id.tv_name, item.getName())
            // A null icon shows the fallback and cancels the recycled view's earlier load.
            LoadManager.getInstance().loadAutoCancel2(mContext, iconView, item.getIcon())
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The captured item is the page bound at this bind, and binding the holder
                    // again replaces the listener.
                    listener.onPageClick(item)
                }
            })
        }
    }

    /**
     * T is generic, but both arguments are cast to ConfigPages, so this comparator only works on
     * lists of ConfigPages. compareValues orders a null order id before any value.
     */
    class OrderIdComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as ConfigPages).getOrderId(), (o2 as ConfigPages).getOrderId())
        }
    }
}
