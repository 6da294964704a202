/*
 * Renders one card per daily record: each bound card gets rounded backgrounds, a header with the
 * date and order count, a signed day total, and a nested vertical list of that day's orders
 * handled by RecordChildAdapter. A null records list shows zero cards. DailyRecordHolder looks up
 * its views once when the item is created, and onBindViewHolder reads them through the getters
 * each time a position is bound.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record.access

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessTodayData
import com.mivevan.juancash.ui.view.ShapeHelp
import com.mivevan.juancash.util.txt.NumberHelp
import kotlin.math.abs

class DailyRecordAdapter // 将数据源传递给数组里阿达器
(
    private val context: Context?,
    private val records: List<AgentAccessTodayData>?,
) : RecyclerView.Adapter<DailyRecordAdapter.DailyRecordHolder>() {

    override fun onBindViewHolder(holder: DailyRecordHolder, position: Int) {
        // All eight radii are 8dp, so every corner of the outer card is rounded. whiteText and
        // line_e5e5e5 are the two colours passed to ShapeHelp.
        val drawable1 = ShapeHelp.getShapeByRadii(
            context, floatArrayOf(
                ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat(), ConvertUtils.dp2px(8f).toFloat(), ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat(), ConvertUtils.dp2px(8f).toFloat(), ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat()),
            R.color.whiteText, R.color.line_e5e5e5)
        holder.getRecordContainer().background = drawable1
        // Only the first four radii are 8dp and the last four are 0, so unlike drawable1 only half
        // of the corners of the header strip are rounded.
        val drawable2 = ShapeHelp.getShapeByRadii(
            context, floatArrayOf(
                ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat(),
                ConvertUtils.dp2px(8f).toFloat(),
                0f,
                0f,
                0f,
                0f),
            R.color.color_F3F3F9)
        holder.getTopContainer().background = drawable2

        val record = records?.get(position) // 获取每一个日记录
        // The code expects the date string to have at least ten characters and keeps only the
        // first ten. A shorter string throws here.
        val yyyyMMdd = record?.date?.substring(0, 10)
        // The resource is used as a format pattern with orderCount as its one argument. Without a
        // context the pattern is empty, so the count part is empty.
        val tip = context?.getString(R.string.daily_order_count) ?: ""
        val orderCount = String.format(tip, record?.orderCount)
        holder.getTimeCountView().text = "$yyyyMMdd $orderCount"

        // abs drops the sign so that it can be added separately below. .first takes the formatted
        // text from the pair that NumberHelp returns.
        val totalStr = context?.getString(R.string.day_total_count) + NumberHelp.formatTosepara(abs(record?.totalAmount ?: 0.0)).first
        // Only a strictly positive total gets "+". For example, 0.0 and -12.5 both get "-", and
        // -12.5 is shown with the formatted value of 12.5.
        if ((record?.totalAmount ?: 0.0) > 0.0) {
            holder.getMoneyTotalView().text = "+ $totalStr"
        } else {
            holder.getMoneyTotalView().text = "- $totalStr"
        }

        // 数据源列表对象
        val recordList = record?.shopOrderVOList
        // A null or empty order list clears the child RecyclerView's adapter.
        if (recordList != null && recordList.size > 0) {
            // The layout manager and adapter are set on every bind because holders are recycled
            // between days.
            holder.getChildRecycler().layoutManager = LinearLayoutManager(context)
            holder.getChildRecycler().adapter = RecordChildAdapter(context, recordList)
        } else {
            // This stops a recycled holder from still showing the orders of the day it displayed
            // before.
            holder.getChildRecycler().adapter = null
        }
    }



    // The findViewById lookups run once per inflated item view, in the property initialisers, and
    // the getters return those cached views.
    class DailyRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getMoneyTotalView(): TextView {
            return moneyTotalView
        }

        fun getTimeCountView(): TextView {
            return timeCountView
        }

        fun getTopContainer(): RelativeLayout {
            return topContainer
        }

        fun getRecordContainer(): LinearLayout {
            return recordContainer
        }

        fun getChildRecycler(): RecyclerView {
            return childRecycler
        }

        private var timeCountView: TextView = itemView.findViewById(R.id.tv_time_count)
        private var moneyTotalView: TextView = itemView.findViewById(R.id.tv_money_total)
        private var topContainer: RelativeLayout = itemView.findViewById(R.id.rl_container_top)
        private var recordContainer: LinearLayout = itemView.findViewById(R.id.ll_record_container)
        private var childRecycler: RecyclerView = itemView.findViewById(R.id.rv_merchant_record_child)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyRecordHolder { // 加载布列文件
        // attachToRoot is false because RecyclerView adds item views itself. The parent still
        // supplies the layout params.
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mercnant_record_content, parent, false)
        return DailyRecordHolder(itemView)
    }

    override fun getItemCount(): Int {
        return records?.size ?: 0
    }
}
