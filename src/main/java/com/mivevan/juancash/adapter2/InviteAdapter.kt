/*
 * Lists contacts with one action button per row. The button reads "send" for JuanCash users and
 * "invite" for everyone else, and presses are passed to an optional listener. onCreateViewHolder
 * inflates the invite row, and onBindViewHolder sets the head views, avatar, two texts and button
 * label for the contact at that position. The contact list is used by reference, in the order
 * given.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.DoubleUtils
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.item_of_invite_contact.view.*
import java.util.WeakHashMap

/**
 * The context cannot be null here, so a photo load is always requested when a contact has a photo
 * URL.
 */
class InviteAdapter(private val context: Context, private val contacts: ArrayList<JContact>, private val glideRequest: GlideRequests) :
    RecyclerView.Adapter<InviteAdapter.InviteViewHolder>() {

    private var viewHolders = WeakHashMap<View, InviteViewHolder>()
    private var displayContext = context
    var listener: InviteClickListener? = null
    private val items = contacts

    class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        viewHolders[holder.itemView] = holder
        val contact = items[position]
        val localName = contact.localName
        /**
         * Both branches hide tv_head and show headLayout2 before filling the row, so every row
         * looks the same until the texts and avatar differ.
         */
        if (contact.isJuanCashUser) {
            setHeadVisibility(holder, false)
            if (!contact.validPhotoUrl.isNullOrEmpty()) {
                LoadManager.instance.glideLoadPlaceRequest(
                    context,
                    holder.itemView.iv_head,
                    contact.validPhotoUrl,
                    ImageLoader.DisplayOption(R.drawable.default_user_head, R.drawable.default_user_head),glideRequest
                )
            } else {
                holder.itemView.iv_head.setImageResource(R.drawable.default_user_head)
            }
            // JuanCash users get contact.name on top, while other contacts get localName.
            holder.itemView.tv_local_name.text = contact.name
            holder.itemView.tv_app_name.text = contact.mobile
            // The label comes from string resources, so it follows the device language.
            holder.itemView.btn.text = displayContext.getString(R.string.send)
        } else {
            // first letter of the local name, read but not used
            localName?.firstOrNull()
            setHeadVisibility(holder, false)
            holder.itemView.tv_local_name.text = localName
            holder.itemView.tv_app_name.text = contact.mobile
            // The default avatar is set explicitly so a row recycled from a JuanCash user does not
            // keep that user's photo.
            holder.itemView.iv_head.setImageResource(R.drawable.default_user_head)
            holder.itemView.btn.text = displayContext.getString(R.string.invite)
        }
        /**
         * Only the button reacts to presses; the rest of the row has no click handler.
         */
        holder.itemView.btn.setOnClickListener {
            // When DoubleUtils.isFastDoubleClick reports a quick repeat, the press is dropped and
            // the listener is not called.
            if (DoubleUtils.isFastDoubleClick().not())
                listener?.onInviteClick(contact)
        }
    }

    /**
     * showHead true shows tv_head and hides headLayout2; false does the reverse. A null holder
     * changes nothing.
     */
    private fun setHeadVisibility(holder: InviteViewHolder?, showHead: Boolean) {
        if (showHead) {
            holder?.itemView?.tv_head?.visibility = View.VISIBLE
            holder?.itemView?.headLayout2?.visibility = View.GONE
        } else {
            holder?.itemView?.tv_head?.visibility = View.GONE
            holder?.itemView?.headLayout2?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val v = LayoutInflater.from(displayContext).inflate(R.layout.item_of_invite_contact, parent, false)
        return InviteViewHolder(v)
    }

    override fun getItemCount() = items.size

    /**
     * Returns 1 for JuanCash users and 0 for others. The same layout is inflated for both, but
     * recycled holders are kept in separate pools for each type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isJuanCashUser) 1 else 0
    }

    interface InviteClickListener {
        fun onInviteClick(contact: JContact)
    }
}
