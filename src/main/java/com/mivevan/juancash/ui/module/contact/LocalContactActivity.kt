package com.mivevan.juancash.ui.module.contact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.ContactAdapter2
import com.mivevan.juancash.api.ContactMatcher
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.MyDividerItemDecoration
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.act_contacts2.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class LocalContactActivity : RequestActivity(), EasyPermissions.PermissionCallbacks {

    lateinit var from: String
    lateinit var adapter: ContactAdapter2
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The adapter and both item decorations are built on this same list, so its contents are
     * changed in place and then the adapter is notified.
     */
    val displayContacts = ArrayList<JContact>()
    val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
    private val contactLoads = CompositeDisposable()

    /**
     * Holds the full set from the last remote load; search filters from it and an empty search
     * restores it. Cached contacts go only into displayContacts, so before the first remote load a
     * search matches nothing.
     */
    val allContacts = ArrayList<JContact>()

    /**
     * A null keyword leaves the list untouched. Names are compared upper-cased, so "ann" becomes
     * "ANN" and matches "Joanne"; the phone is matched against the same upper-cased key. App users
     * are tried on firstName, then mobile, then name; others on localName or mobile.
     */
    private fun filterContacts(keyword: String?) {
        keyword ?: return
        val key = keyword.toUpperCase()
        val list = allContacts.filter {
            val phoneNumber = it.mobile
            val envName = it.firstName ?: ""
            val apiName = it.name ?: ""
            when {
                it.isJuanCashUser -> {
                    if (!TextUtils.isEmpty(envName) && envName.toUpperCase().contains(key)) {
                        true
                    }else{
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains(key)) {
                            true
                        }else{
                            !TextUtils.isEmpty(apiName)&&apiName.toUpperCase().contains(key)
                        }
                    }
                }
                else -> {
                    (it.localName.toUpperCase().contains(key) || phoneNumber.contains(key))
                }
            }

        }
        // The list is refilled rather than replaced so the adapter and decorations keep seeing the
        // current rows.
        if (displayContacts.size > 0) {
            displayContacts.clear()
        }
        displayContacts.addAll(list)
        adapter.notifyDataSetChanged()
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
            .setNeedRealIndex(true)//设置是否需要根据indexContents的size来重置IndexBar的高度，以保证字母能全部显示
            .setmLayoutManager(layoutManager)//设置RecyclerView的LayoutManager
        indexBar.setmSourceDatas(displayContacts)//设置资源
            .invalidate()//必须调用此方法，否则无效
    }

    companion object {
        private const val keyFrom = "key_from"
        private const val keyContactBean = "KEY_CONTACT_BEAN"
        fun getKeyContactBean(): String {
            return keyContactBean
        }

        fun getKeyFrom(): String {
            return keyFrom
        }

        fun startForResult(context: Activity, mFrom: String, requestCode: Int) {
            val intent = Intent(context, LocalContactActivity::class.java)
            intent.putExtra(keyFrom, mFrom)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private fun refreshLocalContacts() {
        loadCachedContacts()
        Handler().postDelayed({
            refresh_layout_contact.autoRefresh()
        }, 300)
    }

    private fun loadRemoteContacts() {
        ContactMatcher.loadPhoneContacts(this)
            .flatMap { ContactMatcher.matchRemote(this, it) }.map { it.data }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<JContact>> {
                override fun onSubscribe(d: Disposable) {
                    contactLoads.add(d)
                }

                override fun onError(e: Throwable) {
                    refresh_layout_contact.finishRefresh()
                }

                // The fresh list replaces allContacts before display. The cache write runs on a
                // new thread so it does not hold up this callback.
                override fun onNext(mutableList: List<JContact>) {
                    allContacts.clear()
                    allContacts.addAll(mutableList)
                    updateContacts(mutableList, false)
                    refresh_layout_contact.finishRefresh()
                    Thread(Runnable {
                        ContactCacheHelp.saveLocalContact(mutableList)
                    }).start()
                }

                override fun onComplete() {

                }
            })
    }

    private fun loadCachedContacts() {
        val contactList = ContactCacheHelp.getLocalContactList()
        if (contactList != null) {
            displayContacts.clear()
            displayContacts.addAll(contactList)
            indexBar.setmSourceDatas(displayContacts)//设置资源
                .invalidate()//必须调用此方法，否则无效
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * A null or empty list clears the rows but leaves the index bar and header visibility as they
     * were.
     */
    private fun updateContacts(contacts: List<JContact>?, showPhoneList: Boolean) {
        displayContacts.clear()
        if (contacts == null || contacts.isEmpty()) {
            adapter.notifyDataSetChanged()
        } else {
            displayContacts.addAll(contacts)
            if (indexBar != null) {
                if (displayContacts.size > 0) {
                    indexBar.setmSourceDatas(displayContacts)//设置资源
                        .invalidate()//必须调用此方法，否则无效
                }
            }
            adapter.headerVisible = showPhoneList
            adapter.notifyDataSetChanged()
        }
    }

    fun toggleContactsView(needOpenPermission: Boolean) {
        if (needOpenPermission) {
            contact_content_layout.visibility = View.GONE
            open_contacts_layout.visibility = View.VISIBLE
        } else {
            contact_content_layout.visibility = View.VISIBLE
            open_contacts_layout.visibility = View.GONE
        }
    }

    /**
     * The 100 here must match the request code at the requestPermissions call, or
     * EasyPermissions will not call this method again after a grant.
     */
    @AfterPermissionGranted(100)
    fun getPermission() {
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            toggleContactsView(false)
            refreshLocalContacts()
        } else {
            toggleContactsView(true)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The rerun of getPermission loads the contacts for request 100.
    }

    /**
     * On denial the open-permission layout set by getPermission stays visible.
     */
    override
    fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    fun initListener() {

        title_bar.setBackListener { finish() }
        adapter = ContactAdapter2(
            this, displayContacts,
            getmGlideRequest())
        layoutManager = LinearLayoutManager(this)
        rv_contact.layoutManager = layoutManager
        rv_contact.adapter = adapter
        val mDecoration = SuspensionDecoration(this, displayContacts)
        rv_contact.addItemDecoration(mDecoration)

        rv_contact.addItemDecoration(MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, displayContacts))

        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
            .setNeedRealIndex(true)//设置是否需要根据indexContents的size来重置IndexBar的高度，以保证字母能全部显示
            .setmLayoutManager(layoutManager)//设置RecyclerView的LayoutManager
        refresh_layout_contact.setOnRefreshListener { loadRemoteContacts() }
        adapter.listener = object : ContactAdapter2.OnContactClickListener {
            override fun onContactClick(jContact: JContact) {
                val intent = Intent()
                // The chosen contact goes back to the caller of start3 under keyContactBean.
                intent.putExtra(keyContactBean, jContact)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        bt_open.setOnClickListener {
            EasyPermissions.requestPermissions(this, getString(R.string.contact_permission_tips), 100, *permissions)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clearing the search shows every contact again without running the filter.
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                if (s.isNotEmpty()) {
                    filterContacts(s.toString())
                } else {
                    displayContacts.clear()
                    displayContacts.addAll(allContacts)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.act_contacts2)
        // A missing extra becomes an empty string, so the lateinit from is always assigned.
        from = intent?.getStringExtra(keyFrom) ?: ""
        // initListener must run before getPermission, because getPermission can reach
        // refreshLocalContacts, which uses the lateinit adapter and would throw if it were not yet
        // assigned.
        initListener()
        getPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        contactLoads.clear()
        super.onDestroy()
    }

}
