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
 * Unfinished orders on the remittance home page, a row kind for each pageType the screen adds: 0 an
 * order (flag, country, description, amount and time, with a details button and a confirm button),
 * 1 the end of the list after the orders (draws nothing), 2 the row that stands for no orders
 * (netErrorPageType 0) or a failed load (1, whose tap asks the screen to reload). Keeps the
 * caller's list.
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

    override fun getItemViewType(position: Int): Int = orders[position].pageType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder = when (viewType) {
        1 -> OrderViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0) })
        2 -> OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_global_order_empty, parent, false))
        else -> OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_global_order, parent, false))
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val item = orders[position]
        val view = holder.itemView
        if (item.pageType == 1) return
        if (item.pageType == 2) {
            val failed = item.netErrorPageType == 1
            (view as TextView).setText(if (failed) R.string.network_error_tips else R.string.emq_hint_no_data)
            view.setOnClickListener(if (failed) View.OnClickListener { orderListListener?.reload() } else null)
            return
        }
        view.findViewById<TextView>(R.id.tv_country).text = item.countryName
        view.findViewById<TextView>(R.id.tv_subject).text = item.subject
        view.findViewById<TextView>(R.id.tv_amount).text = String.format("%.2f", item.amount)
        view.findViewById<TextView>(R.id.tv_time).text = QmkjTimeUtils.getTimeByLong(item.createTime)
        requests.load(item.countryLogoUrl).into(view.findViewById<ImageView>(R.id.iv_flag))
        view.findViewById<View>(R.id.btn_details).setOnClickListener { itemClickListener?.onCheckInfoClick(item) }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { itemClickListener?.onConfirmClick(item) }
    }

    override fun getItemCount(): Int = orders.size

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
