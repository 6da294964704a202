/*
 * Shows a list of ImageVO entries as photo cells and reports taps back through
 * PhotoActionListener. An entry whose isAdd() is true becomes an add cell, with the close icon
 * hidden and a fixed add image. Every other entry shows its image, loaded through LoadManager,
 * with a close icon that reports a delete. When the adapter is attached to a RecyclerView that
 * uses a GridLayoutManager, it installs a span lookup.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.ImageVO
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * 商户照片适配器
 */
class MerchantPhotoAdapter(private val context:Context, private val photoList:List<ImageVO>, private val glideRequest: GlideRequests,val clickListener: PhotoActionListener) : RecyclerView.Adapter<MerchantPhotoAdapter.PhotoViewHolder>() {

    /**
     * Every callback receives the adapter position captured when the row was bound; preview and
     * delete also receive the bound ImageVO.
     */
    interface PhotoActionListener {
        fun onAddClick(position: Int)
        fun onPreviewClick(position: Int,photo:ImageVO)
        fun onDeleteClick(position: Int,photo:ImageVO)
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        /**
         * The list is read by index only, so the adapter shows whatever order and contents the
         * caller's list has.
         */
        val photoVO=photoList[position]
        if (photoVO.isAdd()){//添加按钮
            // Views are recycled, so each branch sets the close icon's visibility itself.
            // Otherwise an add cell reusing a photo row would keep a visible close icon.
            holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility=View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.img_pics_add)
            holder.itemView.findViewById<ImageView>(R.id.iv_content).setOnClickListener {
                clickListener.onAddClick(position)
            }
        }else{//照片
            holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility=View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_content).setOnClickListener {
                clickListener.onPreviewClick(position,photoVO)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                clickListener.onDeleteClick(position,photoVO)
            }
            // The image request goes through the GlideRequests passed in by the caller, not one
            // created here.
            LoadManager.getInstance().glideLoadRequest(context,holder.itemView.findViewById<ImageView>(R.id.iv_content),photoVO.getImageUrl(),glideRequest)
        }
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_photo, parent, false)
        return PhotoViewHolder(itemView)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // The span lookup is replaced only for GridLayoutManager; any other layout manager is left
        // as it is.
        if (layoutManager is GridLayoutManager) { // 校验是否为GridLayoutManager
            layoutManager.spanSizeLookup = PhotoSpanSizeLookup()
        }
    }

    class PhotoSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * Every position takes one span. With a span count of 3, for example, three cells fill
         * each row, and the add cell is sized like a photo.
         */
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
}
