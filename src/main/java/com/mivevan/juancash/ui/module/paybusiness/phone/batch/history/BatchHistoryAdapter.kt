/*
 * Binds batch history records into list rows, choosing labels, amounts and whether the detail link
 * and the action button show, based on each record's state. The owning screen supplies a backing
 * list and an OnHistoryClickListener. The listener is handed to each view holder when the holder
 * is created, and each row's click handlers route taps to onDetail, onPay or onRecharge. clear and
 * addItems change the shared list in place and then redraw the whole list.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone.batch.history

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.batch.BatchHistoryBean
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * items may be null, in which case the list shows no rows and clear and addItems do nothing.
 */
class BatchHistoryAdapter(
    private val context: Context?,
    private val items: MutableList<BatchHistoryBean>?
) : RecyclerView.Adapter<BatchHistoryAdapter.BatchHistoryViewHolder>() {

    /**
     * The holder keeps the listener it was given at creation. Rows are reused, so bind rewrites
     * the state-dependent views each time a record is shown.
     */
    class BatchHistoryViewHolder(
        itemView: View,
        val callback: OnHistoryClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: BatchHistoryBean) {
            when (bean.state) {
                // State 0 shows the order count and the paid amount. Only the button is visible,
                // labeled with the same amount_paid text, and tapping it calls onPay.
                0 -> {
                    itemView.findViewById<TextView>(R.id.tv_text1).text = itemView.context.getString(R.string.total_order_title)
                    itemView.findViewById<TextView>(R.id.tv_amount).text = bean.number.toString()
                    itemView.findViewById<TextView>(R.id.tv_text2).text = itemView.context.getString(R.string.amount_paid)
                    itemView.findViewById<TextView>(R.id.tv_pay_money).text = itemView.context.getString(R.string.php_symbol) + bean.payAmount
                    itemView.findViewById<TextView>(R.id.btn).text = itemView.context.getString(R.string.amount_paid)
                    itemView.findViewById<TextView>(R.id.batch_detail).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.btn).visibility = View.VISIBLE
                }
                // States 1 and 2 share one layout: the detail link shows with the success text and
                // the button is hidden, so only onDetail can fire.
                1, 2 -> {
                    itemView.findViewById<TextView>(R.id.tv_text1).text = itemView.context.getString(R.string.total_order_title)
                    itemView.findViewById<TextView>(R.id.tv_amount).text = bean.number.toString()
                    itemView.findViewById<TextView>(R.id.tv_text2).text = itemView.context.getString(R.string.already_spent)
                    itemView.findViewById<TextView>(R.id.tv_pay_money).text = itemView.context.getString(R.string.php_symbol) + bean.payAmount
                    itemView.findViewById<TextView>(R.id.batch_detail).text = itemView.context.getString(R.string.has_been_success)
                    itemView.findViewById<TextView>(R.id.batch_detail).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.btn).visibility = View.GONE
                }
                // State 3 shows the success count over the total, e.g. 8 of 10 succeeded gives
                // "8/10", and the refund over the paid amount. Both the detail link and the
                // recharge-again button are visible.
                3 -> {
                    itemView.findViewById<TextView>(R.id.batch_detail).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.btn).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.batch_detail).text = itemView.context.getString(R.string.add_unit)
                    itemView.findViewById<TextView>(R.id.btn).text = itemView.context.getString(R.string.recharge_again)
                    itemView.findViewById<TextView>(R.id.tv_text1).text = itemView.context.getString(R.string.number_string)
                    itemView.findViewById<TextView>(R.id.tv_amount).text = "${bean.successNumber}/${bean.number}"
                    itemView.findViewById<TextView>(R.id.tv_text2).text = itemView.context.getString(R.string.rebate_amount)
                    // Only a positive refund is colored; zero or less goes to the plain-text
                    // branch.
                    if (bean.refundAmount > 0) {
                        // highlight the refunded amount in red
                        val titleString = itemView.context.getString(R.string.php_symbol)
                        val refundString = bean.refundAmount.toString()
                        val spanHeight = "/${bean.payAmount}"
                        val spannableString = SpannableString(titleString + refundString + spanHeight)
                        // The span starts right after the currency symbol and ends before the
                        // slash, so with refund text "20" followed by "/100" only "20" turns red.
                        spannableString.setSpan(
                            ForegroundColorSpan(Color.RED),
                            titleString.length,
                            titleString.length + refundString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        itemView.findViewById<TextView>(R.id.tv_pay_money).text = spannableString
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_pay_money).text = itemView.context.getString(R.string.php_symbol) + bean.refundAmount + "/" + bean.payAmount
                    }
                }
            }

            // Listeners are set again on every bind so they capture the bean now shown, not one
            // from an earlier binding. Fast double taps are dropped, and state 0 never opens
            // detail.
            itemView.findViewById<TextView>(R.id.batch_detail).setOnClickListener {
                if (DoubleUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                if (callback == null || bean.state == 0) {
                    return@setOnClickListener
                }
                callback.onDetail(bean)
            }

            // The button pays in state 0 and recharges in any other state; with no listener the
            // tap is ignored.
            itemView.findViewById<TextView>(R.id.btn).setOnClickListener {
                if (DoubleUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                if (callback == null) {
                    return@setOnClickListener
                }
                if (bean.state == 0) {
                    callback.onPay(bean)
                } else {
                    callback.onRecharge(bean)
                }
            }

            // Id and creation time are set for every state, outside the state switch.
            itemView.findViewById<TextView>(R.id.tv_code).text = bean.id.toString()
            itemView.findViewById<TextView>(R.id.tvTime).text = QmkjTimeUtils.getFullTime2(bean.createTime)
        }
    }

    interface OnHistoryClickListener {
        fun onDetail(historyBean: BatchHistoryBean)
        fun onPay(historyBean: BatchHistoryBean)
        fun onRecharge(historyBean: BatchHistoryBean)
    }

    /**
     * Read only in onCreateViewHolder, so setHistoryCallback must run before holders are created;
     * holders made earlier keep a null listener and ignore taps.
     */
    private var callback: OnHistoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchHistoryViewHolder {
        val itemView = LayoutInflater.from(this.context)
            .inflate(R.layout.fragment_batch_phone_history_item_layout, parent, false)
        return BatchHistoryViewHolder(itemView, callback)
    }

    /**
     * With a null list getItemCount returns 0, so no row is bound.
     */
    override fun onBindViewHolder(holder: BatchHistoryViewHolder, position: Int) {
        items?.let {
            holder.bind(it[position])
        }

    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Notifies only when rows were actually removed, so clearing an empty list causes no redraw.
     */
    fun clear() {
        if (items != null && items.size > 0) {
            items.clear()
            this.notifyDataSetChanged()
        }
    }

    /**
     * Appends to the list object passed to the constructor. A null argument adds nothing but still
     * redraws, and a null backing list makes the call do nothing.
     */
    fun addItems(items: List<BatchHistoryBean>?) {
        this.items?.let {
            it.addAll(items ?: ArrayList<BatchHistoryBean>())
            this.notifyDataSetChanged()
        }

    }


    fun setHistoryCallback(historyCallback: OnHistoryClickListener) {
        this.callback = historyCallback
    }
}
