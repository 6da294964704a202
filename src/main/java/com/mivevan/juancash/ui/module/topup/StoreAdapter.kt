/*
 * Shows a list of StoreData rows in a RecyclerView and reports taps to the listener passed in.
 * Each row is inflated from item_store, its views are found by id on every bind, and the store
 * picture is loaded through LoadManager with the given GlideRequests.
 */
package com.mivevan.juancash.ui.module.topup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.top.StoreData
import com.mivevan.juancash.util.common.imgload.LoadManager

class StoreAdapter(
    private val context: Context,
    private val storeList: List<StoreData>,
    private val listener: OnItemClickListener,
    private val glideRequests: GlideRequests

) : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {
    /**
     * Starts as the constructor's listener and can only be reassigned inside the class; the row
     * click handler reads it each time a row is tapped.
     */
    var clickListener: OnItemClickListener? = listener
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_store,
            parent, false
        )
        val holder = StoreViewHolder(view)
        // The holder is marked as not recyclable, so each row keeps the views bound for its own
        // position.
        holder.setIsRecyclable(false)
        return holder
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val storeData = storeList[position]

        holder.itemView.findViewById<TextView>(R.id.tv_store_name).text = storeData.name
        // Distance is shown as the plain toString of the number, with no unit or rounding added.
        holder.itemView.findViewById<TextView>(R.id.tv_distance).text = storeData.distance.toString()

        holder.itemView.findViewById<TextView>(R.id.tv_address_details).text = storeData.address
        LoadManager.getInstance().glideLoadRequest(
            context,
            holder.itemView.findViewById<ImageView>(R.id.iv_store),
            storeData.picture, glideRequests
        )

        // The lambda captures the position from this bind, and the listener receives that index
        // along with the item.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(position, storeData)
        }
    }

    inner class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
    override fun getItemCount(): Int {
        return storeList.size
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, storeData: StoreData)
    }
}
