package com.mivevan.juancash.ui.module.contact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.ContactAdapter
import com.mivevan.juancash.api.ContactMatcher
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.widget.LoadDialog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.f_contact_list2.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 本地联系人
 */
class ContactListFragment2 : LazyFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        private val fromKey = "key_from"

        fun getFromKey(): String {
            return fromKey
        }

        /**
         * Source of the home screen's contacts tab: a tapped contact there neither returns a
         * result nor closes the host.
         */
        fun getFromFull(): String {
            return ContactSource.getFullSource()
        }

        fun newInstance(from: String?): ContactListFragment2 {
            val args = Bundle()
            val fragment = ContactListFragment2()
            args.putString(getFromKey(), from)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var adapter: ContactAdapter
    /**
     * The list passed to the adapter and to the index decoration, so it is only cleared and
     * refilled in place; allContacts stays the unfiltered source for searching.
     */
    val displayContacts = ArrayList<JContact>()
    val allContacts = ArrayList<JContact>()
    private var contactsObservable: Observable<List<JContact>>? = null
    private var contactsDisposable: Disposable? = null
    val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
    var layoutManager: LinearLayoutManager? = null
    lateinit var from:String

    private fun fetchContacts() {
        contactsObservable = ContactMatcher.loadPhoneContacts(context)
            .flatMap { ContactMatcher.matchRemote(context, it) }.map { it.data }
        LoadDialog.show(context)
        contactsObservable
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.unsubscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<List<JContact>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    contactsDisposable = d
                }

                override fun onNext(contacts: List<JContact>) {
                    LoadDialog.dismiss(context)
                    refresh_layout_contact.finishRefresh()
                    showContacts(contacts)
                }

                // Dismissed here too so the loading dialog does not stay up when loading fails.
                override fun onError(e: Throwable) {
                    LoadDialog.dismiss(context)
                    refresh_layout_contact.finishRefresh()
                    showContacts(null)
                }
            })
    }

    private fun showContacts(contacts: List<JContact>?) {
        allContacts.clear()
        displayContacts.clear()
        // A null or empty result clears both lists and shows the no-contact tip; the index bar
        // keeps whatever it last drew.
        if (contacts == null || contacts.isEmpty()) {
            adapter.notifyDataSetChanged()
            tv_no_contact_tips.visibility = View.VISIBLE
        } else {
            tv_no_contact_tips.visibility = View.GONE
            allContacts.addAll(contacts)
            displayContacts.addAll(allContacts)
            if (indexBar != null && displayContacts.size > 0) {
                indexBar.setmSourceDatas(displayContacts).invalidate()
            }
            adapter.notifyDataSetChanged()
            rv_contact?.run {

            }
        }
    }

    /**
     * JuanCash users match on firstName, then mobile, then name; others match on localName, then
     * mobile. Matching is case-insensitive for names, e.g. filter "ana" becomes "ANA" and matches
     * "Diana". Mobile is compared against the upper-cased filter, which leaves digits unchanged. A
     * null filter leaves the list untouched.
     */
    private fun filterContacts(filter: String?) {
        if (filter == null)return
        val upperCaseFilter = filter.toUpperCase()
        val newDisplayContacts = ArrayList<JContact>()
        for (contact in allContacts) {
            val mobile = contact.mobile
            val displayName = contact.firstName
            val fullName = contact.name

            var condition = false
            if (contact.isJuanCashUser) {
                if (!TextUtils.isEmpty(displayName)) {
                    val upperCaseName = displayName.toUpperCase()
                    condition = upperCaseName.contains(upperCaseFilter)
                }
                if (!condition && !TextUtils.isEmpty(mobile)) {
                    condition = mobile.contains(upperCaseFilter)
                }
                if (!condition && !TextUtils.isEmpty(fullName)) {
                    val upperCaseFullName = fullName.toUpperCase()
                    condition = upperCaseFullName.contains(upperCaseFilter)
                }
            } else {
                val upperCaseName = contact.localName.toUpperCase()
                condition = upperCaseName.contains(upperCaseFilter)
                if (!condition) {
                    condition = mobile.contains(upperCaseFilter)
                }
            }

            if (condition) {
                newDisplayContacts.add(contact)
            }

        }

        // Refilled in place rather than replaced, so the adapter sees the new rows on notify.
        if (displayContacts.size > 0) {
            displayContacts.clear()
        }
        displayContacts.addAll(newDisplayContacts)
        adapter.notifyDataSetChanged()
        // The index bar is rebound to the filtered list so its letters match what is shown.
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置 indexBar
            .setNeedRealIndex(true)
            .setmLayoutManager(layoutManager)
        indexBar.setmSourceDatas(displayContacts).invalidate()
    }

    private fun reloadContacts(){
        fetchContacts()
    }

    override fun initComponents() {
        super.initComponents()

        // Falls back to an empty string when no source argument was given.
        from = arguments?.getString(getFromKey()) ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.f_contact_list2
    }

    override fun initData() {
        when(from){
            ContactSource.getRequestContactSource() ->{
            }
        }
        adapter = ContactAdapter(context,displayContacts,(activity as RequestActivity).getmGlideRequest())
        layoutManager = LinearLayoutManager(context)
        rv_contact.layoutManager = layoutManager
        rv_contact.adapter = adapter
        //自定义的核心代码，绑定
        val decoration = com.mcxtzhang.indexlib.suspension.SuspensionDecoration(context, displayContacts)
        rv_contact.addItemDecoration(decoration)
        //如果add两个，那么按照先后顺序，依次渲染。
        rv_contact.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        // Links the side bar to the hint view and the list's layout manager so letter taps can
        // scroll the list.
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置 indexBar
            .setNeedRealIndex(true)
            .setmLayoutManager(layoutManager)

        et_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s!=null){
                    // Clearing the box restores every contact without filtering; the index bar is
                    // not rebuilt here.
                    if (s.isNotEmpty()) {
                        filterContacts(s.toString())
                    }else{
                        displayContacts.clear()
                        displayContacts.addAll(allContacts)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        adapter.listener = object :ContactAdapter.ContactClickListener{
            override fun onContactClick(contact: JContact) {
                // Both known sources return the picked contact under the same extra and close the
                // host; any other source ignores the click and stays open.
                if (from == ContactSource.getRequestContactSource()){
                    val intent = Intent()
                    intent.putExtra("key_juancash_contact", contact)
                    activity?.setResult(Activity.RESULT_OK, intent)
                }else if (from == ContactSource.getSettingContactSource()){
                    val intent = Intent()
                    intent.putExtra("key_juancash_contact", contact)
                    activity?.setResult(Activity.RESULT_OK, intent)
                }else{
                    return
                }
                activity?.run {
                    finish()
                }

            }
        }

        bt_open.setOnClickListener {
            // Request code 100 must match @AfterPermissionGranted(100).
            EasyPermissions.requestPermissions(this,getString(R.string.permission_rationale_contacts),100,*permissions)
        }
    }


    /**
     * The permission check and contact load run only when the fragment is lazily loaded, not on
     * creation.
     */
    override fun lazyLoad() {
        getPermission()
    }

    @AfterPermissionGranted(100)
    fun getPermission() {
        context?.run {
            if (EasyPermissions.hasPermissions(this,*permissions)){
                // Already have permission, do the thing
                toggleContentView(false)
                reloadContacts()
            }else{
                toggleContentView(true)
            }
        }
    }


    /**
     * false shows ll_contact and hides rl_contact; true does the reverse. getPermission passes
     * false once READ_CONTACTS is held.
     */
    fun toggleContentView(hasPermission: Boolean){
        if (hasPermission){
            ll_contact.visibility = View.GONE
            rl_contact.visibility = View.VISIBLE
        }else{
            ll_contact.visibility = View.VISIBLE
            rl_contact.visibility = View.GONE
        }
    }
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The rerun of getPermission loads the contacts for request 100.
    }
    override fun onDestroy() {
        super.onDestroy()
        contactsObservable?.unsubscribeOn(AndroidSchedulers.mainThread())
        contactsDisposable?.dispose()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
