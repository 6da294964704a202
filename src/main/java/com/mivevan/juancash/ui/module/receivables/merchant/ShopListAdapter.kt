/*
 * Binds a list of store records to rows that show a name, a photo and a status label, and reports
 * row taps to an OnStoreClickListener. onBindViewHolder chooses the label text and colour from
 * each store's state code and loads the photo through LoadManager with the shared GlideRequests.
 * Holders are created non-recyclable, so they are not put back in the pool when scrolled off.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.txt.NumberHelp

class ShopListAdapter(private var context: Context, private var storeList: List<ItemStoreInfo>, private var listener: OnStoreClickListener,private var glideRequests: GlideRequests) : RecyclerView.Adapter<ShopListAdapter.StoreViewHolder>() {

    private var clickListener: OnStoreClickListener = listener

    private var viewContext:Context = context

    fun getContext():Context = context

    fun getGlideRequests() = glideRequests

    fun getClickListener() = clickListener



    interface OnStoreClickListener {
        fun onStoreClick(position: Int, itemStore: ItemStoreInfo)
    }


    /**
     * The state code picks the label: 0, 1, 2 and 4 show fixed status strings, 3 shows the total
     * sales, and any other code leaves the label as inflated.
     */
    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val itemStore = storeList[position]

        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_store_name).text = itemStore.storeName
        }
        val status = itemStore.state
        val url = itemStore.shopPhoto
        // No load starts for a null photo URL; otherwise the default shop image is passed for both
        // display options.
        url?.let {
            LoadManager.getInstance().glideLoadPlaceRequest(getContext()!!, holder.itemView.findViewById(R.id.iv_store), it, ImageLoader.DisplayOption(R.mipmap.default_shop_img, R.mipmap.default_shop_img), getGlideRequests()!!)
        }
        when (status) {
            0 -> {//审批中
                setStatusColor(holder.itemView.findViewById(R.id.tv_receipt_amount), R.color.gray999Text)
                holder.itemView.findViewById<TextView>(R.id.tv_receipt_amount).text = context.getString(R.string.state_not)
            }
            1 -> {//生效
                setStatusColor(holder.itemView.findViewById(R.id.tv_receipt_amount), R.color.homeText)
                holder.itemView.findViewById<TextView>(R.id.tv_receipt_amount).text = context.getString(R.string.state_valid)
            }
            2 -> {//注销
                setStatusColor(holder.itemView.findViewById(R.id.tv_receipt_amount), R.color.yellow_e35c2d)
                holder.itemView.findViewById<TextView>(R.id.tv_receipt_amount).text = context.getString(R.string.state_cancellation)
            }
            3 -> {//显示总销售额
                setStatusColor(holder.itemView.findViewById(R.id.tv_receipt_amount), R.color.homeText)
                // The total is formatted by NumberHelp.getNDec with 2 as the digit count and
                // appended to the total-sales label.
                val str = context.getString(R.string.total_sales) + NumberHelp.getNDec(itemStore.totalAmount, 2)
                holder.itemView.findViewById<TextView>(R.id.tv_receipt_amount).text = str
            }
            4 -> {//冻结
                setStatusColor(holder.itemView.findViewById(R.id.tv_receipt_amount), R.color.yellow_e35c2d)
                holder.itemView.findViewById<TextView>(R.id.tv_receipt_amount).text = context.getString(R.string.state_freeze)
            }
            else -> {}
        }

        // Position and item are captured at bind time, and taps that DoubleUtils.isFastDoubleClick
        // flags as too quick are dropped.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                getClickListener()?.onStoreClick(position, itemStore)
            }
        })
    }

    inner class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_layout, parent, false)
        val sh = StoreViewHolder(view)
        /**
         * A non-recyclable holder is not handed from one store's row to another's through the
         * recycled pool.
         */
        sh.setIsRecyclable(false)
        return sh
    }

    override fun getItemCount(): Int {
        return storeList.size
    }

    //设置收款信息文本颜色
    private fun setStatusColor(view: TextView, color: Int) {
        // Resolves the colour resource id against the adapter's context before applying it.
        view.setTextColor(ContextCompat.getColor(context, color))
    }
}
