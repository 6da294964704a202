/*
 * Adapter for the recent cash-out list, backed by a caller-supplied mutable list that append and
 * clear change before calling notifyDataSetChanged. Each row shows the record's commonPageVO name
 * and icon, optional info text, and a divider that is absent on the last row. A tap tags the page
 * object FROM_RECENTLY and passes it to ConfigPageHelp.pageJumps.
 */
package com.mivevan.juancash.ui.module.cashout.recently

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.cashout.CashOutRecord
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.pageJump.ConfigPageHelp
import de.hdodenhof.circleimageview.CircleImageView

class CashOutRecordAdapter(
    private val mContext: Context,
    private val list: MutableList<CashOutRecord>
) : RecyclerView.Adapter<CashOutRecordAdapter.CashOutRecordViewHolder>() {

    class CashOutRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(cashOutRecord: CashOutRecord, isLast: Boolean) {
            val pageVo = cashOutRecord.commonPageVO
            itemView.findViewById<TextView>(R.id.tv_business).text = pageVo.name
            // Visibility is set in both branches because holders are reused across records.
            if (cashOutRecord.infoText.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_info).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_info).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_info).text = cashOutRecord.infoText
            }
            val iconUrl = pageVo.icon
            if (!TextUtils.isEmpty(iconUrl)) {
                LoadManager.getInstance().loadAutoCancel2(
                    itemView.context,
                    itemView.findViewById<CircleImageView>(R.id.iv_business),
                    iconUrl
                )
            } else {
                // A null url clears the earlier record's pending load and shows the fallback icon.
                LoadManager.getInstance().loadAutoCancel2(itemView.context, itemView.findViewById<CircleImageView>(R.id.iv_business), null)
            }

            if (isLast) {
                itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
            }
            itemView.setOnClickListener {
                // Reads commonPageVO again when the row is tapped and skips the jump when it is
                // null.
                val clickedPageVo = cashOutRecord.commonPageVO
                if (clickedPageVo != null) {
                    // Sets the tag on the record's own object, so the tag stays set after the
                    // jump.
                    clickedPageVo.specialTag = "FROM_RECENTLY"
                    ConfigPageHelp.pageJumps(itemView.context, clickedPageVo)
                }
            }
        }
    }

    fun append(list: List<CashOutRecord>?) {
        // A null list adds nothing but still triggers a full rebind.
        this.list.addAll(list ?: ArrayList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CashOutRecordAdapter.CashOutRecordViewHolder {
        return CashOutRecordViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recently_charge,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: CashOutRecordViewHolder,
        position: Int
    ) {
        // Every change rebinds all rows, so appending a page restores the divider on the row that
        // was last before.
        holder.bind(list[position], position == list.size - 1)
    }

    fun clear() {
        // Skips the notify when the list is already empty.
        if (list.size > 0) {
            list.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = list.size

}
