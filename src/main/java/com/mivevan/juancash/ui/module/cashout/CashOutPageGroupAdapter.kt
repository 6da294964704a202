/*
 * Binds each ConfigPagesList as a titled group holding a horizontal row of page icons. For every
 * bound group, convert builds a fresh PageItemAdapter, sorts the group's pages by orderId, shows
 * at most ten, and shows a more link when the group has over ten. Icon taps go to the
 * ItemClickListener passed in, and more taps go to the GroupMoreClickListener set through
 * setMoreClickListener.
 */
package com.mivevan.juancash.ui.module.cashout

import android.view.View
import android.widget.TextView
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

class CashOutPageGroupAdapter(dataSets: MutableList<ConfigPagesList>, private val requests: GlideRequests, private val listener: ItemClickListener) : BaseQuickAdapter<ConfigPagesList, BaseViewHolder>(R.layout.item_cash_out, dataSets) {
    private var moreClickListener: GroupMoreClickListener? = null

    override fun convert(helper: BaseViewHolder, item: ConfigPagesList) {
        helper.setText(R.id.tv_name, item.name)
        val rv = helper.getView<RecyclerView>(R.id.rv_pages_group)
        // A new layout manager and inner adapter are set on every bind, since the view holder and
        // its inner list are reused across groups.
        rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val adapter = PageItemAdapter(requests, listener, helper.adapterPosition)
        rv.adapter = adapter
        val pages = item.commonPageVOS
        // sortedWith returns a new list; a null or empty list is passed through unsorted.
        var subs = if (pages != null && pages.size > 0) pages.sortedWith(OrderIdComparator()) else pages
        // At most ten pages are shown per group
        subs = if ((subs?.size ?: 0) > 10) {
            subs?.subList(0, 10)
        } else {
            subs
        }
        adapter.setNewData(subs)

        // Checks the uncapped size, so the link appears exactly when the cap dropped entries.
        // Example: 12 pages show the ten lowest orderIds plus the more link, while 10 pages show
        // all of them and hide the link.
        if ((item.commonPageVOS?.size ?: 0) > 10) {
            helper.getView<TextView>(R.id.tv_more).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_more).setOnClickListener { v: View ->
                this.onMoreClicked(
                    item,
                    v
                )
            }
        } else {
            helper.getView<TextView>(R.id.tv_more).visibility = View.GONE
        }
    }

    fun getMoreClickListener(): GroupMoreClickListener? {
        return moreClickListener
    }

    fun setMoreClickListener(listener: GroupMoreClickListener) {
        this.moreClickListener = listener
    }

    /**
     * Does nothing when no more listener has been set.
     */
    private fun onMoreClicked(item: ConfigPagesList, v: View) {
        if (getMoreClickListener() != null) {
            getMoreClickListener()?.onMoreClick(item)
        }
    }

    interface ItemClickListener {
        fun onPageClick(page: ConfigPages)
    }

    interface GroupMoreClickListener {
        fun onMoreClick(item: ConfigPagesList)
    }

    /**
     * Shows one page's name and icon per cell and forwards taps to the ItemClickListener.
     */
    inner class PageItemAdapter(requests: GlideRequests, val listener: CashOutPageGroupAdapter.ItemClickListener, position: Int) : BaseQuickAdapter<ConfigPages, BaseViewHolder>(R.layout.item_cash_out_in) {
        override fun convert(helper: BaseViewHolder, item: ConfigPages) {
            val image = helper.getView<CircleImageView>(R.id.img_icon)
            helper.setText(R.id.tv_type_name, item.name)
            // No icon is loaded when icon is null.
            item.icon?.let { LoadManager.getInstance().loadAutoCancel2(mContext, image, it) }
            helper.itemView.setOnClickListener { v: View ->
                this.onItemClicked(
                    item,
                    v
                )
            }
        }

        private fun onItemClicked(item: ConfigPages, v: View) {
            listener.onPageClick(item)
        }
    }
}
