/*
 * Shows one day's merchant orders as rows inside a card of the outer record list, one row per
 * MerchantRecord. Each row gets the payment time as HH:mm:ss, a signed amount, a status label
 * coloured by settlement status, and a tap that opens the order's detail screen.
 * MerchantRecordAdapter builds a new instance on each bind and passes in that day's orderList. The
 * list is read only through the List interface here, so showing different orders means binding a
 * new adapter.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.JuanCashApplication
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.record.MerchantRecord
import com.mivevan.juancash.ui.module.receivables.merchant.record.detail.OrderDetailsActivity
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.txt.NumberHelp
import kotlin.math.abs

class ChildRecordAdapter(
    val context: Context?,
    private val records: List<MerchantRecord>
) : RecyclerView.Adapter<ChildRecordAdapter.ChildRecordViewHolder>() {

    /**
     * Looks up the row's views once when a row is inflated, so binds that reuse the holder don't
     * repeat findViewById.
     */
    class ChildRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeImage: ImageView = itemView.findViewById(R.id.iv_type_image)
        val payTypeText: TextView = itemView.findViewById(R.id.tv_pay_type)
        val amountText: TextView = itemView.findViewById(R.id.tv_amount)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val timeText: TextView = itemView.findViewById(R.id.tv_time_content)
    }

    override fun onBindViewHolder(holder: ChildRecordViewHolder, position: Int) {
        val record = records[position]

        // Only the time of day is shown, because the enclosing card already shows the date.
        val shortDate = QmkjTimeUtils.getTimeByLong(record.payTime, "HH:mm:ss")

        val amount = record.money
        // Every row gets the same income icon, whatever the sign of money.
        holder.typeImage.setImageResource(R.drawable.ic_daily_income)

        val servicePrice =
            if (record.serviceFee > 0) record.serviceFee.toString() else "0"

        val symbol = "+ ${context?.getString(R.string.juan_amount)}$servicePrice"

        holder.payTypeText.text = context?.getString(R.string.trans_pay_detail)
        holder.timeText.text = shortDate

        // 设置点击事件
        holder.itemView.setOnClickListener {
            // Skips the launch when isFastDoubleClick() returns true, so quick repeated taps don't
            // each open a detail screen.
            if (!DoubleUtils.isFastDoubleClick()) {
                OrderDetailsActivity.startDetails(context, record.orderId)

            }
        }

        // The sign is taken from the raw value and the digits from abs(amount), so a negative
        // amount isn't signed twice; e.g. money = -50 gives "- ", the currency string, a space and
        // the formatted 50, while 0 gets "+ ".
        val splitAmount = NumberHelp.formatTosepara(abs(amount)).first

        val amountTxt =
            "${if (amount < 0) "- " else "+ "}${context?.resources?.getString(R.string.juan_amount)} $splitAmount"

        holder.amountText.text = amountTxt


        // Only settlementStatus 5 is drawn in yellow; any other status is grey.
        val color = if (record.settlementStatus == 5) com.luck.picture.lib.R.color.yellow_e35c2d else com.luck.picture.lib.R.color.gray999Text
        // The colour is resolved through JuanCashApplication.appContext rather than the nullable
        // context field.
        holder.statusText.setTextColor(ContextCompat.getColor(JuanCashApplication.appContext, color))
        holder.statusText.text = record.statusShow

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildRecordViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_merchant_record_child,parent,false)

        return ChildRecordViewHolder(itemView)
    }

    override fun getItemCount() = records.size

}
