/*
 * Lets the user pick a recipient for a money transfer whose amount arrives as text in the
 * launching Intent. On start, the cached list of app users is shown at once, then replaced by the
 * list fetched from the server, which is cached again. Typing in the search field filters that
 * user list in place; clearing the field restores it. Tapping a row opens the transfer screen, a
 * verification dialog or an SMS invite, depending on the contact and the user level. Tapping the
 * contacts row reads the phone book after permission is granted, matches it against the cache,
 * then opens the contact search screen.
 */
package com.mivevan.juancash.ui.module.transfer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.SimpleContactAdapter2
import com.mivevan.juancash.api.ContactMatcher
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.bean.relation.RelationData
import com.mivevan.juancash.event.CloseEvent
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.SmsInviteActivity
import com.mivevan.juancash.ui.module.contact.AddContactActivity
import com.mivevan.juancash.ui.module.contact.SearchContactActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.app_activity_contact_1.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class TransferContactActivity : RequestActivity() {

    private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
    lateinit var adapter: SimpleContactAdapter2//用于索引的适配器
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Every update to this list is done in place with clear/addAll, followed by
     * notifyDataSetChanged and an index bar refresh, and the setter is private, so the instance
     * handed to the adapter and the decoration in initListener is never reassigned here.
     */
    var displayedContacts = ArrayList<JContact>()//当前显示的
        private set
    /**
     * Filled from the phone book in requestPhoneContacts, then replaced by the cached match when
     * that match is not empty.
     */
    var allContacts = ArrayList<JContact>() //普通的地址薄联系人
        private set
    /**
     * Source list for filterContacts, and the list restored to the screen when the search text
     * becomes empty.
     */
    var juancashUsers = ArrayList<JContact>()//应用好友
        private set
    lateinit var mAmount: String
    private lateinit var indexDecoration: SuspensionDecoration

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.app_activity_contact_1)

        title_bar.setBackListener(this::closeOnClick)
        rl_contacts.setOnClickListener(this::onContactsClick)

        // transfer amount
        val bundle = intent?.getBundleExtra(bundleKey)
        // A missing bundle or key leaves mAmount as an empty string rather than null, so the
        // lateinit field is always set here.
        mAmount = bundle?.getString(amountKey).orEmpty()
        // initListener must run before loadCachedUsers, because loadCachedUsers uses the lateinit
        // adapter, and reading it uninitialized throws UninitializedPropertyAccessException.
        initListener()
        hideKeyBoard()
        loadCachedUsers()

    }

    private fun loadCachedUsers() {
        val saveJuancashUserList = ContactCacheHelp.getJuancashUserList()
        saveJuancashUserList?.let {
            juancashUsers.clear()
            juancashUsers.addAll(saveJuancashUserList)
            // This appends without clearing, which works only because displayedContacts is still
            // empty when this runs from onInit.
            displayedContacts.addAll(juancashUsers)
            adapter.notifyDataSetChanged()
            indexBar.setmSourceDatas(displayedContacts).invalidate()
        }
        // The server request runs whether or not a cached list existed, so the cached rows are
        // only a placeholder until it answers.
        loadRelationUsers()
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun onContactsClick(view: View) {
        getPermission(true)
    }

    /**
     * The request code 1000 matches the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(1000)
    public fun getPermission(openSearch: Boolean) {
        // With READ_CONTACTS already granted, the phone book is read at once; otherwise the system
        // prompt is shown with the rationale string.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            requestPhoneContacts(openSearch)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.perimission_sd), 1000, *permissions)
        }
    }

    private fun requestPhoneContacts(openSearch: Boolean) {
        ContactMatcher.loadPhoneContacts(this).subscribe(object : Observer<List<JContact>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(list: List<JContact>) {
                // If the cached match below comes back empty or fails, allContacts keeps this raw
                // phone list. Errors reading the phone contacts are ignored, and no search screen opens.
                allContacts.clear()
                allContacts.addAll(list)
                //去从缓存中查找应用用户，并进入联系人更多界面
                processContacts(list, openSearch)
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    // 去从缓存中查找应用用户，并进入联系人更多界面
    private fun processContacts(list: List<JContact>, openSearch: Boolean) {
        ContactMatcher.loadCachedContacts(list).subscribe(object : Observer<List<JContact>> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(result: List<JContact>) {
                // An empty match does not replace the list, so allContacts never ends up empty
                // just because no phone contact was found in the cache.
                if (result.isNotEmpty()) {
                    allContacts.clear()
                    allContacts.addAll(result)
                }

                // The search screen opens with the amount whether or not any contact matched.
                if (openSearch) {
                    SearchContactActivity.startWithAmount(this@TransferContactActivity, mAmount.toDouble())
                }

            }

            // A failed match still opens the search screen, so errors in matching do not block
            // navigation.
            override fun onError(e: Throwable) {
                if (openSearch) {
                    SearchContactActivity.startWithAmount(this@TransferContactActivity, mAmount.toDouble())
                }
            }
        })
    }

    /**
     * The amount is nested in a Bundle under bundleKey, which is the exact path onInit reads back;
     * for example, start(ctx, "150") gives mAmount "150", later passed on as 150.0.
     */
    companion object Launcher {
        val bundleKey = "key_bundle_data"
        val amountKey = "key_contact_amount"
        fun start(context: Context, amount: String) {
            val intent = Intent(context, TransferContactActivity::class.java)
            val bundle = Bundle()
            bundle.putString(amountKey, amount)
            intent.putExtra(bundleKey, bundle)
            context.startActivity(intent)
        }
    }

    private fun initListener() {
        adapter = SimpleContactAdapter2(this, displayedContacts, getmGlideRequest())
        layoutManager = LinearLayoutManager(this)
        rv_contact.layoutManager = layoutManager
        rv_contact.adapter = adapter
        //设置悬停索引
        indexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
        // The sticky section headers are computed from the same displayedContacts list the adapter
        // shows.
        indexDecoration = SuspensionDecoration(this, displayedContacts)
        rv_contact.apply {
            addItemDecoration(indexDecoration)
            addItemDecoration(DividerItemDecoration(this@TransferContactActivity, LinearLayoutManager.VERTICAL))
        }

        adapter.setOnContactClickListener(object : SimpleContactAdapter2.SimpleContactClickListener{
            override fun onContactSelected(jContact: JContact) {
                // Rapid repeated taps are ignored, so a double tap does not open two screens.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (jContact.isJuanCashUser) {
                        //用户等级，二级用户才可以转账
                        if (UserInfo.getInstance().level < 2) {
                            // For example, a user at level 1 gets the verification dialog for
                            // level 2, while a level 2 user goes straight to the transfer screen.
                            CerDialogHelp.showVerifyDialogWithLevel(this@TransferContactActivity, 2)
                        } else {
                            // Passes the contact's receipt code URL, the source tag "AddressBook",
                            // the contact itself and the amount parsed from text.
                            TransferActivity.startWithAmount(this@TransferContactActivity, jContact.receiptCodeUrl, "AddressBook", jContact, mAmount.toDouble())
                        }
                    } else {
                        // Contacts who are not app users cannot receive a transfer, so they are
                        // offered an SMS invite instead.
                        SmsInviteActivity.launch(this@TransferContactActivity, jContact)
                    }
                }
            }
        })

        setupSearch()

        bt_open.setOnClickListener(this::openAddContact)
    }

    //加载应用好友
    private fun loadRelationUsers() {
        // The dialog is dismissed in onComplete rather than in onSuccess, so it closes on both the
        // filled-list and the empty-list branch.
        LoadDialog.show(this)
        execute(ContactMatcher.fetchRelationsSubscriber(), object : LoginValidCallback<RelationData>(this@TransferContactActivity) {
            override fun onSuccess(data: RelationData?) {
                super.onSuccess(data)
                // A null or empty relation list hides the list and shows the add-contact layout
                // instead.
                if (data?.relationUserInf != null && data?.relationUserInf!!.size > 0) {
                    layout_content.visibility = View.VISIBLE
                    contact_add_layout.visibility = View.GONE
                    juancashUsers.clear()
                    juancashUsers.addAll(data.relationUserInf)

                    // The server list replaces whatever is on screen, including any filter
                    // currently shown by the search field.
                    displayedContacts.clear()
                    displayedContacts.addAll(data.relationUserInf)
                    // The saved list is what loadCachedUsers shows on the next launch, before the
                    // server answers.
                    ContactCacheHelp.saveJuancashUserList(data.relationUserInf)
                    adapter.notifyDataSetChanged()
                    // The index bar is set up again before it receives the new source data, the
                    // same sequence used after every list change.
                    indexBar.setmPressedShowTextView(tvSideBarHint)
                            .setNeedRealIndex(true)
                            .setmLayoutManager(layoutManager)
                    indexBar.setmSourceDatas(displayedContacts).invalidate()

                } else {
                    layout_content.visibility = View.GONE
                    contact_add_layout.visibility = View.VISIBLE
                }
            }

            override fun onComplete() {
                super.onComplete()

                LoadDialog.dismiss(this@TransferContactActivity)
            }

        })
    }

    private fun openAddContact(view: View) {
        AddContactActivity.start(this)
    }

    private fun setupSearch() {
        et_search.visibility = View.VISIBLE
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    // Any non-empty text filters the list; deleting all the text restores the full
                    // user list and its index.
                    if (it.isNotEmpty()) {
                        filterContacts(it.toString())
                    } else {
                        displayedContacts.clear()
                        displayedContacts.addAll(juancashUsers)
                        adapter.notifyDataSetChanged()
                        indexBar.setmPressedShowTextView(tvSideBarHint)
                                .setNeedRealIndex(true)
                                .setmLayoutManager(layoutManager)
                        indexBar.setmSourceDatas(displayedContacts).invalidate()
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
     * Matching ignores case by uppercasing both the query and the names, while phone numbers are
     * matched as plain substrings; for example, the query "an" becomes "AN" and matches the first
     * name "Ana", because "ANA" contains "AN". Only juancashUsers are searched, not allContacts.
     */
    private fun filterContacts(value: String?) {
        value?.let {
            val query = value.toUpperCase()
            val filterList = ArrayList<JContact>()
            for (contact in juancashUsers) {
                val phone = contact.mobile
                val firstName = contact.firstName
                val name = contact.name

                // App users match on first name, phone or name, with each field checked only when
                // it is non-empty; other contacts match on their local name or phone.
                val isContactOk = if (contact.isJuanCashUser) {
                    (firstName.isNotEmpty() && firstName.toUpperCase().contains(query)) ||
                            (phone.isNotEmpty() && phone.contains(query)) ||
                            (name.isNotEmpty() && name.toUpperCase().contains(query))
                } else {
                    val localName = contact.localName
                    localName.toUpperCase().contains(query) ||
                            phone.contains(query)
                }

                if (isContactOk) {
                    filterList.add(contact)
                }
            }
            // The guard only skips clearing a list that is already empty; the result replaces the
            // displayed rows either way.
            if (displayedContacts.size > 0) {
                displayedContacts.clear()
            }
            displayedContacts.addAll(filterList)
            adapter.notifyDataSetChanged() // data set changed
            indexBar.setmPressedShowTextView(tvSideBarHint)
                    .setNeedRealIndex(true)
                    .setmLayoutManager(layoutManager)
            indexBar.setmSourceDatas(displayedContacts).invalidate()
        }
    }

    /**
     * Delivered on the main thread; the activity finishes only when closeTarget equals this
     * class's simple name in upper case, "TRANSFERCONTACTACTIVITY".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: CloseEvent) {
        if (event.closeTarget == TransferContactActivity::class.java.simpleName.toUpperCase()) {
            finish()
        }
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }
}
