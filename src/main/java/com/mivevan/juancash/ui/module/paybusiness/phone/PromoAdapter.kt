/*
 * Shows phone charge promo entries in PhoneChargePromoView tiles and passes taps on them to a
 * BeanListener. The two text lines of each tile depend on a display mode set at construction.
 * onCreateViewHolder builds a fresh custom view for each holder and marks the holder
 * non-recyclable. onBindViewHolder fills that view from the entry at the position and installs the
 * click handler.
 */
package com.mivevan.juancash.ui.module.paybusiness.phone

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.charge.phone.PhoneChargeBean
import com.mivevan.juancash.ui.view.custom.PhoneChargePromoView

class PromoAdapter (context: Context?, storeList:List<PhoneChargeBean>, mode:Int, listener: BeanListener) : RecyclerView.Adapter<PromoAdapter.PromoViewHolder>() {
    private var context: Context? = context
    private var storeList: List<PhoneChargeBean> = storeList
    private var listener: BeanListener?=null
    var clickListener: BeanListener? = null //this is for store item view click listener
        private set
    private var viewContext: Context? = context
    /**
     * Mode 0 puts the bare amount on top and the currency plus amount below. Mode 1 puts the
     * currency plus amount on top and the pay code below. Any other value sets no text but still
     * wires the click.
     */
    private var displayMode: Int = mode //0 or 1, decides how amount and pay code are shown

    init {
        this.listener = listener
        this.clickListener = listener
    }

    inner class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        val currentPromo: PhoneChargeBean = storeList.get(position)
        val container: View = holder.itemView
        when (displayMode) {
            0 -> {
                // The cast holds because onCreateViewHolder only ever creates PhoneChargePromoView
                // items.
                val promoview: PhoneChargePromoView = container as PhoneChargePromoView
                promoview.setTop(currentPromo.amount.toString())
                promoview.setBottom(viewContext?.getString(R.string.ksh) + currentPromo.amount)
                // An entry counts as checked only when isX_checked equals 1.
                promoview.setItemChecked(currentPromo.isX_checked == 1)
            }
            1 -> {
                val promoview: PhoneChargePromoView = container as PhoneChargePromoView
                promoview.setTop(viewContext?.getString(R.string.ksh) + currentPromo.amount)
                promoview.setBottom(currentPromo.payCode)
                promoview.setItemChecked(currentPromo.isX_checked == 1)
            }
        }
        container.setOnClickListener {
            clickListener?.onBeanSelected(position, currentPromo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val promo: PhoneChargePromoView = PhoneChargePromoView(this.context ?: parent.context)
        val holder: PromoViewHolder = PromoViewHolder(promo)
        // Keeps holders out of RecyclerView's reuse pool, so each view is bound for a single item
        // rather than rebound for others.
        holder.setIsRecyclable(false)
        return holder
    }

    override fun getItemCount(): Int {
        return storeList.size
    }

    interface BeanListener {

        fun onBeanSelected(position: Int, bean: PhoneChargeBean)
    }

}
