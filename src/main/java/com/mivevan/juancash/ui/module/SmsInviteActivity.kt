/*
 * Lets the user invite a contact to the app by SMS. launch refuses the user's own number and
 * passes on the contact plus an optional list of preset numbers. onInit looks up the contact's
 * phone numbers, keeps only the preset ones when a list is given, and shows the name, number and a
 * tip. The send button either lets the user pick a number in a dialog or uses the contact's mobile
 * directly, and then hands the number and the invite text to an SMS app.
 */
package com.mivevan.juancash.ui.module

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.api.ContactNumbers

class SmsInviteActivity: RequestActivity() {

    /**
     * Read from the intent in onInit; if the extra is missing, the name falls back to empty text
     * and the number lookup uses id 0.
     */
    private var contact: JContact? = null

    // Phone numbers of the contact that are offered for the invite
    private val selectedNumbers: MutableList<String> = mutableListOf<String>()

    companion object Launcher {
        val keyJContact = "key_j_contact"
        val keyJContactList = "key_j_contact_list"

        fun launch(context: Context?, jContact: JContact, numbers: Array<String>? = null) {
            // A contact whose mobile equals the signed-in user's mobile is rejected with a toast,
            // and nothing starts.
            if (jContact.mobile == UserInfo.getInstance().mobile) {
                ToastUtils.makeText(context?.getString(R.string.unable_to_add))
                return
            }
            // A null context returns here without starting anything.
            val intent = Intent(context ?: return, SmsInviteActivity::class.java)
            intent.putExtra(keyJContact, jContact)
            intent.putExtra(keyJContactList, numbers)
            context?.startActivity(intent)
        }
    }

    fun getContact(): JContact? {
        return contact
    }

    fun abbreviateName(localName: String): String {
        // Names longer than 20 characters are cut to the first 20 plus "...". A 25-character name
        // shows 23 characters, and a name of exactly 20 stays unchanged.
        return if (localName.length > 20) localName.substring(0, 20) + "..." else localName
    }

    fun sendSmsInvite (
        context: Context,
        number: String,
        body: String
    ) {
        // SENDTO with an smsto URI opens an SMS app addressed to the number, with the text
        // prefilled through sms_body; the user still has to send it.
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        smsIntent.data = Uri.parse("smsto:$number")
        smsIntent.putExtra("sms_body", body)
        context.startActivity(smsIntent)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_sms_invite)
        contact = intent.getParcelableExtra(keyJContact)
        val tvContactNumber = findViewById<TextView>(R.id.tv_contact_number)
        tvContactNumber.text = contact?.mobile
        val tvContactName = findViewById<TextView>(R.id.tv_contact_name)
        tvContactName.text = abbreviateName(contact?.localName?: "")

        // Looks up every number stored for the contact; a missing contact queries id 0.
        val userNumbers: ArrayList<String> = ContactNumbers.getNumbers(this, contact?.id ?: 0L)

        val presetNumbers = intent.getStringArrayExtra(keyJContactList)
        // With presets given, only looked-up numbers that appear in them are kept, in lookup
        // order; presets not found by the lookup are dropped.
        if (presetNumbers?.isNotEmpty() == true) {
            userNumbers.forEach { userNum ->
                if (presetNumbers.contains(userNum)) {
                    selectedNumbers.add(userNum)
                }
            }
            selectedNumbers.forEachIndexed { index,
                                             mobile ->
                selectedNumbers[index] = mobile }
        } else {
            selectedNumbers.addAll(userNumbers) // Default state
        }   // Copy selectedNumbers into the items offered for selection

        // Taken once here and used as the dialog items.
        val toSelectItems: Array<String> = selectedNumbers.toTypedArray()

        val contactActivity = this
        findViewById<Button>(R.id.bt_send_sms).setOnClickListener{
            // The branch depends on how many numbers the lookup returned, while the dialog lists
            // only the kept numbers. With one number or none, the contact's own mobile field is
            // used.
            if (userNumbers.size > 1) {
                val builder = AlertDialog.Builder(contactActivity)
                builder.setTitle(contactActivity.getString(R.string.chose_number_invite))
                builder.setItems(toSelectItems) { _, which ->
                    val selectedNumber = toSelectItems[which]
                    val message = getString(R.string.sms_invite_link)
                    sendSmsInvite(contactActivity, selectedNumber, message)
                }
                builder.show()
            } else {
                val selectedNumber = getContact()?.mobile ?: ""
                val message = getString(R.string.sms_invite_link)
                sendSmsInvite(contactActivity, selectedNumber, message)
            }
        }
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackListener {
            finish()
        }
        val tvTips = findViewById<TextView>(R.id.tv_tips)

        // Reuses the shortened name so the tip follows the same 20-character limit as the name
        // field.
        tvTips.text = abbreviateName(contact?.localName?: "") + " " + getString(R.string.he_does_not_have_juancash_app_yet)
    }

}
