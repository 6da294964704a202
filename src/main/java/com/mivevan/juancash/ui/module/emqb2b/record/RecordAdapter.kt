package com.mivevan.juancash.ui.module.emqb2b.record

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emqb2b.EmqB2BRecordBean
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * Remittance records, each with its state (0 waiting for payment, 1 paid, 4 cancelled), with a month header on each row whose monthHead the screen has set. A tap on
 * a header asks the screen to pick a time range. Keeps the caller's list; the screen fills it and
 * calls notifyDataSetChanged.
 */
class RecordAdapter(private val context: Context, private val records: ArrayList<EmqB2BRecordBean>) :
    RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {

    interface OnRecordItemListener {
        fun onSelectTime()
    }

    private var listener: OnRecordItemListener? = null

    fun setOnRecordItemListener(listener: OnRecordItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        return RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emq_b2b_record, parent, false))
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val item = records[position]
        val month = holder.itemView.findViewById<TextView>(R.id.tv_month)
        month.visibility = if (TextUtils.isEmpty(item.monthHead)) View.GONE else View.VISIBLE
        month.text = item.monthHead
        month.setOnClickListener { listener?.onSelectTime() }
        holder.itemView.findViewById<TextView>(R.id.tv_subject).text = item.subject
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = String.format("%.2f", item.payAmount)
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = QmkjTimeUtils.getTimeByLong(item.createTime)
        holder.itemView.findViewById<TextView>(R.id.tv_status).text = when (item.status) {
            0 -> context.getString(R.string.emq_record_unpaid)
            1 -> context.getString(R.string.has_been_success)
            4 -> context.getString(R.string.state_cancellation)
            else -> ""
        }
    }

    override fun getItemCount(): Int = records.size

    class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
