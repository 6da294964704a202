/*
 * Shows the user's contacts in a searchable list with a letter index bar and pull-to-refresh.
 * lazyLoad calls refreshContacts, which fills the list once from the local cache and then asks the
 * server through fetchRelations. A non-empty reply replaces the data, is written back to the cache
 * and rebinds the index bar. An empty reply shows the add-contact page instead. allContacts keeps
 * the full data, while shownContacts is the filtered subset shared by the adapter, the suspension
 * decoration and the index bar. The source string in the arguments decides whether the title bar
 * shows and whether a tap returns the contact as a result or starts a transfer.
 */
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
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.R
import com.mivevan.juancash.api.ContactMatcher
import com.mivevan.juancash.adapter2.SimpleContactAdapter
import com.mivevan.juancash.base.fragment.LazyFragment
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.relation.RelationData
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.module.withdrawa.atmpwd.PhoneContactActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.fragment_contact.*
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class ContactFragment : LazyFragment() {
    /**
     * The full list from the cache or the server. Filtering reads it but never changes it, so
     * clearing the search can restore it.
     */
    var allContacts = ArrayList<JContact>()
        private set
    /**
     * The rows on screen. Search results and reloads are copied into this one instance.
     */
    var shownContacts = ArrayList<JContact>()
        private set
    /**
     * The only permission requested from the bt_open button.
     */
    val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
    /**
     * Read from the arguments in initComponents and set to "" when the argument is missing.
     * Compared against ContactSource.Contact and fromFull.
     */
    lateinit var mFrom: String
    private var showTitleBar = false
    /**
     * Makes the cache load happen once per fragment instance. Pull-to-refresh and later lazy loads
     * go straight to the server.
     */
    private var contactsLoaded=false
    lateinit var adapter: SimpleContactAdapter
    private var indexDecoration: SuspensionDecoration? = null
    var layoutManager: LinearLayoutManager? =null
        private set
    companion object{
        val fromKey = "key_from"
        private const val fromFull = "full"

        /**
         * The source for the whole contact list on its own (home tab, full screen): the fragment
         * shows its title bar, and a tap opens a transfer.
         */
        fun getFromFull(): String = fromFull
        /**
         * A null source is stored as is and read back as "" in initComponents, which selects the
         * transfer behaviour with no title bar.
         */
        fun newInstance(from: String?): ContactFragment {
            val args = Bundle()
            val fragment = ContactFragment()
            args.putString(fromKey, from)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initComponents() {
        super.initComponents()
        mFrom = arguments?.getString(fromKey)?: ""
        // The title bar shows only when the source equals fromFull. For example,
        // newInstance(getFromFull()) gives true, and newInstance(null) gives false.
        showTitleBar = mFrom == fromFull
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contact
    }
    /**
     * Builds the adapter that loadCachedContacts and the fetchRelations callback use. Because
     * adapter is lateinit, those calls depend on this method having run first.
     */
    override fun initData() {
        if(showTitleBar) {
            title_bar.visibility = View.VISIBLE
        } else {
            title_bar.visibility = View.GONE
        }
        setupSearch()
        // shownContacts is only ever cleared and refilled, never reassigned. That keeps the
        // instance given to the adapter and to SuspensionDecoration the same one that gets updated.
        adapter = SimpleContactAdapter(context, shownContacts)
        layoutManager=LinearLayoutManager(context)
        rv_contact.layoutManager = layoutManager
        rv_contact.adapter = adapter
        rl_choose_contact.setOnClickListener { onChooseContactClick(it) }

        //快速索引
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true) //設置佈局管理器
            .setmLayoutManager(layoutManager)
        // Gets the same shownContacts instance as the adapter, so the floating section headers
        // follow every clear-and-refill.
        indexDecoration = SuspensionDecoration(context, shownContacts)
        rv_contact.addItemDecoration(indexDecoration!!)
        rv_contact.setItemViewCacheSize(100)
        rv_contact.addItemDecoration(
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        // A pull re-requests the server list only. The cache is not read again.
        refresh_layout_contact.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchRelations()
            }
        })

        // In ContactSource.Contact mode, a tap returns the contact under "key_juancash_contact"
        // with RESULT_OK and closes the host activity. In every other mode, a user whose level is
        // below 2 gets the verification dialog for level 2; at level 2 or more, a transfer opens
        // with the contact's receiptCodeUrl and the source "AddressBook".
        adapter.listener = object : SimpleContactAdapter.SimpleContactClickListener {
            override fun onSimpleContactClick(jContact: JContact) {
                activity?.let { activity ->
                    if (mFrom == ContactSource.Contact) {
                        val intent = Intent()
                        intent.putExtra("key_juancash_contact", jContact)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        if (UserInfo.getInstance().level < 2) {
                            CerDialogHelp.showVerifyDialogWithLevel(
                                mContext,
                                2
                            )
                        } else {
                            TransferActivity.startWithResult(
                                mContext,
                                jContact.receiptCodeUrl,
                                "AddressBook",
                                jContact
                            )
                        }
                    }
                }
            }
        }

        bt_open.setOnClickListener { onOpenPermissionClick(it) }
        button_add.setOnClickListener { onAddClick(it) }
        // Only the contact-picking mode shows the row that opens the phone contact picker.
        if (mFrom == ContactSource.Contact) {
            rl_choose_contact.visibility = View.VISIBLE
        }
    }

    override fun lazyLoad() {
        refreshContacts()
    }

    /**
     * Shows cached rows at once on the first call, then replaces them when the server replies.
     */
    private fun refreshContacts(){
        if(!contactsLoaded)
            loadCachedContacts()
        fetchRelations()
    }

    /**
     * Every outcome stops the refresh animation. The view is looked up with a safe call because
     * the reply may arrive after the fragment's view is gone.
     */
    private fun fetchRelations() {
        sendRequest(
            ContactMatcher.fetchRelationsSubscriber(),
            object : LoginValidCallback<RelationData>(context) {
                override fun onSuccess(data: RelationData?) {
                    super.onSuccess(data)
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout_contact)?.finishRefresh()
                    val list=data?.relationUserInf

                    // Both lists are refilled in place rather than reassigned, so the adapter,
                    // decoration and index bar keep pointing at current data.
                    if(list != null && list.isNotEmpty()){//要显示索引
                        allContacts.clear()
                        allContacts.addAll(list)
                        shownContacts.clear()
                        shownContacts.addAll(list)
                        adapter.notifyDataSetChanged()
                        // Stores the list that loadCachedContacts reads on the next first load.
                        ContactCacheHelp.saveJuancashUserList(shownContacts)
                        // The data and adapter are already updated above. The synthetic view
                        // references below need a live view, so the method stops here without one.
                        if (view == null) return
                        //关联新列表
                        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true) //設置佈局管理器
                            .setmLayoutManager(layoutManager)
                        indexBar.setmSourceDatas(shownContacts).invalidate()
                        refresh_layout_contact.visibility=View.VISIBLE
                        contact_add_layout.visibility=View.GONE
                        indexBar.visibility=View.VISIBLE

                    } else if (view != null) {//显示新增页
                        refresh_layout_contact.visibility=View.GONE
                        contact_add_layout.visibility=View.VISIBLE
                        indexBar.visibility=View.GONE
                    }
                }

                // Only the index bar is hidden. The list and add page keep their current
                // visibility.
                override fun onError(error: Throwable?) {
                    super.onError(error)
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout_contact)?.finishRefresh()
                    if (view != null) indexBar.visibility=View.GONE
                }

                override fun onFailure(code: Int, msg: String?, response: ApiResponse<RelationData>?) {
                    super.onFailure(code, msg, response)
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout_contact)?.finishRefresh()
                }
            })
    }

    /**
     * Sets contactsLoaded before reading, so a null cache still counts as loaded and is not tried
     * again. Any cached rows are appended to shownContacts, which is empty on this first call.
     */
    private fun loadCachedContacts(){
        contactsLoaded=true
        refresh_layout_contact.setEnableRefresh(true)
        val selectedList= ContactCacheHelp.getJuancashUserList()
        selectedList?.let {
            allContacts.clear()
            allContacts.addAll(it)
            shownContacts.addAll(it)
            adapter.notifyDataSetChanged()
            indexBar.setmSourceDatas(shownContacts).invalidate()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions so its callbacks on this fragment run for request
        // code 100.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    private fun onOpenPermissionClick(view: View) {
        val cameraTip = getString(R.string.ask_camera_again)
        // Uses request code 100, with R.string.ask_camera_again as the rationale text shown if the
        // request is repeated.
        EasyPermissions.requestPermissions(
            this, cameraTip, 100,
            *permissions
        )
    }

    private fun onAddClick(view: View) {
        // A fast second tap is ignored, and nothing starts when the activity is already finishing.
        if(!DoubleUtils.isFastDoubleClick()) {
            activity?.takeIf { !it.isFinishing }?.let { AddContactActivity.start(it) }
        }
    }

    private fun onChooseContactClick(view: View) {
        // Passes the current source on to the phone contact picker.
        activity?.let { PhoneContactActivity.start(it, mFrom) }
    }

    private fun setupSearch() {
        et_search.visibility = View.VISIBLE
        // Runs after each edit. Non-empty text filters the list, and empty text copies allContacts
        // back into shownContacts and resets the index bar.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        filterContacts(s.toString())
                    } else {
                        shownContacts.clear()
                        shownContacts.addAll(allContacts)
                        adapter.notifyDataSetChanged()
                        indexBar.setmSourceDatas(shownContacts).invalidate()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    /**
     * Matches case-insensitively by uppercasing both sides. JuanCash users are checked by
     * firstName, then mobile, then name, with blank fields skipped; other contacts are checked by
     * localName, then mobile. Each contact is added once, at its first match. For example, "an"
     * becomes "AN" and matches a user whose firstName is "Juan", because "JUAN" contains "AN".
     * Mobile numbers are compared with the uppercased text as they are, so a digit query like
     * "0917" matches by substring.
     */
    private fun filterContacts(text: String?) {
        if (text != null) {
            val filterText = text.uppercase(Locale.getDefault())
            val temp = ArrayList<JContact>()
            for (contact in allContacts) {
                val mobile = contact.mobile

                val firstName=contact.firstName

                val name = contact.name
                if(contact.isJuanCashUser) {
                    if (!TextUtils.isEmpty(firstName) && firstName.uppercase(Locale.getDefault()).contains(filterText))
                        temp.add(contact)
                    else if(!TextUtils.isEmpty(mobile) && mobile.contains(filterText))
                        temp.add(contact)
                    else if(!TextUtils.isEmpty(name) && name.uppercase(Locale.getDefault()).contains(filterText))
                        temp.add(contact)
                }else {
                    val localName = contact.localName
                    if (localName.uppercase(Locale.getDefault()).contains(filterText)) {
                        temp.add(contact)
                    } else if (mobile.contains(filterText)) {
                        temp.add(contact)
                    }
                }
            }
            if (shownContacts.size > 0) {
                shownContacts.clear()
            }
            // Refills the shared instance and does not reassign it, so the adapter and decoration
            // see the filtered rows after the notify call.
            shownContacts.addAll(temp)
            adapter.notifyDataSetChanged()
            // Points the index bar at the filtered list so its letters match only the rows now
            // shown.
            indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager)
            indexBar.setmSourceDatas(shownContacts).invalidate()
        }
    }
}
