/*
 * Shows a list of NumberOperator entries as selectable tiles, each with a name and an icon, and
 * reports taps to one OperatorListener. The adapter inflates one row per holder and hands the
 * listener to each holder when it is created. The holder paints its own selected or unselected
 * style from the operator's isChecked flag. The adapter never changes isChecked itself, so the
 * listener's owner must update the flags and notify the adapter to move the highlight.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.NumberOperator

class OperatorAdapter(private val context: Context, private val operators: List<NumberOperator>) : RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder>() {
    /**
     * Read only when a holder is created, so setListener must run before the list builds its rows;
     * holders made earlier keep the value they were given.
     */
    private var listener: OperatorListener? = null

    class OperatorViewHolder(view: View, val listener: OperatorListener?) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, operator: NumberOperator) {
            // Both isChecked and imgRes below must be non-null, or binding throws.
            if (operator.isChecked!!) {
                itemView.findViewById<RelativeLayout>(R.id.ll_operator).setBackgroundResource((R.drawable.adapter_selected_border))
                itemView.findViewById<TextView>(R.id.tv_operator).setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_common))
            } else {
                itemView.findViewById<RelativeLayout>(R.id.ll_operator).setBackgroundResource((R.drawable.adapter_unselected_border))
                itemView.findViewById<TextView>(R.id.tv_operator).setTextColor(ContextCompat.getColor(itemView.context, R.color.homeText))
            }

            itemView.findViewById<TextView>(R.id.tv_operator).setText(operator.name)
            itemView.findViewById<ImageView>(R.id.iv_operator).setImageResource(operator.imgRes!!)

            itemView.setOnClickListener {
                // Reports the position captured at bind time and the operator's name, not the
                // NumberOperator object.
                listener?.let { it.onOperatorSelected(position,operator.name) }
            }
        }


    }

    fun setListener(listener: OperatorListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OperatorViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_phone_charge_no_operator, viewGroup, false)
        return OperatorViewHolder(view, listener)
    }

    override fun onBindViewHolder(operatorViewHolder: OperatorViewHolder, position: Int) {
        operatorViewHolder.bind(position, operators[position])
    }

    override fun getItemCount(): Int {
        return operators.size
    }

    interface OperatorListener {
        fun onOperatorSelected(position: Int, operator: String)
    }

}
