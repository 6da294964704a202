/*
 * Builds the outer list of the merchant record screen, one card per MerchantRecordTodayData. Each
 * card shows the date, the order count and a signed daily total, and nests a RecyclerView of that
 * day's orders through ChildRecordAdapter. MerchantRecordFragment owns recordList, changes it in
 * place and then calls notifyDataSetChanged. This adapter keeps that same list reference, so
 * getItemCount and binding see the fragment's latest contents.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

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
import com.mivevan.juancash.bean.pmerchant.record.MerchantRecordTodayData
import com.mivevan.juancash.ui.view.ShapeHelp
import com.mivevan.juancash.util.txt.NumberHelp

class MerchantRecordAdapter(
    private val context: Context?,
    private val recordList: List<MerchantRecordTodayData>
) :
    RecyclerView.Adapter<MerchantRecordAdapter.RecordViewHolder>() {

    /**
     * Caches the card's views: the header texts, the two containers that get rounded backgrounds,
     * and the nested list.
     */
    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeCount: TextView = itemView.findViewById(R.id.tv_time_count)
        val moneyTotal: TextView = itemView.findViewById(R.id.tv_money_total)
        val containerTop: RelativeLayout = itemView.findViewById(R.id.rl_container_top)
        val recordContainer: LinearLayout = itemView.findViewById(R.id.ll_record_container)
        val childRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_merchant_record_child)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mercnant_record_content, parent, false)
        return RecordViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {

        // All eight radii are 8dp, so all four corners of the card body are rounded; it is drawn
        // with the white colour and also passes the e5e5e5 line colour.
        val radiusTop =
            ShapeHelp.getShapeByRadii(
                context,
                floatArrayOf(
                    ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(),
                    ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(),
                    ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat()
                ),
                com.luck.picture.lib.R.color.whiteText,
                com.luck.picture.lib.R.color.line_e5e5e5
            )
        holder.recordContainer.background = radiusTop


        // Only the first four of the eight radii are 8dp and the rest are 0, so the header gets
        // two rounded corners and two square ones. Those are the top pair in the usual
        // top-left-first radii order.
        val radiusContainer =
            ShapeHelp.getShapeByRadii(
                context,
                floatArrayOf(
                    ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(), ConvertUtils.dp2px(8.0f).toFloat(),
                    ConvertUtils.dp2px(8.0f).toFloat(), 0f, 0f, 0f, 0f
                ),
                com.luck.picture.lib.R.color.color_F3F3F9
            )
        holder.containerTop.background = radiusContainer

        val record = recordList[position]

        // Keeps the first ten characters of date, so date must be at least that long or substring
        // throws.
        val splitDate = record.date.substring(0, 10)

        // With a null context the format pattern is empty, so the count text is empty too.
        val textCount = String.format(context?.getString(R.string.receivables_record_count) ?: "", record.orderCount)

        holder.timeCount.text =
            "$splitDate $textCount"

        val moneyTotal = "${context?.getString(R.string.juan_amount)}${NumberHelp.formatTosepara(record.totalAmount).first}"

        val symbol = if (record.totalAmount > 0) "+ " else "- "

        holder.moneyTotal.text = "$symbol$moneyTotal"

        val dailyData = record.orderList

        // An empty or null orderList clears the nested adapter. Without that, a recycled holder
        // would keep showing a previous day's orders.
        if (dailyData != null && dailyData.size > 0) {

            // Each bind installs a new LinearLayoutManager and a new ChildRecordAdapter on the
            // nested list.
            holder.childRecyclerView.layoutManager = LinearLayoutManager(context)

            holder.childRecyclerView.adapter = ChildRecordAdapter(
                context, dailyData
            )
        } else {
            holder.childRecyclerView.adapter = null
        }


    }

    override fun getItemCount(): Int {

        return recordList.size
    }
}
