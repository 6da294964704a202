/*
 * Shows each TBank's name in a stock single-line Android list row.
 */
package com.mivevan.juancash.ui.module.transfer.atm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.bean.card.TBank

class BankAdapter(private var context: Context, private var list:ArrayList<TBank>) :
    RecyclerView.Adapter<BankAdapter.BankViewHolder>() {

    /**
     * This is the same instance the caller passed in, not a copy, so a caller that mutates it must
     * call notifyDataSetChanged to refresh the rows.
     */
    private var mList: ArrayList<TBank> = list

    private var themeContext: Context = context

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * text1 is the TextView inside android.R.layout.simple_list_item_1, the layout inflated in
         * onCreateViewHolder.
         */
        val nameView: TextView = itemView.findViewById(android.R.id.text1)
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = mList[position]
        holder.nameView.text = bank.bankName

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return BankViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
