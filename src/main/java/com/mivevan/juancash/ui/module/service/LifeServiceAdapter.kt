/*
 * Binds each life-service entry to an item_life_service row, showing its name and loading its logo
 * into menuLogo, and passes row taps to one optional ItemClickListener given through setListener.
 * Taps made before a listener is set are dropped, since the listener is called through a null-safe
 * reference.
 */
package com.mivevan.juancash.ui.module.service

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.service.LifeServiceBean
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * Items are bound into the item layout R.layout.item_life_service.
 */
class LifeServiceAdapter(list: List<LifeServiceBean.ListBean>?) : BaseQuickAdapter<LifeServiceBean.ListBean, BaseViewHolder>(R.layout.item_life_service, list) {
    /**
     * 定义RecyclerViewItem子元素的监听事件
     */
    private var listener: ItemClickListener? = null


    override fun convert(holder: BaseViewHolder, item: LifeServiceBean.ListBean?) {
        val name = holder.itemView?.findViewById<TextView>(R.id.name)
        // A null item or a null name both show empty text instead of the word null.
        name?.text = item?.name ?: ""

        LoadManager.getInstance().loadAutoCancel2(mContext, holder.itemView.findViewById<ImageView>(R.id.menuLogo), item?.logUrl)
        holder.itemView?.setOnClickListener {
            // The listener is read when the tap happens, not at bind time, so a listener set later
            // still reaches rows already bound; the item passed on may be null.
            listener?.onItemSelected(item)
        }
    }

    /**
     * 设置RecyclerView子view的点击监听
     */
    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onItemSelected(item: LifeServiceBean.ListBean?)
    }

}
