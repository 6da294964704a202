/*
 * Shows contacts in a RecyclerView using the simple contact row layout, and passes row taps to an
 * optional listener. onCreateViewHolder inflates the row, and onBindViewHolder fills the avatar
 * and two text fields from the contact at that position. Which fields go where depends on
 * isJuanCashUser. The adapter reads the caller's list by reference without copying it, so the
 * caller must notify the adapter after changing that list.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.item_of_simple_contact.view.*
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ContactAdapter(private val context: Context?, private val contacts: ArrayList<JContact>,val glideRequest: GlideRequests) :
    RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    private var viewHolders = WeakHashMap<View, WeakReference<ContactViewHolder>>()
    /**
     * The listener is read when a tap happens, not when the row is bound, so a listener set after
     * binding still gets taps from rows already on screen.
     */
    var listener: ContactClickListener? = null
    private val items = contacts
    private val displayContext = context



    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        viewHolders[holder.itemView] = WeakReference(holder)
        val contact = items[position]
        val localName=contact.localName
        /**
         * JuanCash users show the phone number on top and "JuanCash:" plus firstName below, with a
         * remote photo when one exists. Other contacts show the local name on top, the phone
         * number below, and the default avatar.
         */
        if (contact.isJuanCashUser){
            if (!contact.validPhotoUrl.isNullOrEmpty()) {
                // With a null context no image call is made, so a recycled row keeps the avatar it
                // last showed.
                context?.let {
                    LoadManager.instance.glideLoadPlaceRequest(
                        it,
                        holder.itemView.iv_head,
                        contact.validPhotoUrl,
                        ImageLoader.DisplayOption(R.drawable.default_user_head, R.drawable.default_user_head),glideRequest)
                }
            } else {
                holder.itemView.iv_head.setImageResource(R.drawable.default_user_head)
            }
            holder.itemView.tv_local_name.text = contact.mobile
            // For example, a firstName of Ana gives "JuanCash:Ana"; a null firstName is printed by
            // the template as "null".
            holder.itemView.tv_app_name.text = "JuanCash:${contact.firstName}"
        }else{
            holder.itemView.tv_local_name.text = localName
            holder.itemView.tv_app_name.text = contact.mobile
            holder.itemView.iv_head.setImageResource(R.drawable.default_user_head)
        }
        /**
         * The click handler is replaced on every bind, so a recycled row always reports the
         * contact it currently shows.
         */
        holder.itemView.setOnClickListener {
            listener?.onContactClick(contact)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val v = LayoutInflater.from(displayContext).inflate(R.layout.item_of_simple_contact, parent, false)
        return ContactViewHolder(v)
    }

    override fun getItemCount() = items.size

    /**
     * Returns 1 for JuanCash users and 0 for others. onCreateViewHolder ignores viewType and
     * inflates the same layout for both, but RecyclerView keeps a separate recycling pool for each
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isJuanCashUser) 1 else 0
    }

    interface ContactClickListener {
        fun onContactClick(contact: JContact)
    }
}
