/*
 * Renders the add-remitter row using the same add_info, ic_emq_add and ic_emq_add_text views as
 * the add-payee row, swapping in remitter text and icon and sending taps on add_info to an
 * OnAddRemitterClickListener.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R

class AddRemitterInfoHolder : RecyclerView.ViewHolder {
    /**
     * Filled only by the two-argument constructor; reading this lateinit field before that throws,
     * so holders that get bound and tapped need the listener.
     */
    private lateinit var addRemitterListener: OnAddRemitterClickListener

    private fun onAddRemitterInfoClick(holder: AddRemitterInfoHolder, view: View) {
        holder.addRemitterListener.onAddRemitterClick()
    }

    constructor(itemView: View) : super(itemView) {
    }
    constructor(itemView: View, addRemitterListener: OnAddRemitterClickListener) : this(itemView) {
        this.addRemitterListener = addRemitterListener
    }

    fun bindAddRemitterInfo() {
        itemView.findViewById<RelativeLayout>(R.id.add_info).setOnClickListener { onAddRemitterInfoClick(this, it) }
        // add label and icon resources
        itemView.findViewById<TextView>(R.id.ic_emq_add_text).text = itemView.context.getString(R.string.emq_fill_info_remitter)
        itemView.findViewById<ImageView>(R.id.ic_emq_add).setImageResource(R.mipmap.ic_emq_add_remitter)
    }
}
