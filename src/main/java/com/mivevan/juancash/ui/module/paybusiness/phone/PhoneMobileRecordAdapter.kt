/*
 * Lists saved phone-number records in a RecyclerView. Each row shows the number after a fixed "63
 * " prefix, plus a label chosen by the record's flag with its type in parentheses. Only the last
 * row shows the clear-history footer. Tapping a row reports its position and record, and tapping
 * the footer asks the listener to clear the history.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.phone.PhoneMobileRecord
import java.util.concurrent.CopyOnWriteArrayList

class PhoneMobileRecordAdapter(
    private val records: CopyOnWriteArrayList<PhoneMobileRecord>?,
    private val itermListener: OnRecordActionListener
) : RecyclerView.Adapter<PhoneMobileRecordAdapter.PhoneMobileRecordViewHolder>() {

    interface OnRecordActionListener {
        fun onRecordSelected(position: Int, record: PhoneMobileRecord)

        fun onClearHistory()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneMobileRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mobile_record, parent, false)
        return PhoneMobileRecordViewHolder(view, itermListener)
    }

    override fun onBindViewHolder(holder: PhoneMobileRecordViewHolder, position: Int) {
        // An empty PhoneMobileRecord stands in for a missing entry, so bind always gets a non-null
        // item.
        holder.bind(records?.get(position) ?: PhoneMobileRecord(), position, records)
    }

    override fun getItemCount(): Int = records?.size ?: 0

    class PhoneMobileRecordViewHolder(view: View, val itermListener: OnRecordActionListener) : RecyclerView.ViewHolder(view) {

        fun bind(item: PhoneMobileRecord, position: Int, records: CopyOnWriteArrayList<PhoneMobileRecord>?) {

            // The footer shows only on the last row; with 3 records that is position 2. A null
            // list gives -1, which never matches a position.
            if (position == (records?.size ?: 0) - 1) {
                itemView.findViewById<LinearLayout>(R.id.clear_history).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.clear_history).setOnClickListener {
                    itermListener.onClearHistory()
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.clear_history).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_code).text = "63 ${item.mobile}"
            var typeStr = ""
            // Flag 0 and flag 1 each map to a fixed string resource. Flag 2 uses the record's own
            // flagStr, or an empty string if that is null. Any other flag gives an empty label, so
            // for example flag 5 with type X shows " (X)".
            typeStr = when (item.flag) {
                0 ->
                    itemView.context.getString(R.string.phone_not_in_contact)
                1 ->
                    itemView.context.getString(R.string.user_bind_mobile)
                2 ->
                    item.flagStr ?: ""
                else -> //空
                    ""
            }
            itemView.findViewById<TextView>(R.id.tv_type).text = "$typeStr (${item.type})"

            itemView.findViewById<RelativeLayout>(R.id.layout_content).setOnClickListener {
                // The record is read from the list when the row is tapped, using the position
                // captured at bind time. If the list is null, an empty record is passed instead.
                itermListener.onRecordSelected(position, records?.get(position) ?: PhoneMobileRecord())
            }
        }
    }

}
