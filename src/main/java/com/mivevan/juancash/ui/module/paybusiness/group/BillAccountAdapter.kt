/*
 * Shows a list of bill accounts in a RecyclerView with two row kinds, chosen by each item's
 * itemType: 0 gives an account row and any other value gives a footer row. Account rows show a
 * name, an icon and a group-and-account label, and a tap opens PayFillInfoActivity with that
 * account's fields. The footer only passes taps on to a FooterClickListener, which the host sets
 * with setFooterClickListener.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.bill.BillAccountVO
import com.mivevan.juancash.ui.module.paybusiness.PayFillInfoActivity
import com.mivevan.juancash.util.imageloader.CommonImageLoader
import java.util.Locale

class BillAccountAdapter(
    private val context: Context,
    val bills: List<BillAccountVO>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return bills?.size ?: 0
    }

    /**
     * A null list or a null itemType gives 0, the account row; onCreateViewHolder maps 0 to the
     * small account layout and any other value, for example 1, to the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return bills?.get(position)?.itemType ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {
            return ItemViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bill_account_small, viewGroup, false))
        } else {
            return FooterViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bill_account_footer, viewGroup, false))

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ItemViewHolder) {
            holder.bind(position)

        } else if (holder is FooterViewHolder) {
            // The listener is captured when the footer is bound, so a listener set later reaches
            // the footer only after it is bound again.
            holder.bind(footerClickListener)
        }
    }

    private var footerClickListener: FooterClickListener? = null

    fun setFooterClickListener(footerClickListener: FooterClickListener?) {
        this.footerClickListener = footerClickListener
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(footerClickListener: FooterClickListener?) {
            itemView.setOnClickListener {
                footerClickListener?.onFooterClick()
            }
        }
    }

    /**
     * Inner so that bind can read the adapter's bills list by position.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            // A missing list or item returns early and leaves the recycled views as they were.
            val model: BillAccountVO = bills?.get(position) ?: return

            itemView.findViewById<TextView>(R.id.bill_type_name).text = model.projectName ?: ""

            CommonImageLoader.getInstance().displayImage(model.projectIcon,
                    itemView.findViewById<ImageView>(R.id.image),
                    R.mipmap.ic_bill_avatar,
                    R.mipmap.ic_bill_avatar)
            // A null name or params is sent as an empty string; the id fields are passed through
            // unchanged.
            itemView.setOnClickListener {
                PayFillInfoActivity.startWithParams(itemView.context,
                        model.projectName ?: "",
                        model.projectItemId,
                        model.params ?: "",
                        model.groupId
                )
            }

            // Shows the group only when its name is non-empty and is not the text null in any
            // letter case. A groupName of Home with accountNo 123 gives Home | 123, while NULL or
            // an empty name gives just 123.
            if (TextUtils.isEmpty(model.groupName) || model.groupName == null || model.groupName?.lowercase(Locale.getDefault()) == "null") {
                itemView.findViewById<TextView>(R.id.account_name).text = model.accountNo ?: ""
            } else {
                itemView.findViewById<TextView>(R.id.account_name).text = model.groupName + " | " + (model.accountNo ?: "")
            }
        }
    }

    /**
     * Implemented by the host to handle taps on the footer row.
     */
    interface FooterClickListener {
        fun onFooterClick()
    }
}
