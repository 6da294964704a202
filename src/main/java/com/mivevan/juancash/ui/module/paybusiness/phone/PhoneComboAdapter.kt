/*
 * Lists combo types by name in a RecyclerView. Hidden types are drawn in grey and ignore clicks. A
 * click on any other type reports its position and the type object to the listener given to the
 * constructor.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.bean.charge.phone.MobileProductList

class PhoneComboAdapter(
    private val context: Context,
    private val types: List<MobileProductList.TypesBean>?,
    private var listener: OnComboSelectListener?
) : RecyclerView.Adapter<PhoneComboAdapter.PhoneComboViewHolder>() {

    interface OnComboSelectListener {
        fun onComboSelected(position: Int, type: MobileProductList.TypesBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneComboViewHolder {
        val view = LayoutInflater.from(context).inflate(com.mivevan.juancash.R.layout.item_phone_charge_combo_index, parent, false)
        return PhoneComboViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhoneComboViewHolder, position: Int) {
        // If types is null, getItemCount returns 0, so this get is never reached with a null list.
        holder.bind(position, types?.get(position), listener)
    }

    override fun getItemCount(): Int = types?.size ?: 0

    class PhoneComboViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A null type shows an empty name and, because isHide is not true, the normal text color.
         */
        fun bind(position: Int, type: MobileProductList.TypesBean?, listener: OnComboSelectListener?) {
            itemView.findViewById<TextView>(id.tvName).text = type?.name ?: ""
            if (type?.isHide == true) {
                itemView.findViewById<TextView>(id.tvName).setTextColor(itemView.context.resources.getColor(R.color.gray999Text))
            } else {
                itemView.findViewById<TextView>(id.tvName).setTextColor(itemView.context.resources.getColor(R.color.homeText))
            }
            // The listener is set again on every bind and keeps the position from that bind.
            // Nothing is reported when type is null or isHide is true or null.
            itemView.setOnClickListener {
                if (type != null && type.isHide == false) {
                    listener?.onComboSelected(position, type)
                }
            }
        }
    }

}
