/*
 * Binds a list of JContact entries into rows inflated from item_contact2 and picks one of two row
 * styles by isJuanCashUser. User rows show a photo, a display name and the mobile. Other rows show
 * the local name, the mobile and the default head image. The constructor's list object itself
 * becomes visibleContacts, which feeds both getItemCount and onBindViewHolder. Row taps go through
 * onContactClicked to the optional listener, and with no listener set a tap does nothing.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jpush.android.helper.Logger

import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ContactAdapter2(context: Context, list: ArrayList<JContact>, glideRequest: GlideRequests) :
    RecyclerView.Adapter<ContactAdapter2.ContactViewHolder>() {
    private val context: Context = context
    private var contactList = list
    var listener: OnContactClickListener? = null
    private val ctx: Context
    /**
     * Maps each bound row view to a weak reference to its holder, so neither key nor value keeps a
     * view or holder alive; rebinding a recycled view overwrites its entry.
     */
    private val holderByView = WeakHashMap<View, WeakReference<ContactViewHolder>>()

    /**
     * Holds the same list object as contactList, not a copy, so edits the caller makes to that
     * list appear after the adapter is notified.
     */
    private var visibleContacts: ArrayList<JContact>
    var headerVisible = true

    private fun onContactClicked(contact: JContact, view: View?) {
        listener?.onContactClick(contact)
    }


    private val glideRequests: GlideRequests
    init {
        ctx = context
        visibleContacts = list
        glideRequests = glideRequest
    }

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnContactClickListener {
        fun onContactClick(contact: JContact)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holderByView[holder.itemView] = WeakReference(holder)
        val contactBean = visibleContacts[position]
        val local_name = contactBean.localName
        val mobile = contactBean.mobile

        if (mobile.contains("63369")) {
            Logger.d("hzd2222", "63369 ==" + contactBean.isJuanCashUser)
        }
        // Both branches set every view they touch (image, name, mobile, button text), so a
        // recycled row keeps nothing from the contact it showed before.
        if (contactBean.isJuanCashUser) {
            updateHeaderVisibility(holder, false)
            // A null or empty validPhotoUrl skips the network load and sets the default head image
            // directly; otherwise the default head image is passed to DisplayOption for both of
            // its slots while Glide loads the URL.
            if (contactBean.validPhotoUrl.isNullOrEmpty()) {
                holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(
                    R.mipmap.ic_contact_default_head
                )
            } else {
                LoadManager.getInstance().glideLoadPlaceRequest(
                    context,
                    holder.itemView.findViewById<CircleImageView>(R.id.iv_head),
                    contactBean.validPhotoUrl,
                    ImageLoader.DisplayOption(
                        R.mipmap.ic_contact_default_head,
                        R.mipmap.ic_contact_default_head,
                    ), glideRequests
                )
            }
            // Falls back in order name, firstName, mobile; for example, a contact with null name
            // and firstName "A" shows "A", and with both null it shows the mobile number.
            holder.itemView.findViewById<TextView>(R.id.tv_local_name).text =
                contactBean.name ?:
                        contactBean.firstName ?:
                        contactBean.mobile
            holder.itemView.findViewById<TextView>(R.id.tv_app_name).text = contactBean.mobile
            holder.itemView.findViewById<RoundButton>(R.id.btn).text =
                ctx.getString(R.string.transfer)
        } else {
            // The first character of localName becomes the head letter; an empty one gives none.
            val char =
                local_name.take(1)
            // Both branches pass false here, so tv_head is hidden and headLayout2 shown; the
            // letter written on the next line goes into the hidden view.
            updateHeaderVisibility(holder, false)
            holder.itemView.findViewById<TextView>(R.id.tv_head).text = char.toString()

            holder.itemView.findViewById<TextView>(R.id.tv_local_name).text = local_name
            holder.itemView.findViewById<TextView>(R.id.tv_app_name).text = contactBean.mobile
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(
                R.mipmap.ic_contact_default_head
            )
            holder.itemView.findViewById<RoundButton>(R.id.btn).text =
                ctx.getString(R.string.invite)
        }

       // The click listener is set again on every bind, so a recycled view reports the contact it
       // now shows.
       holder.itemView.setOnClickListener { view -> onContactClicked(contactBean, view) }
       // Runs after both branches, so every row ends with the button hidden, whatever text was set
       // above.
       holder.itemView.findViewById<RoundButton>(R.id.btn).visibility = View.GONE

    }

    /**
     * true shows tv_head and hides headLayout2, and false does the reverse; the ?. chain turns a
     * null holder or a missing view into a no-op.
     */
    private fun updateHeaderVisibility(holder: ContactViewHolder?, isSHow: Boolean) {
        if (isSHow) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_head)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.visibility = View.GONE
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_head)?.visibility = View.GONE
            holder?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.visibility = View.VISIBLE
        }
    }

    /**
     * Inflates with the constructor's context rather than parent.context; parent is passed only
     * for layout params, with attach set to false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        //нициализируем разметку для отедльного элемента
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_contact2, parent, false)
        return ContactViewHolder(view)
    }

    override fun getItemCount(): Int {
        return visibleContacts.size
    }

}
