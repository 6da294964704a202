/*
 * Renders the confirmation rows in a RecyclerView, choosing layout and binding from each
 * VerifyConfirmInfo's type. onCreateViewHolder maps type 1 to a name/content text row, 2 and 4 to
 * a single-image row, 3 to a multi-image row, and any other type, such as 101, to a section
 * header. onBindViewHolder then fills the matching views. The items list is held by reference, so
 * the owning activity changes it in place and notifies the adapter. Taps on images open
 * WatchLargePhotoActivity, while type 4 opens its URL as an mp4 video in an outside viewer.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.confirm

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.VerifyConfirmInfo
import com.mivevan.juancash.ui.module.WatchLargePhotoActivity
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * 确认认证数据的列表
 */
class ConfirmAdapter(val context: AppCompatActivity, private val items: List<VerifyConfirmInfo>, var glideRequests: GlideRequests) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // The item's type is reused as the view type, so onCreateViewHolder and onBindViewHolder
        // must agree on the same numbers.
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_review_name).text = item.name
                holder.itemView.findViewById<TextView>(R.id.tv_review_content).text = item.content
            }
            // 101 has no case of its own in onCreateViewHolder; it falls to the else branch, whose
            // header layout holds subTitle.
            101->{
                val subTitle = holder.itemView.findViewById<TextView>(R.id.subTitle)
                // A null name shows as empty text.
                subTitle.text =  (item.name?: "")
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_review_name).text = item.name
                // With no image, only the name is bound and the picture and click handler are cleared.
                val image = item.image ?: run {
                    val ivReview = holder.itemView.findViewById<ImageView>(R.id.iv_review)
                    glideRequests.clear(ivReview)
                    ivReview.setImageDrawable(null)
                    ivReview.setOnClickListener(null)
                    return
                }
                // The image is loaded through the shared GlideRequests, and a tap opens it full
                // size.
                LoadManager.getInstance().glideLoadRequest(context, holder.itemView.findViewById<ImageView>(R.id.iv_review), image, glideRequests)
                holder.itemView.findViewById<ImageView>(R.id.iv_review).setOnClickListener { WatchLargePhotoActivity.startWithPhotoUrl(context, image) }

            }
            3 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_review_name3).text = item.name
                // Emptied first because a recycled holder may still carry image views from another
                // row; without this, images would pile up on each bind.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_others_container).removeAllViews()
                item.images.forEach { img ->
                    val newImageView: ImageView = ImageView(context)
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_others_container).addView(newImageView)
                    // The cast holds because addView into a LinearLayout gives the child
                    // LinearLayout.LayoutParams. Each image is 130dp tall in pixels, e.g. 390px at
                    // density 3, with a 10dp gap below.
                    val params = newImageView.layoutParams as LinearLayout.LayoutParams
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.height = ConvertUtils.dp2px(130f)
                    params.bottomMargin = ConvertUtils.dp2px(10f)
                    newImageView.layoutParams = params
                    LoadManager.getInstance().glideLoadRequest(context, newImageView, img, glideRequests)
                    newImageView.setOnClickListener { WatchLargePhotoActivity.startWithPhotoUrl(context, img) }
                }
            }
            4 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_review_name).text = item.name
                // With no image, binding stops after the name and the image view is left as it
                // was.
                val image = item.image ?:return
                LoadManager.getInstance().glideLoadRequest(
                        context, holder.itemView.findViewById<ImageView>(R.id.iv_review), image, glideRequests)
                // A tap on this image plays the item's URL as a video instead of showing a large
                // photo.
                holder.itemView.findViewById<ImageView>(R.id.iv_review).setOnClickListener(VideoClickListener(item,this))
            }
        }
    }

    /**
     * Opens item.image as an mp4 through whichever app handles ACTION_VIEW for that type; the
     * adapter is held only for its context.
     */
    class VideoClickListener(private val item:VerifyConfirmInfo, val adapter :ConfirmAdapter)
        : View.OnClickListener{
        override fun onClick(v: View?) {
            val uri = Uri.parse(item.image)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/mp4")
            adapter.context.startActivity(intent)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verify_confirm1, parent, false)
                TextViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verify_confirm2, parent, false)
                ImageViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verify_confirm3, parent, false)
                ImageViewHolder(view)
            }
            4 -> {
                // Type 4 reuses the type-2 layout, since both need a name and one image view.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verify_confirm2, parent, false)
                ImageViewHolder(view)
            }
            else -> {
                // Every type not listed above, 101 included, gets the section header layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verify_confirm_basic_msg_head, parent, false)
                BasicMsgViewHolder(view)
            }
        }
    }


    /**
     * The holders add no fields; views are looked up on itemView at every bind.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class BasicMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
