package com.mivevan.juancash.ui.module.emqglobal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO
import com.mivevan.juancash.util.time.QmkjTimeUtils

/**
 * Unfinished orders on the remittance home page: flag, country, description, amount and time, with
 * a details button and a confirm button per row. An empty list shows one row whose tap asks the
 * screen to reload. Keeps the caller's list.
 */
class OrderListAdapter(
    private val context: Context,
    private val orders: ArrayList<GlobalUsdUnfinishOrderVO>,
    private val requests: GlideRequests,
    private var orderListListener: OrderListListener?
) : RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {

    interface OrderListListener {
        fun reload()
    }

    interface ItemClickListener {
        fun onCheckInfoClick(bean: GlobalUsdUnfinishOrderVO)
        fun onConfirmClick(bean: GlobalUsdUnfinishOrderVO)
    }

    private var itemClickListener: ItemClickListener? = null

    fun setOrderListListener(listener: OrderListListener) {
        orderListListener = listener
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemViewType(position: Int): Int = if (orders.isEmpty()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val layout = if (viewType == 1) R.layout.item_global_order_empty else R.layout.item_global_order
        return OrderViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        if (orders.isEmpty()) {
            holder.itemView.setOnClickListener { orderListListener?.reload() }
            return
        }
        val item = orders[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_country).text = item.countryName
        view.findViewById<TextView>(R.id.tv_subject).text = item.subject
        view.findViewById<TextView>(R.id.tv_amount).text = String.format("%.2f", item.amount)
        view.findViewById<TextView>(R.id.tv_time).text = QmkjTimeUtils.getTimeByLong(item.createTime)
        requests.load(item.countryLogoUrl).into(view.findViewById<ImageView>(R.id.iv_flag))
        view.findViewById<View>(R.id.btn_details).setOnClickListener { itemClickListener?.onCheckInfoClick(item) }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { itemClickListener?.onConfirmClick(item) }
    }

    override fun getItemCount(): Int = if (orders.isEmpty()) 1 else orders.size

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
