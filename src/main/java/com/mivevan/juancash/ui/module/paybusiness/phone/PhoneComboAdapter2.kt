/*
 * Shows a list of phone charge combos as selectable cards and passes taps to a caller-supplied
 * listener. The adapter gives each row its charge, its position and the listener through
 * ComboViewHolder.bindData. That method sets the texts and switches the card between a selected
 * and a normal style according to the charge's isChecked flag. A tap marks the tapped charge
 * checked and then calls the listener. The isChecked flags on the shared list are the only
 * selection state.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.luck.picture.lib.R.color
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19

/**
 * A null list counts as empty, so getItemCount returns 0 and no row is ever bound.
 */
class PhoneComboAdapter2(
    private val context: Context,
    private val phoneCharges: List<PhoneChargeV19>?,
    private var listener: OnComboSelectListener?
) : RecyclerView.Adapter<PhoneComboAdapter2.ComboViewHolder>() {
    /**
     * Receives the adapter position and the charge from the list after that charge's isChecked has
     * been set to true.
     */
    fun interface OnComboSelectListener {
        fun onComboSelected(pos: Int, phoneCharge: PhoneChargeV19)
    }

    override fun onBindViewHolder(holder: ComboViewHolder, position: Int) {
        holder.bindData(position, if (phoneCharges != null) phoneCharges[position] else null, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComboViewHolder {
        return ComboViewHolder(LayoutInflater.from(context).inflate(R.layout.item_combo_v19, parent, false))
    }

    override fun getItemCount(): Int {
        return phoneCharges?.size ?: 0
    }

    class ComboViewHolder
    /**
     * Instantiates a new View holder.
     *
     * @param itemView the item view
     */
    (itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bind view
         *
         * @param position the position
         * @param phone    the phone charge
         * @param listener the listener
         */
        fun bindData(position: Int, phone: PhoneChargeV19?, listener: OnComboSelectListener?) {
            itemView.findViewById<TextView>(R.id.combo_detail).text = phone?.description ?: ""
            // Checked cards get the selected background, blue amount text and a detail line that
            // may wrap freely. Other cards are capped at two lines with a trailing ellipsis. Each
            // branch sets the background and amount colour so that a recycled view does not keep
            // the previous row's look.
            if (phone != null && phone.isChecked) {
                itemView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundResource(R.drawable.bang_card_span_selected)
                itemView.findViewById<TextView>(R.id.amount).setTextColor(
                    itemView.getContext().getResources().getColor(color.blue_common)
                )
                itemView.findViewById<TextView>(R.id.combo_detail).setEllipsize(null)
                itemView.findViewById<TextView>(R.id.combo_detail).setSingleLine(false)
            } else {
                itemView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundResource(R.drawable.bank_card_selector_bg)
                itemView.findViewById<TextView>(R.id.amount).setTextColor(
                    itemView.getContext().getResources().getColor(color.homeText)
                )
                itemView.findViewById<TextView>(R.id.combo_detail).setLines(2)
                itemView.findViewById<TextView>(R.id.combo_detail).setEllipsize(TextUtils.TruncateAt.END)
            }
            itemView.findViewById<TextView>(R.id.combo_name).text = phone?.payCode ?: ""
            // The amount label is the R.string.amount text followed by the formatted amount. A
            // null charge shows the formatting of 0.0.
            itemView.findViewById<TextView>(R.id.amount).setText(
                itemView.getContext().getString(R.string.amount) + AppUtils.formatDouble(phone?.amount ?: 0.0)
            )
            // position and phone are captured at bind time. Setting isChecked here does not clear
            // the flag on other charges, and the holder does not rebind itself, so the new look
            // appears only when the row is bound again.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (phone != null) {
                        phone.isChecked = true
                        if (listener != null) {
                            listener.onComboSelected(position, phone)
                        }
                    }
                }
            })
        }
    }
}
