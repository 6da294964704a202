/*
 * Shows one chosen contact (number, first name and, when present, photo) and opens
 * TransferActivity with that contact's receipt code URL when the transfer area is tapped. start
 * refuses a contact whose mobile equals the signed-in user's and shows a toast instead; otherwise
 * it passes the JContact as a parcelable extra under extraKey. onInit reads the contact back,
 * binds the views and then copies receiptCodeUrl, which the transfer tap needs to be non-null.
 */
package com.mivevan.juancash.ui.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.common.imgload.ImageLoader
import com.mivevan.juancash.util.common.imgload.LoadManager
import de.hdodenhof.circleimageview.CircleImageView

class ContactResultActivity : RequestActivity() {

    var contact: JContact? = null
        private set

    var receiptCodeUrl: String? = null
        private set

    companion object {
        private const val EXTRA_CONTACT = "key_j_contact"

        val extraKey: String
            get() = EXTRA_CONTACT

        /**
         * The self check runs first, so a matching mobile only shows the toast. A null context
         * returns from the else branch without starting anything.
         */
        fun start(context: Context?, jContact: JContact) {

            when {
                jContact.mobile == UserInfo.getInstance().mobile -> ToastUtils.makeText(context?.getString(R.string.mes_can_not_select_yourself))
                else -> {
                    val intent = Intent(context ?: return, ContactResultActivity::class.java)
                    intent.putExtra(extraKey, jContact)
                    context?.startActivity(intent)
                }
            }
        }
    }

    private fun loadReceiptCodeUrl() {
        receiptCodeUrl = contact?.receiptCodeUrl
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTransferClicked(view: View) {
        // The tap does nothing when the contact extra is missing or the contact has no receipt
        // code URL.
        if (null != receiptCodeUrl) {
            //pass selected contactInfo to TransferActivity
            TransferActivity.startWithResult(this, receiptCodeUrl!!, "AddressBook", contact)
        }
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setBackListener(::onBackClicked)
        findViewById<TextView>(R.id.tv_contact_number).text = contact?.mobile
        findViewById<TextView>(R.id.tv_name).text = contact?.firstName
        // The photo loads only for a non-empty validPhotoUrl, with the default user icon given for
        // both display options; otherwise the layout's own image stays.
        if (!contact?.validPhotoUrl.isNullOrEmpty()) {
            LoadManager.getInstance().glideLoadPlaceRequest(this,
                findViewById<CircleImageView>(R.id.iv_head),
                contact?.validPhotoUrl ?: "",
                ImageLoader.DisplayOption(R.drawable.common_icon_user_default, R.drawable.common_icon_user_default))
        }
        findViewById<FrameLayout>(R.id.ll_transfer).setOnClickListener(::onTransferClicked)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_contact_result)
        contact = intent.getParcelableExtra(extraKey)
        initView()
        loadReceiptCodeUrl()
    }
}
