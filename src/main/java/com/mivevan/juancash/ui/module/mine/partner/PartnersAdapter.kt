/*
 * Binds partner ads to grid cells, and each cell shows the ad's image through CommonImageLoader.
 * The backing list may be null: getItemCount then reports 0, and adding or clearing does nothing.
 * addPartners and clear change the list passed in, which PartnersActivity also holds.
 */
package com.mivevan.juancash.ui.module.mine.partner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.HomePageAds
import com.mivevan.juancash.util.imageloader.CommonImageLoader
import kotlinx.android.synthetic.main.item_partner_layout.view.*

class PartnersAdapter(
    private val context: Context,
    private var partners: MutableList<HomePageAds.ListBean>?
) : RecyclerView.Adapter<PartnersAdapter.PartnerViewHolder>() {

    // Used to inflate every cell layout in onCreateViewHolder.
    private var viewContext: Context = context

    fun addPartners(list: List<HomePageAds.ListBean>?) {
        // A null argument adds nothing but still redraws; a null backing list returns before
        // notifying.
        partners?.addAll(list ?: ArrayList()) ?: return
        notifyDataSetChanged()
    }

    fun getPartners(): MutableList<HomePageAds.ListBean>? {
        return partners
    }

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
        // With a null backing list, item is null too.
        val item = partners?.get(position)
        // A missing entry binds an empty ListBean instead of failing.
        holder.bindItem(item ?: HomePageAds.ListBean())
    }

    fun clear() {
        // Notifies only when something was removed, so clearing an empty list causes no redraw.
        if ((partners?.size ?: 0) > 0) {
            partners?.clear()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
        return PartnerViewHolder(
            LayoutInflater.from(viewContext).inflate(R.layout.item_partner_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return partners?.size?:0
    }

    class PartnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: HomePageAds.ListBean) {
            // Passes the item's hashCode, its image and the cell's ImageView to the loader, with
            // default_img as the drawable resource.
            CommonImageLoader.getInstance().displayImage(
                item?.hashCode()!!, item?.image, itemView.iv_partner
                , R.drawable.default_img
            )
        }
    }
}
