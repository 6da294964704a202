/*
 * Shows a tappable add_payee label in a RecyclerView row and forwards each tap to the
 * OnAddPayeeClickListener passed to the two-argument constructor; bindAddPayeeButton must run
 * before any tap is handled.
 */
package com.mivevan.juancash.ui.module.emqb2b.fill

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R

class AddPayeeButtonHolder: RecyclerView.ViewHolder {
    /**
     * Set only by the two-argument constructor; reading this lateinit field before it is set
     * throws, so any holder that gets bound needs that constructor.
     */
    private lateinit var addPayeeListener: OnAddPayeeClickListener

    private fun onAddPayeeClick(holder: AddPayeeButtonHolder, view: View) {
        holder.addPayeeListener.onAddPayeeClick()
    }

    constructor(itemView: View) : super(itemView) {
    }

    constructor(itemView: View, addPayeeListener: OnAddPayeeClickListener) : this(itemView) {
        this.addPayeeListener = addPayeeListener
    }

    /**
     * Re-attaches the add_payee click handler on each bind; a click calls onAddPayeeClick.
     */
    fun bindAddPayeeButton() {
        itemView.findViewById<TextView>(R.id.add_payee).setOnClickListener { onAddPayeeClick(this, it) }
    }
}
