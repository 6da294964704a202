/*
 * Lists phone top-up amounts as tiles and reports a tap on an available one to the ChargeListener
 * passed to the constructor. Each holder receives the listener when it is created. On bind, the
 * holder picks its border and text colours from the entry's isChecked flag, then writes the amount
 * twice: plain in the name field and with the currency string in front in the price field. Entries
 * marked isHide are greyed out and ignore taps. The list may be null, which shows no rows, and a
 * null entry is drawn unselected with an amount of 0.0.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.phone.PhoneChargeV19

class PhoneChargeAdapter(private val context: Context, private val phoneCharges: List<PhoneChargeV19>?, listener: ChargeListener) : RecyclerView.Adapter<PhoneChargeAdapter.ChargeViewHolder>() {
    private var listener: ChargeListener? = null

    class ChargeViewHolder(view: View, val listener: ChargeListener?) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, phoneCharge: PhoneChargeV19?) {
            if (phoneCharge != null && phoneCharge.isChecked) {
                itemView.findViewById<LinearLayout>(R.id.rl_root).setBackgroundResource(R.drawable.adapter_selected_border)
                itemView.findViewById<TextView>(R.id.tvName).setTextColor(itemView.context.resources.getColor(R.color.blue_common))
                itemView.findViewById<TextView>(R.id.price).setTextColor(itemView.context.resources.getColor(R.color.blue_common))
            } else {
                itemView.findViewById<LinearLayout>(R.id.rl_root).setBackgroundResource(R.drawable.adapter_unselected_border)
                itemView.findViewById<TextView>(R.id.tvName).setTextColor(itemView.context.resources.getColor(R.color.homeText))
                itemView.findViewById<TextView>(R.id.price).setTextColor(itemView.context.resources.getColor(R.color.gray666Text))
            }

            // Both fields format the same amount; only the price field gets the currency prefix.
            itemView.findViewById<TextView>(R.id.tvName).setText(AppUtils.formatDouble(phoneCharge?.amount
                    ?: 0.0).toString())
            itemView.findViewById<TextView>(R.id.price).setText(itemView.context.getString(R.string.ksh) + AppUtils.formatDouble(phoneCharge?.amount
                    ?: 0.0))

            // Runs after the checked and unchecked colours, so a hidden entry shows grey text even
            // when checked, while its border still follows isChecked.
            if (phoneCharge!=null &&phoneCharge.isHide) {
                itemView.findViewById<TextView>(R.id.tvName).setTextColor(itemView.context.resources.getColor(R.color.gray999Text))
                itemView.findViewById<TextView>(R.id.price).setTextColor(itemView.context.resources.getColor(R.color.gray999Text))
            }

            itemView.setOnClickListener {
                // Hidden and null entries still get a click handler but never reach the listener;
                // the position passed is the one captured at bind time.
                if (phoneCharge != null && !phoneCharge.isHide) {
                    listener?.let { it.onPhoneChargeSelected(position, phoneCharge) }
                }
            }
        }
    }

    /**
     * Copies the constructor parameter into the nullable field that onCreateViewHolder hands to
     * each holder.
     */
    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChargeViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_phone_charge_load_v19, viewGroup, false)
        return ChargeViewHolder(view, listener)
    }

    override fun onBindViewHolder(chargeViewHolder: ChargeViewHolder, position: Int) {
        chargeViewHolder.bind(position, phoneCharges?.get(position))
    }

    override fun getItemCount(): Int {
        return phoneCharges?.size ?: 0
    }

    interface ChargeListener {
        fun onPhoneChargeSelected(position: Int, phoneCharge: PhoneChargeV19)
    }
}
