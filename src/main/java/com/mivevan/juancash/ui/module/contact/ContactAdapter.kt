/*
 * Binds JContact entries to item_contact rows, giving contacts who are not JuanCash users an
 * invite button and users a transfer button with their photo and prefixed number. Row clicks go to
 * the listener set by setOnContactClickListener. Photo loading uses the GlideRequests set by
 * setGlideRequest, passed as is, so it is null until that setter runs.
 */
package com.mivevan.juancash.ui.module.contact

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import de.hdodenhof.circleimageview.CircleImageView

class ContactAdapter(list: List<JContact>)
  : BaseQuickAdapter<JContact, BaseViewHolder>(R.layout.item_contact, list) {

    private var glideRequest: GlideRequests? = null
    private var listener: OnContactClickListener? = null

    fun setGlideRequest(glideRequest: GlideRequests) {
        this.glideRequest = glideRequest
    }

    fun setOnContactClickListener(listener: OnContactClickListener) {
        this.listener = listener
    }

    /**
     * Forwards only the contact to the listener; if no listener is set, the click does nothing.
     */
    private fun notifyContactClick(contact: JContact?, view: View?) {
        this.listener?.onContactClick(contact)
    }

    override fun convert(helper: BaseViewHolder?, item: JContact?) {
        // take(1) on an empty name gives an empty string rather than failing.
        var head = item?.localName?:""
        // A null item falls into the else branch and is drawn as a user row.
        if (item != null && !item.isJuanCashUser) {
            setHeaderVisible(helper, false)
            helper?.itemView?.findViewById<TextView>(R.id.tv_head)?.text = head.take(1)
            // Shows name, then localName, then an empty string, whichever is first non-null.
            helper?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = item.name?:item.localName?:""
            helper?.itemView?.findViewById<TextView>(R.id.tv_phone)?.text = item.mobile
            helper?.itemView?.findViewById<TextView>(R.id.btn)?.text = mContext.getString(R.string.invite)
            helper?.itemView?.findViewById<CircleImageView>(R.id.iv_head)?.setImageResource(R.mipmap.ic_contact_default_head)

        }else {
            setHeaderVisible(helper, false)
            val validPhotoUrl = item?.validPhotoUrl
            // Rows are recycled, so the default image is set when there is no URL; otherwise an
            // earlier row's photo would stay.
            if(!validPhotoUrl.isNullOrEmpty()) {
                helper?.itemView?.findViewById<CircleImageView>(R.id.iv_head)?.let {
                    LoadManager.instance.glideLoadPlaceRequest(mContext, it, validPhotoUrl,
                            ImageLoader.DisplayOption(R.mipmap.ic_contact_default_head,R.mipmap.ic_contact_default_head), glideRequest)
                }
            }else {
                helper?.itemView?.findViewById<CircleImageView>(R.id.iv_head)?.setImageResource(R.mipmap.ic_contact_default_head)
            }
            val prefix = item?.mobilePrefix?:""
            helper?.itemView?.findViewById<TextView>(R.id.tv_phone)?.text = prefix + item?.mobile
            helper?.itemView?.findViewById<TextView>(R.id.tv_name)?.text = item?.name
            helper?.itemView?.findViewById<TextView>(R.id.btn)?.text = mContext.getString(R.string.transfer)
        }

        // Set on each bind, replacing the recycled row's old listener so the click reports this
        // row's item.
        helper?.itemView?.setOnClickListener { view -> notifyContactClick(item, view) }
    }

    /**
     * True shows tv_head and hides headLayout2; false does the reverse, and both callers pass
     * false.
     */
    private fun setHeaderVisible(helper: BaseViewHolder?, isVisible: Boolean) {
        if(isVisible) {
            helper?.itemView?.findViewById<TextView>(R.id.tv_head)?.visibility = View.VISIBLE
            helper?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.visibility = View.GONE
        }else {
            helper?.itemView?.findViewById<TextView>(R.id.tv_head)?.visibility = View.GONE
            helper?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.visibility = View.VISIBLE
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnContactClickListener {
        fun onContactClick(contact: JContact?)
    }
}
