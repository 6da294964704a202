/*
 * Shows a list of contacts as rows built from the list_item_contact layout, each with a name,
 * mobile number, default avatar and an invite button. The adapter reads the caller's list directly
 * and never copies it, so whoever owns that list must call a notify method after changing it.
 * Tapping a row passes its contact to the registered OnContactClickListener. The invite button
 * opens SmsInviteActivity for that contact. Every row hides its letter header and shows the icon
 * layout instead.
 */
package com.mivevan.juancash.ui.module.contact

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
import com.mivevan.juancash.ui.module.SmsInviteActivity
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.ui.view.custom.RoundButton
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ContactAdapter2(
    private val context: Context,
    private val list: ArrayList<JContact>,
    private val glideRequest: GlideRequests
) : RecyclerView.Adapter<ContactAdapter2.ContactViewHolder>() {
    val inflateContext = context
    /**
     * Set only through setOnContactClickListener. While it is null, row taps do nothing because
     * onItemClick calls it with a safe call.
     */
    var listener:OnContactClickListener?=null
        private set
    /**
     * The same object as the constructor list, so the owner's edits appear here after a notify
     * call.
     */
    private val mList = list
    private val itemViewHolders = WeakHashMap<View, WeakReference<ContactViewHolder>>()

    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(inflateContext).inflate(R.layout.list_item_contact, parent, false)
        return ContactViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnContactClickListener(listener: OnContactClickListener) {
        this.listener = listener
    }

    private fun onItemClick(jContact: JContact, view: View) {
        listener?.onContactClick(jContact)
    }

    /**
     * Shows exactly one of the letter header (tv_head) and the icon layout (headLayout2) and hides
     * the other. A null holder, or a missing view, leaves that view unchanged.
     */
    private fun setHeaderVisible(holder: ContactViewHolder?, visible: Boolean) {
        val headView = holder?.itemView?.findViewById<TextView>(R.id.tv_head)
        val iconView = holder?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)
        if (visible) {
            headView?.visibility = View.VISIBLE
            iconView?.visibility = View.GONE
        } else {
            headView?.visibility = View.GONE
            iconView?.visibility = View.VISIBLE
        }
    }

    /**
     * Holders are reused, so every bind resets all text, the image and both click handlers.
     * Otherwise a recycled row would keep the previous contact's values and handlers.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        itemViewHolders[holder.itemView] = WeakReference(holder)

        val jContact = mList[position]
        val localName = jContact.localName
        val mobile = jContact.mobile
        if(mobile.contains("63369")){
            Logger.d("dbg2222", "63369 ==${jContact.isJuanCashUser}")
        }
        // An empty localName yields an empty header text here.
        val indexStr = localName.take(1)
        setHeaderVisible(holder=holder,visible=false)
        holder.itemView.findViewById<TextView>(R.id.tv_head).text = indexStr.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_local_name).text = localName
        holder.itemView.findViewById<TextView>(R.id.tv_app_name).text = jContact.mobile
        holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(R.drawable.icon_user_default)
        val roundButton = holder.itemView.findViewById<RoundButton>(R.id.btn)
        roundButton.text = inflateContext.getString(R.string.invite)
        // The lambda captures this bind's jContact. A later bind of the same holder replaces it,
        // so a tap always reports the contact now shown in the row.
        holder.itemView.setOnClickListener { onItemClick(jContact, it) }
        // The button reuses the context that inflated the rows to open the SMS invite screen for
        // this row's contact.
        holder.itemView.findViewById<RoundButton>(R.id.btn).clickWithTrigger {
            SmsInviteActivity.launch(inflateContext, jContact)
        }
    }

    /**
     * Implemented by the screen that hosts the list to receive the contact of a tapped row.
     */
    interface OnContactClickListener{
        fun onContactClick(jContact: JContact)
    }
}
