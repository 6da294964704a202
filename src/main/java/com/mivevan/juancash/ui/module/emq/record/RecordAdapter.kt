/*
 * Turns the activity's records list into RecyclerView rows, each showing the destination account,
 * the payee name and the creation time of one EMQ record. It holds the same ArrayList the activity
 * fills, so rows follow changes once notifyDataSetChanged is called. Each view holder keeps the
 * listener that a row tap reports to.
 */
package com.mivevan.juancash.ui.module.emq.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.emq.EmqRecord
import com.mivevan.juancash.ui.module.emq.BankCardMasker
import com.mivevan.juancash.ui.module.emq.listener.OnRecordItemListener
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils

class RecordAdapter(private val context: Context, private val records: ArrayList<EmqRecord>) :
    RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {

    /**
     * This must be set through setOnItemRecordListener before the first row is created, because
     * onCreateViewHolder reads it and reading a lateinit before it is assigned throws.
     */
    private lateinit var itemRecordListener: OnRecordItemListener

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_emq_history, parent, false)
        return RecordViewHolder(view, itemRecordListener)
    }

    fun setOnItemRecordListener(onItemRecordListener: OnRecordItemListener) {
        itemRecordListener = onItemRecordListener
    }

    override fun getItemCount(): Int {
        return records.size
    }

    class RecordViewHolder : RecyclerView.ViewHolder {

        constructor(view: View) : super(view) {

        }

        /**
         * Stays null when the holder is built with the one-argument constructor, and taps then do
         * nothing.
         */
        private var listener: OnRecordItemListener? = null
        constructor(view: View, onItemRecordListener: OnRecordItemListener) : this(view) {
            listener = onItemRecordListener
        }

        fun bind(item: EmqRecord) {
            // All three texts are cleared first so a recycled row whose record has a null
            // destination does not show the previous record's values, since nothing below writes
            // them.
            itemView.findViewById<TextView>(R.id.tv_remiite_card_number).text = ""
            itemView.findViewById<TextView>(R.id.tv_remiit_to).text = ""
            itemView.findViewById<TextView>(R.id.time).text = ""
            item.destination?.let {
                var view                     = itemView.findViewById<TextView>(R.id.tv_remiite_card_number)
                var string: String           = JuanCashApplication.getInstance().getString(R.string.remiit_to)

                // The account number is passed through BankCardMasker.maskBankCard before being
                // placed into the remiit_to format string.
                view. setText(String.format(string, BankCardMasker.maskBankCard(it.account_number)))
                // With first name "A" and last name "B", a Chinese locale shows "BA", with last
                // name first and no space, while other locales show "A B".
                if( JuanCashLanguageUtils.isZh(JuanCashApplication. getInstance())){
                    view                     = itemView.findViewById<TextView>(R.id.tv_remiit_to)
                    string                   = JuanCashApplication.getInstance().getString(R.string.remitter_to)
                    view. setText(String.format(string, "${it.legal_name_last}${it.legal_name_first}"))
                }else{
                    view                     = itemView.findViewById<TextView>(R.id.tv_remiit_to)
                    string                   = JuanCashApplication.getInstance().getString(R.string.remitter_to)
                    view. setText(String.format(string, "${it.legal_name_first} ${ it.legal_name_last}"))
                }
                // The time is filled in only for records that have a destination.
                itemView.findViewById<TextView>(R.id.time).text =
                    QmkjTimeUtils.getTimeByLong(item.createTime)
            }
            // The listener is set on every bind so that a recycled row reports the record it now
            // shows, not an earlier one.
            itemView.setOnClickListener {
                listener?.let {
                    it.onRecordSelected(item)
                }
            }
        }
    }
}
