/*
 * Binds one row per order: the pay time formatted as HH:mm:ss, a payment icon, a source label, the
 * amount, and status text whose colour depends on settlementStatus. Tapping a row opens
 * OrderDetailsActivity for that order's id, with DoubleUtils filtering rapid repeated taps. Unlike
 * DailyRecordAdapter, the list here must be non-null.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record.access

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessRecord
import com.mivevan.juancash.ui.module.receivables.merchant.record.detail.OrderDetailsActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.time.QmkjTimeUtils

class RecordChildAdapter // 将数据源传递给数组里阿达器
    (//上下文对象
    val context: Context?,
    //数据源
    private val recordList: List<AgentAccessRecord>,
) : RecyclerView.Adapter<RecordChildAdapter.RecordChildHolder>() {
    // Each row view is looked up once, when the holder is constructed, and the getters hand those
    // cached views to onBindViewHolder.
    class RecordChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getTimeView(): TextView {
            return timeView
        }

        fun getStatusView(): TextView {
            return statusView
        }

        fun getPayTypeView(): TextView {
            return payTypeView
        }

        fun getAmountView(): TextView {
            return amountView
        }

        fun getPayIconView(): ImageView {
            return payIconView
        }

        // 获取控件对象
        private var payIconView: ImageView = itemView.findViewById(R.id.iv_type_image)

        // 获取控件对象
        private var payTypeView: TextView = itemView.findViewById(R.id.tv_pay_type)

        // 获取控件对象
        private var amountView: TextView = itemView.findViewById(R.id.tv_amount)

        // 获取控件对象
        private var statusView: TextView = itemView.findViewById(R.id.tv_status)

        // 获取控件对象
        private var timeView: TextView = itemView.findViewById(R.id.tv_time_content)


    }

    override fun getItemCount(): Int {
        return recordList.size
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordChildHolder { // 加载布列文件
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_merchant_record_child, parent, false)
        // 创建控件缓存对象
        return RecordChildHolder(view)
    }

    // The details screen starts only when isFastDoubleClick returns false. It uses the adapter's
    // context and the record's orderId converted with toLong().
    private fun openRecordDetail(adapter1: RecordChildAdapter, record: AgentAccessRecord, view: View) {
        if (!DoubleUtils.isFastDoubleClick()) {
            OrderDetailsActivity.startDetails(adapter1.context, record.orderId.toLong())
        }
    }

    override fun onBindViewHolder(holder: RecordChildHolder, position: Int) {
        val record = recordList[position] // 获取每一个对象索引
        val payTime = record.payTime
        // 获取泛型对象中时间毫秒值
        val time = payTime!!.toLong() // 将毫秒值进行时间格式化
        val timeString = QmkjTimeUtils.getTimeByLong(time, "HH:mm:ss")
        record.amount
        // A null or empty icon falls back to the bundled ic_logo. Setting it also replaces
        // whatever image the recycled holder showed before.
        if (record.payMethodIcon.isNullOrEmpty()) {
            holder.getPayIconView().setImageResource(R.drawable.ic_logo)
        } else {
            LoadManager.getInstance().loadAutoCancel2(context, holder.getPayIconView(), record.payMethodIcon)
        }
        holder.getPayTypeView().text = record.paySourceShow
        holder.getTimeView().text = timeString
        // The listener is set again on every bind so the captured record matches the position now
        // shown.
        holder.itemView.setOnClickListener { view -> openRecordDetail(this@RecordChildAdapter, record, view) }
        holder.getAmountView().text = record.amountShow
        val settlementStatus = record.settlementStatus
        // The colour is resolved with the application context, not the nullable adapter context.
        // Status 5 gives yellow_e35c2d, and null or any other value gives gray999Text.
        holder.getStatusView().setTextColor(ContextCompat.getColor(
            JuanCashApplication.appContext,
            if (settlementStatus != null && settlementStatus == 5) R.color.yellow_e35c2d else R.color.gray999Text))
        holder.getStatusView().text = record.statusShow

    }
}
