/*
 * Shows the phone's contacts in an indexed, searchable list once READ_CONTACTS is granted, and
 * otherwise shows a prompt with a button that asks for it. Once the permission is held, the
 * refresh layout is auto-refreshed, and its listener loads the contacts and fills both lists. The
 * adapter, the two item decorations and the index bar all hold the same displayContacts instance.
 * Loading, searching and clearing the search therefore refill that list in place and then notify
 * the adapter. initListener must run before getPermission, so that the lateinit adapter and the
 * refresh listener exist before any load starts.
 */
package com.mivevan.juancash.ui.module.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ContactMatcher
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.MyDividerItemDecoration

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_contact.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class AddContactActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * This is the one list the adapter, both decorations and the index bar read from; code only
     * clears and refills it, so their references stay valid.
     */
    var displayContacts = ArrayList<JContact>()
        private set
    /**
     * Holds the full set from the last successful load; search filters from here and clearing the
     * search copies it back.
     */
    var allContacts = ArrayList<JContact>()
        private set
    lateinit var adapter : ContactAdapter2

    val contactPermissions = arrayOf<String>(
        android.Manifest.permission.READ_CONTACTS
    )

    /**
     * getPermission can start a refresh at once, so it comes after initListener has built the
     * adapter and set the refresh listener.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_add_contact)

        title_bar.setBackListener { finish() }

        initListener()

        getPermission()
    }

    private fun loadContacts() {
        System.currentTimeMillis()
        // onError only stops the refresh, so a failed load leaves both lists as they were.
        ContactMatcher.loadPhoneContacts(this).subscribe(object : Observer<List<JContact>> {
            override fun onSubscribe(d: Disposable) {
            }

            // Each emission replaces the whole loaded set before showContacts copies it into the
            // displayed list.
            override fun onNext(jContacts: List<JContact>) {
                allContacts.clear()
                allContacts.addAll(jContacts)
                showContacts(jContacts)
                setupSearch()
                refresh_layout_contact.finishRefresh()
            }

            override fun onError(e: Throwable) {
                refresh_layout_contact.finishRefresh()
            }

            override fun onComplete() {
            }

        })
    }

    private fun setupSearch() {
        et_search.setVisibility(android.view.View.VISIBLE)
        et_search.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                // An empty query restores every loaded contact instead of filtering with an empty
                // key.
                if(s!=null) {
                    if (s.length > 0) {
                        filterContacts(s.toString())
                    } else {
                        displayContacts.clear()
                        displayContacts.addAll(allContacts)
                        adapter.notifyDataSetChanged()

                        // The index bar is rebound to the refilled list so its letters match what
                        // is shown.
                        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(linearLayoutManager)
                        indexBar.setmSourceDatas(displayContacts).invalidate()
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    /**
     * Rebuilds displayContacts from allContacts by case-insensitive substring match; e.g. "ana"
     * becomes "ANA" and matches a first name of "Anabel", while digits in a phone key are
     * unchanged by upper-casing.
     */
    private fun filterContacts (text:String) {
        val key = text.toUpperCase()
        val filteredContact : MutableList<JContact> = ArrayList<JContact>()
        allContacts.forEach { contact->
            val phone = contact.mobile
            val first = contact.firstName
            // App users match on first name, mobile or name, each only when non-empty; other
            // contacts match on local name or mobile.
            val matchResult = if(contact.isJuanCashUser) {
                (first.length > 0 && first.toUpperCase().contains(key) || phone.length > 0 && phone.contains(
                    key
                ) || contact.name.length > 0 && contact.name.toUpperCase().contains(key))
            }else{
                contact.localName.toUpperCase().contains(key) || phone.contains(
                    key
                )
            }
            if(matchResult) {
                filteredContact.add(contact)
            }
        }

        if (displayContacts.size > 0) {
            displayContacts.clear()
        }

        displayContacts.addAll(filteredContact)


        adapter.notifyDataSetChanged()

        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(linearLayoutManager)
        indexBar.setmSourceDatas(displayContacts).invalidate()
    }

    /**
     * A null or empty result leaves the displayed list cleared; the index bar is only re-fed when
     * there is data.
     */
    private fun showContacts(contacts: List<JContact>?) {
        displayContacts.clear()
        if (contacts != null && !contacts.isEmpty()) {
            displayContacts.addAll(contacts)

            if (indexBar != null && displayContacts.size > 0) {
                indexBar.setmSourceDatas(displayContacts).invalidate()
            }
            adapter.notifyDataSetChanged()
            rv_contact
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * true shows the permission prompt in place of the list; false does the reverse.
     */
    fun setPermissionPromptVisible(visible: Boolean) {
        if (visible) {
            contact_content_layout.setVisibility(android.view.View.GONE)
            open_contacts_layout.setVisibility(android.view.View.VISIBLE)
        } else {
            contact_content_layout.setVisibility(android.view.View.VISIBLE)
            open_contacts_layout.setVisibility(android.view.View.GONE)
        }
    }

    /**
     * EasyPermissions calls this again once every permission asked for with code 100 is granted,
     * so the granted path here also covers the bt_open request.
     */
    @AfterPermissionGranted(100)
    fun getPermission() {
        if (EasyPermissions.hasPermissions(this, *contactPermissions)) {
            setPermissionPromptVisible(false)
            finishRefresh()
        } else {
            setPermissionPromptVisible(true)
        }
    }

    /**
     * Starts the refresh layout's auto refresh, which fires the listener set in initListener and
     * so calls loadContacts.
     */
    private fun finishRefresh() {
        refresh_layout_contact.autoRefresh()
    }

    class ContactItemClickListener : ContactAdapter2.OnContactClickListener {
        override fun onContactClick(jContact: JContact) {
        }
    }

    fun initListener() {
        title_bar.setVisibility(android.view.View.VISIBLE)
        rl_search.setVisibility(android.view.View.VISIBLE)

        adapter = ContactAdapter2(this, displayContacts, getmGlideRequest())
        linearLayoutManager = LinearLayoutManager(this)
        rv_contact.setLayoutManager(linearLayoutManager)
        rv_contact.setAdapter(adapter)

        rv_contact.addItemDecoration(SuspensionDecoration(this, displayContacts))
        rv_contact.addItemDecoration(
            MyDividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, displayContacts
            ))

        // Only the layout manager is bound here; source data is given to the index bar after
        // contacts are loaded or filtered.
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true)//提示的中间悬浮Textview
            .setmLayoutManager(linearLayoutManager)

        refresh_layout_contact.setOnRefreshListener {
            loadContacts()
        }

        adapter.setOnContactClickListener(ContactItemClickListener())

        // Uses request code 100, the code matched by onPermissionsGranted and by the
        // @AfterPermissionGranted method.
        bt_open.setOnClickListener {
            EasyPermissions.requestPermissions(
                this@AddContactActivity,
                getString(R.string.permission_contact),
                100,
                *contactPermissions
            )
        }
    }

    /**
     * Handing the result to EasyPermissions is what triggers
     * onPermissionsGranted/onPermissionsDenied and the annotated getPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * Does the same steps as the granted branch of getPermission: hides the prompt and starts a
     * refresh.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 100) {
            setPermissionPromptVisible(false)
            finishRefresh()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

    }

    companion object Launcher {

        /**
         * With a null context an intent is built but nothing is started.
         */
        fun start(context : Context?) {
            val intent = Intent(context, AddContactActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
