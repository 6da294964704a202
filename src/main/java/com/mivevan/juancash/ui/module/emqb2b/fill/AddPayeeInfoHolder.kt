/*
 * Renders the add-payee info row, setting its icon and send-message label and routing taps on the
 * add_info area to an optional OnAddPayeeClickListener.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R

class AddPayeeInfoHolder : RecyclerView.ViewHolder {
    /**
     * Nullable, unlike the field in the button and remitter holders, so a holder made with only a
     * view simply ignores taps.
     */
    private var addPayeeListener: OnAddPayeeClickListener? = null

    private fun onAddPayeeInfoClick(holder: AddPayeeInfoHolder, view: View) {
        holder.addPayeeListener?.onAddPayeeClick()
    }

    constructor(itemView: View) : super(itemView) {
    }
    constructor(itemView: View, addpayeeListener: OnAddPayeeClickListener) : this(itemView) {
        this.addPayeeListener = addpayeeListener
    }


    fun bindAddPayeeInfo() {
        itemView.findViewById<RelativeLayout>(R.id.add_info).setOnClickListener { onAddPayeeInfoClick(this, it) }
        // add icon and label resources
        itemView.findViewById<ImageView>(R.id.ic_emq_add).setImageResource(R.mipmap.ic_emq_add_payee)
        // The label is resolved through the item view's own context on every bind, so it follows
        // that context's locale and resources.
        itemView.findViewById<TextView>(R.id.ic_emq_add_text).text = itemView.context.getString(R.string.emq_fill_send_message)
    }
}
