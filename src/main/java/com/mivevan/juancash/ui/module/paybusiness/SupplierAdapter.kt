/*
 * Shows each SupplierBean as a row with its logo and name, and passes taps on a row to the
 * listener given to the constructor. The logo is loaded through LoadManager with the caller's
 * GlideRequests. The adapter keeps a reference to the suppliers list rather than a copy, so
 * getItemCount always reflects that list's current size.
 */
package com.mivevan.juancash.ui.module.paybusiness

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.SupplierBean
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

class SupplierAdapter(
    private val context: Context, private val suppliers: List<SupplierBean>,
    private val listener: OnSupplierClickListener,
    private val glideRequest: GlideRequests
) :
    RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder>() {
    /**
     * Holds the same listener as the constructor parameter, typed as nullable; because the
     * constructor requires a non-null listener, the safe call made at bind time reaches it.
     */
    val clickListener: OnSupplierClickListener? = listener

    interface OnSupplierClickListener {
        fun onSupplierClick(position: Int, supplier: SupplierBean)
    }

    inner class SupplierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplierViewHolder {
        val mView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_supplier, parent, false)
        val mViewHolder = SupplierViewHolder(mView)
        /**
         * A non-recyclable holder is kept out of RecyclerView's shared pool, so new rows get
         * freshly inflated views instead of reused ones.
         */
        mViewHolder.setIsRecyclable(false)
        return mViewHolder
    }

    override fun onBindViewHolder(holder: SupplierViewHolder, position: Int) {
        val supplier: SupplierBean = suppliers[position]
        val displayOption: ImageLoader.DisplayOption =
            ImageLoader.DisplayOption()
        // The default logo covers both the loading period and a failed load of supplier.logo.
        displayOption.placeHolderResId = R.drawable.default_logo
        displayOption.loadErrorResId = R.drawable.default_logo
        LoadManager.instance.glideLoadPlaceRequest(
                context,
                holder.itemView.findViewById<ImageView>(R.id.iv_supply_logo),
                supplier.logo,
                displayOption,
                glideRequest
        )
        holder.itemView.findViewById<TextView>(R.id.tv_supplier_name).text = supplier.name
        // The lambda captures the position and supplier from bind time, and the listener receives
        // those values.
        holder.itemView.setOnClickListener { clickListener?.onSupplierClick(position, supplier) }
    }

    override fun getItemCount(): Int {
        return suppliers.size
    }

}
