/*
 * Shows a fixed list of payees in a RecyclerView, one item_payee row each with the name, spaced
 * card number and bank name, and passes a tapped payee to the registered listener.
 * onCreateViewHolder creates the rows, and onBindViewHolder fills them and installs the click
 * handler, so setOnPayeeClickListener must be called before any row is tapped.
 */
package com.mivevan.juancash.ui.module.transfer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.R
import com.mivevan.juancash.bean.card.PayeeData
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.txt.CardHelp

class PayeeAdapter(list: List<PayeeData>) : RecyclerView.Adapter<PayeeAdapter.PayeeViewHolder>() {

    /**
     * Held as given and never changed here, so the item count and positions follow the caller's
     * list.
     */
    private var payees: List<PayeeData> = list

    private var context: Context? = null

    lateinit var mListener: OnPayeeClickListener

    fun setOnPayeeClickListener(listener: OnPayeeClickListener) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: PayeeViewHolder, position: Int) {
        val payeeData = payees[position]

        holder.itemView.findViewById<TextView>(R.id.tv_card_user).text = payeeData.receiveName
        val cardNo = payeeData.receiveBankCardNo
        // The raw card number is passed through CardHelp.getStrWithSpace with 0 before display.
        val cardSpace = CardHelp.getStrWithSpace(cardNo, 0)


        holder.itemView.findViewById<TextView>(R.id.tv_card_number).text = cardSpace
        holder.itemView.findViewById<TextView>(R.id.tv_bank_name).text = payeeData.receiveBankName

        // The handler is replaced on every bind, so a recycled row reports the payee at its
        // current position; taps that DoubleUtils.isFastDoubleClick flags are dropped.
        holder.itemView.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                mListener?.onPayeeClick(payeeData)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayeeViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_payee, parent, false)
        return PayeeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return payees.size
    }

    class PayeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnPayeeClickListener {
        fun onPayeeClick(pPayee: PayeeData)
    }
}
