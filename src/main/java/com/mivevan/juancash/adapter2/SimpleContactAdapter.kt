/*
 * Lists contacts in the simple contact layout with an avatar, a display name and a phone number,
 * and passes row taps to an optional listener. Unlike the other contact adapters, it makes no
 * JuanCash-user distinction: every contact is drawn the same way. Photos are loaded through
 * loadAutoCancel2, which takes no Glide request object. The constructor list is used by reference,
 * not copied.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import kotlinx.android.synthetic.main.item_of_simple_contact.view.*
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Both constructor arguments are stored in the init block; contacts and items end up pointing at
 * the same list.
 */
class SimpleContactAdapter(context: Context?, list: java.util.ArrayList<JContact>) : RecyclerView.Adapter<SimpleContactAdapter.SimpleContactViewHolder>() {
    private val displayContext: Context?
    private val contacts: ArrayList<JContact>
    private var viewHolders = WeakHashMap<View, WeakReference<SimpleContactViewHolder>>()
    var listener: SimpleContactClickListener? = null
    private val items: ArrayList<JContact>
    private val context:Context?

    init {
        displayContext=context
        this.context=context
        contacts=list
        items=list
    }

    class SimpleContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: SimpleContactViewHolder, position: Int) {
        viewHolders[holder.itemView] = WeakReference(holder)
        val contact = items[position]
        /**
         * Rows without a photo URL get the default avatar explicitly, so recycled rows never keep
         * an earlier contact's photo.
         */
        if (!contact.validPhotoUrl.isNullOrEmpty()) {
            LoadManager.instance.loadAutoCancel2(
                context,
                holder.itemView.iv_head,
                contact.validPhotoUrl,
                ImageLoader.DisplayOption(R.drawable.default_user_head, R.drawable.default_user_head)
            )
        } else {
            holder.itemView.iv_head.setImageResource(R.drawable.default_user_head)
        }
        /**
         * The name falls back from name to firstName to mobile, each step taken only on null. For
         * example, a null name with firstName Ana shows "Ana". An empty name is not null, so it is
         * shown as blank text.
         */
        holder.itemView.tv_local_name.text = contact.name
                ?: contact.firstName
                ?: contact.mobile
        holder.itemView.tv_app_name.text = contact.mobile
        /**
         * The shared row layout has an action button, which this list hides on every bind.
         */
        holder.itemView.btn.visibility = View.GONE
        /**
         * The handler is replaced on each bind, so a tap reports the contact now shown in the row.
         */
        holder.itemView.setOnClickListener {
            listener?.onSimpleContactClick(contact)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleContactViewHolder {
        val v = LayoutInflater.from(displayContext).inflate(R.layout.item_of_simple_contact, parent, false)
        return SimpleContactViewHolder(v)
    }

    override fun getItemCount() = items.size

    interface SimpleContactClickListener {
        fun onSimpleContactClick(contact: JContact)
    }
}
