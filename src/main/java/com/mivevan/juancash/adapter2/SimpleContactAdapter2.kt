/*
 * Binds JContact entries into rows of layout_contact showing photo, name and mobile, with the
 * row's button hidden. Each bind loads the photo, sets the texts and attaches a row click handler.
 * That handler forwards the contact to the registered SimpleContactClickListener.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class SimpleContactAdapter2 (
    private var appContext: Context,
    private var contacts: ArrayList<JContact>,
    private var glideRequest: GlideRequests
) : RecyclerView.Adapter<SimpleContactAdapter2.SimpleContactViewHolder>() {

    private var viewContext: Context = appContext
    /**
     * Same ArrayList instance as contacts, so changes to the passed list show once the adapter is
     * notified.
     */
    private var displayList: ArrayList<JContact> = contacts
    private val holderMap: WeakHashMap<View, WeakReference<SimpleContactViewHolder>> = WeakHashMap()
    var listener: SimpleContactClickListener? = null
        private set

    class SimpleContactViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleContactViewHolder {

        val view =
            LayoutInflater.from(viewContext).inflate(R.layout.layout_contact, parent, false)
        return SimpleContactViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: SimpleContactViewHolder,
        position: Int
    ) {
        holderMap[holder.itemView] = WeakReference(holder)
        val contact = displayList[position]


        // A null or empty photo URL uses the bundled user drawable. Otherwise LoadManager loads it
        // with the shared GlideRequests and R.drawable.user for both display options.
        if (TextUtils.isEmpty(contact.getValidPhotoUrl())) {
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(R.drawable.user)
        } else {
            LoadManager.getInstance().glideLoadPlaceRequest(
                appContext,
                holder.itemView.findViewById<CircleImageView>(R.id.iv_head),
                contact.getValidPhotoUrl(),
                ImageLoader.DisplayOption(R.drawable.user, R.drawable.user),
                glideRequest
            )
        }

        // Shows contact.name directly, with no fallback to firstName, mobile or localName as
        // ContactAdapter3 has.
        holder.itemView.findViewById<TextView>(R.id.tv_local_name).apply {
            text = contact.name
        }

        holder.itemView.findViewById<TextView>(R.id.tv_app_name).apply {
            text = contact.mobile
        }

        // Set on every bind so a recycled row reports the contact now at its position.
        holder.itemView.setOnClickListener { onRowClicked(this, contact, it) }

        // The button is hidden on every bind, so this list only reacts to row taps.
        holder.itemView.findViewById<TextView>(R.id.btn).visibility = View.GONE


    }

    private fun onRowClicked(adapter: SimpleContactAdapter2, contact: JContact, view: View) {
        adapter.listener?.onContactSelected(contact)
    }

    fun setOnContactClickListener(listener: SimpleContactClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return displayList.size
    }


    interface SimpleContactClickListener {
        fun onContactSelected(contact: JContact)
    }
}
