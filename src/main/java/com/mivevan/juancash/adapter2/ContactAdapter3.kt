/*
 * Binds a list of JContact entries into rows of layout_contact_jup, with different content for
 * contacts who are app users and those who are not. onBindViewHolder fills each row from
 * displayList. It uses getDisplayName both for the name text and for the divider check against the
 * next row. Row taps go to the registered ContactClickListener. The row's button runs
 * onButtonClicked, which opens a transfer, asks for identity verification, or opens an SMS invite.
 * Until setOnContactClickListener is called, row taps do nothing because the listener is null.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jpush.android.helper.Logger

import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.module.SmsInviteActivity
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.view.custom.RoundButton
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.txt.FirstLetterUtil

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale
import java.util.WeakHashMap

/**
 * In onBindViewHolder every use of the contexts goes through a safe call, so a null appContext
 * leaves the button text empty and skips photo loading.
 */
class ContactAdapter3(val appContext: Context?, private var contacts: ArrayList<JContact>, val glideRequest: GlideRequests) :
    RecyclerView.Adapter<ContactAdapter3.ContactViewHolder>() {

    var viewContext: Context? = appContext
        private set
    /**
     * Holds the same ArrayList instance as contacts, not a copy, so edits the caller makes to that
     * list change what getItemCount and onBindViewHolder see once the adapter is notified.
     */
    private var displayList: ArrayList<JContact> = contacts
    private val holderMap: WeakHashMap<View, ContactViewHolder> = WeakHashMap()
    var listener: ContactClickListener? = null
        private set
    /**
     * Read on each bind, so a change only shows on rows bound after it, for example after
     * notifyDataSetChanged.
     */
    var showButton = true

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Shows either the letter header or the second header layout
    private fun setHeaderVisible(holder: ContactViewHolder?, showHead: Boolean) {
        if (showHead) {
            holder?.itemView?.findViewById<TextView>(R.id.tv_head)?.apply { visibility = View.VISIBLE }
            holder?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.apply { visibility = View.GONE }
        } else {
            holder?.itemView?.findViewById<TextView>(R.id.tv_head)?.apply { visibility = View.GONE }
            holder?.itemView?.findViewById<FrameLayout>(R.id.headLayout2)?.apply { visibility = View.VISIBLE }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactViewHolder {

        val view =
            LayoutInflater.from(viewContext).inflate(R.layout.layout_contact_jup, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int
    ) {
        holderMap[holder.itemView] = holder
        val contact = displayList[position]
        val localName = contact.localName
        val mobile = contact.mobile

        if (mobile.contains("63369")) {
            Logger.d("hzd2222", "63369 ==" + contact.isJuanCashUser)
        }

        val btn = holder.itemView.findViewById<RoundButton>(R.id.btn)

        var buttontext: String?
        if (!contact.isJuanCashUser) {
            // An empty localName gives an empty head letter.
            val firstLetter = localName.take(1)
            setHeaderVisible(holder, false)
            holder.itemView.findViewById<TextView>(R.id.tv_head).apply {
                text = firstLetter.toString()
            }

            holder.itemView.findViewById<TextView>(R.id.tv_app_name).apply {
                text = contact.mobile
            }
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head).setImageResource(R.drawable.user)

            // Non-users get an Invite button. The three stroke colors here and in the app-user
            // branch are the same set with the first and third swapped, so the two button kinds
            // look different.
            btn.setStroke(
                PictureR.color.blue_common,
                PictureR.color.blue_common,
                PictureR.color.whiteText
            )

            buttontext = viewContext?.getString(R.string.invite)
        } else {
            btn.setStroke(
                PictureR.color.whiteText,
                PictureR.color.blue_common,
                PictureR.color.blue_common
            )
            setHeaderVisible(holder, false)
            // A null or empty photo URL falls back to the bundled user drawable. Otherwise the
            // image is loaded through LoadManager with the shared GlideRequests and
            // R.drawable.user for both display options.
            if (contact.getValidPhotoUrl().isNullOrEmpty()) {
                holder.itemView.findViewById<CircleImageView>(R.id.iv_head)
                    .setImageResource(R.drawable.user)
            } else {
                appContext?.let {
                    LoadManager.getInstance().glideLoadPlaceRequest(
                        it,
                        holder.itemView.findViewById<CircleImageView>(R.id.iv_head),
                        contact.getValidPhotoUrl(),
                        ImageLoader.DisplayOption(R.drawable.user, R.drawable.user),
                        glideRequest
                    )
                }
            }


            holder.itemView.findViewById<TextView>(R.id.tv_app_name).apply {
                text = contact.mobile
            }
            buttontext = viewContext?.getString(R.string.trans)
        }
        btn.text = buttontext


        val displayName = getDisplayName(contact)
        holder.itemView.findViewById<TextView>(R.id.tv_local_name).apply {
            text = displayName
        }


        // The divider is shown only between two rows whose names give the same uppercased
        // FirstLetterUtil.getSpells result. The last row has no next row, and because itemCount is
        // displayList.size, nextIndex stays in range. Example: with three rows, position 2 hides
        // the divider, while position 0 compares row 0 with row 1.
        if (position != itemCount - 1) {

            val nextIndex = position + 1
            val nextContact = displayList[nextIndex]

            val nextName = getDisplayName(nextContact)

            // An empty name on either side hides the divider instead of comparing.
            if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(nextName)) {
                val spells1 = FirstLetterUtil.getSpells(displayName)?.uppercase(Locale.getDefault())
                val spells2 = FirstLetterUtil.getSpells(nextName)?.uppercase(Locale.getDefault())

                if (spells1 == spells2) {
                    holder.itemView.findViewById<View>(R.id.v_divider).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE

                }
            } else {
                holder.itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE
            }
        } else {
            holder.itemView.findViewById<View>(R.id.v_divider).visibility = View.GONE

        }

        // Listeners are set on every bind because holders are recycled. Each lambda captures the
        // contact for this position, so a reused row never reports a previous contact.
        holder.itemView.setOnClickListener { onRowClicked(this, contact, it) }

        if (showButton) {
            btn.visibility = View.VISIBLE
        } else {
            btn.visibility = View.GONE
        }
        btn.setOnClickListener { onButtonClicked(contact, this, it) }
    }

    private fun onRowClicked(adapter: ContactAdapter3, contact: JContact, view: View) {
        adapter.listener?.onContactSelected(contact)
    }

    /**
     * App users show name, then firstName, then mobile, taking the first that is non-null; an
     * empty but non-null name is still returned. Non-users show localName. Example: a user with
     * name null and firstName "Ana" shows Ana.
     */
    fun getDisplayName(contact: JContact): String {

        if (contact.isJuanCashUser) {
            contact.name?.let {
                return contact.name
            }
            contact.firstName?.let {
                return contact.firstName
            }
            return contact.mobile
        } else {
            return contact.localName
        }
    }

    private fun onButtonClicked(contact: JContact, adapter: ContactAdapter3, view: View) {

        // Returns early when DoubleUtils reports a fast repeat click, so a double tap does not
        // start two screens.
        if (DoubleUtils.isFastDoubleClick()) return

        if (contact.isJuanCashUser) {
            // App users need level 2 or higher to transfer; below that, a verification dialog for
            // level 2 is shown instead. Example: level 1 gets the dialog, while level 2 opens
            // TransferActivity with the contact's receipt code URL and the source tag AddressBook.
            if (UserInfo.getInstance().level < 2) {
                adapter.appContext?.let { CerDialogHelp.showVerifyDialogWithLevel(it, 2) }
            } else {
                TransferActivity.startWithResult(
                    adapter.viewContext,
                    contact.receiptCodeUrl,
                    "AddressBook",
                    contact
                )
            }
        } else {

            // Non-users are sent to the SMS invite screen for this contact.
            SmsInviteActivity.launch(
                adapter.viewContext, contact
            )
        }
    }

    fun setOnContactClickListener(listener: ContactClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return displayList.size
    }


    /**
     * Receives the contact of a tapped row; button presses do not reach it.
     */
    interface ContactClickListener {
        fun onContactSelected(contact: JContact)
    }
}
