/*
 * Shows a list of DetailItem key/value rows in a RecyclerView, one DetailsItemVIew per row, and
 * colours the right-hand value by the item's highlight flag and type. It keeps the caller's list
 * by reference, so the owner can add items to that list and then notify the adapter.
 */
package com.mivevan.juancash.ui.module.notify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.R
import com.mivevan.juancash.R.id
import com.mivevan.juancash.R.layout
import com.mivevan.juancash.ui.module.pay.detail.DetailItem
import com.mivevan.juancash.ui.view.custom.DetailsItemVIew

class NotifyAdapter(context: Context, itemMaps: List<DetailItem>) :
    RecyclerView.Adapter<NotifyAdapter.ViewHolder>() {


    /**
     * This is the same list object the caller passed in, not a copy, so getItemCount and binding
     * always read its current contents.
     */
    private val items = itemMaps
    private var context: Context = context
    private var colorContext: Context = context
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //设置内容
        val item = holder.itemView.findViewById<DetailsItemVIew>(id.dv_detail_item)
        val detailItem: DetailItem = items[position]
        item.setLeftText(detailItem.key)
        // Plain rows use homeText. Highlighted rows change colour only when the key contains
        // "Type" and the value is exactly "Buy" (red) or "Sell" (blue_text), and the match is
        // case-sensitive.
        if (!detailItem.isHighlight){
            item.setRightColor(ContextCompat.getColor(colorContext, R.color.homeText))
        }else{
            if (detailItem.key.contains("Type")){
                val type=detailItem.value.toString()
                if (type == "Buy"){
                    item.setRightColor(ContextCompat.getColor(colorContext, R.color.red))
                }else if (type == "Sell"){
                    item.setRightColor(ContextCompat.getColor(colorContext, R.color.blue_text))
                }
            }
        }
        item.setRightText(detailItem.value)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //设置布局样式
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout.layout_item_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
