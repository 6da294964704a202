/*
 * Shows photo tiles in a RecyclerView. An entry flagged isAdd becomes an add button; any other
 * entry shows its url image through LoadManager, with a close icon. Taps on a tile or its close
 * icon go to OnPhotoClickListener with the position it had when bound. On a GridLayoutManager the
 * adapter puts in a lookup that gives every tile one span. The adapter only reads photoList, so
 * the caller must change the list and send notifications.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.JPhoto
import com.mivevan.juancash.util.common.imgload.LoadManager

class PhotoAdapter(
		private val context: Context,
		private val photoList: List<JPhoto>,
		private val glideRequest: GlideRequests,
		val clickListener: OnPhotoClickListener
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {


	/**
	 * Inflates with attachToRoot false, because RecyclerView adds the row view itself.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_frame_img, parent, false)
		return PhotoViewHolder(view)
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		val layoutManager = recyclerView.layoutManager
		// The span lookup goes only onto a GridLayoutManager; with any other layout manager this
		// does nothing.
		if (layoutManager is GridLayoutManager) {
			layoutManager.setSpanSizeLookup(PhotoSpanSizeLookup())
		}
	}

	override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
		val photo = photoList[position]
		// Holders are recycled, so each branch sets the close icon's visibility and the click
		// handlers again. This way a holder used before for a photo does not keep them when it
		// becomes the add tile, and the reverse.
		if (photo.isAdd) {
			holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
			holder.itemView.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.ic_addimg_or_video)
			holder.itemView.findViewById<ImageView>(R.id.iv_content).setOnClickListener {
				clickListener.onAddClick(position)
			}
		} else {
			holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
			holder.itemView.findViewById<ImageView>(R.id.iv_content).setOnClickListener {
				clickListener.onPreviewClick(position, photo)
			}
			holder.itemView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
				clickListener.onDeleteClick(position, photo)
			}
			// The image loads into iv_content through the Glide requests passed in. This replaces
			// any add icon left on a recycled holder.
			LoadManager.getInstance()
					.glideLoadRequest(context, holder.itemView.findViewById<ImageView>(R.id.iv_content), photo.url, glideRequest)
		}
	}

	override fun getItemCount() = photoList.size

	inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	/**
	 * Returns one span for every position, so each tile fills a single grid cell.
	 */
	class PhotoSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
		override fun getSpanSize(position: Int): Int {
			return 1
		}
	}

	/**
	 * Position is the adapter position captured at bind time; the photo is the entry bound there.
	 */
	interface OnPhotoClickListener {
		fun onAddClick(position: Int)
		fun onPreviewClick(position: Int, photo: JPhoto)
		fun onDeleteClick(position: Int, photo: JPhoto)
	}
}
