/*
 * Provides a contact search screen that filters locally cached contacts as the user types, keeps a
 * persisted history of picked contacts, and can look up a digits-only query remotely. onInit
 * builds the layout, reads the amount extra, loads the history list, wires the result list and
 * search box, then restores any passed-in text. Every text change either runs applySearch over
 * allContacts or reloads the history. A tap on ll_net_content runs performSearch on the text
 * mirrored into tv_search_content. Tapping a contact opens a transfer for JuanCash users at
 * verification level 2 or above, a verify dialog below that level, or an SMS invite for everyone
 * else. The three show* methods switch the same group of panels between the history, local-result
 * and empty-network states.
 */
package com.mivevan.juancash.ui.module.contact

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.logger.AppUtils
import com.android.framework.widget.dialog.DialogHelper
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.luck.picture.lib.R as PictureR
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.InviteAdapter
import com.mivevan.juancash.api.UserSearchRepository
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.contact.JContact
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.SmsInviteActivity
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper
import com.mivevan.juancash.ui.module.transfer.TransferActivity
import com.mivevan.juancash.ui.view.DividerItemDecoration
import com.mivevan.juancash.ui.view.loading.LVCircularRing
import com.mivevan.juancash.ui.view.text.EditTextField
import com.mivevan.juancash.util.DoubleUtils
import com.mivevan.juancash.util.help.cache.ContactCacheHelp
import com.mivevan.juancash.util.help.cer.CerDialogHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.zeus.framwork.response.ApiResponse
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class SearchContactActivity : RequestActivity() {
    /**
     * Read from the amountKey extra, defaulting to 0.0. Any positive value sends click handlers to
     * TransferActivity.startWithAmount; 0.0 or less sends them to startWithContact.
     */
    private var amount = 0.0
    fun getAmount(): Double {
        return amount
    }

    /**
     * Backed by searchResults and assigned in initView. It must exist before the search box first
     * fires its TextWatcher.
     */
    lateinit var contactAdapter : InviteAdapter
    /**
     * Assigned only inside initHistory(true). refreshHistory checks isInitialized before touching
     * it.
     */
    lateinit var keyWordsHistoryAdapter : ContactAdapter
    /**
     * Shared by reference with contactAdapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    val searchResults = ArrayList<JContact>()
    /**
     * Declared as a val initialised to null, so SmsInviteActivity.launch always receives null
     * here.
     */
    val names: Array<String>? = null
    /**
     * Filled once in initView from ContactCacheHelp. applySearch filters this pool.
     */
    val allContacts = ArrayList<JContact>()
    /**
     * The same list instance backs keyWordsHistoryAdapter and is handed to
     * PhoneNumberHelper.addContactHistory and saveContactHistory.
     */
    val historyContacts = CopyOnWriteArrayList<JContact>()

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_search_contact)
        //适配低版本顶状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById<RelativeLayout>(R.id.rl_container).layoutParams.height = AppUtils.dpToPx(15)
        }

        // Order matters: restoreSearchInput must come last, because setText only triggers a search
        // once initView has attached the TextWatcher and loaded allContacts.
        readAmountExtra()
        initHistory(true)
        initView()
        restoreSearchInput()
    }


    private fun readAmountExtra() {
        amount = intent.getDoubleExtra(amountKey, 0.0)
    }

    /**
     * With refresh false nothing happens; onInit passes true.
     */
    private fun initHistory(refresh: Boolean) {
        if(refresh){
            // May return null, which the isNotEmpty check at the bottom treats like an empty
            // history.
            val list =  PhoneNumberHelper.loadContactHistory()
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.search_keywords_history).layoutManager = layoutManager

            keyWordsHistoryAdapter = ContactAdapter(historyContacts )
            keyWordsHistoryAdapter.setGlideRequest(getmGlideRequest())
            findViewById<RecyclerView>(R.id.search_keywords_history).adapter = keyWordsHistoryAdapter

            // A history click uses the same routing as a result click. Repeat taps inside
            // DoubleUtils' fast-click window are ignored. Unlike a result click, it does not
            // re-add the contact to history.
            keyWordsHistoryAdapter.setOnContactClickListener{ contact ->
                if (!DoubleUtils.isFastDoubleClick()){
                    KeyboardUtils.hideSoftInput(findViewById<EditTextField>(R.id.et_search))
                    if (contact?.isJuanCashUser == true){
                        if(UserInfo.getInstance().level < 2){
                            CerDialogHelp.showVerifyDialogWithLevel(this, 2)
                        }else{
                            if(amount > 0.0){
                                TransferActivity.startWithAmount(
                                    this,
                                    contact.receiptCodeUrl,
                                    "",
                                    contact,
                                    amount
                                )
                            }else{
                                TransferActivity.startWithContact(
                                    this,
                                    contact.receiptCodeUrl,
                                    "AddressBook",
                                    contact
                                )
                            }

                        }
                    }else{
                        contact?.let { SmsInviteActivity.launch(this, it, names) }
                    }
                }
            }

            // Only a non-empty stored list replaces historyContacts. Otherwise the header and
            // delete icon are hidden and the in-memory list is left as it was.
            if (list?.isNotEmpty() == true){
                findViewById<LinearLayout>(R.id.history_title_layout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.delete_history).visibility = View.VISIBLE
                historyContacts.clear()
                list.forEach() {contact ->
                    historyContacts.add(contact)
                }
                keyWordsHistoryAdapter.notifyDataSetChanged()
            }else{
                findViewById<LinearLayout>(R.id.history_title_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.delete_history).visibility = View.GONE
            }
            // Confirming the delete dialog persists an empty list, then clears memory.
            // showKeywordsLayout then hides the header because historyContacts.size is 0.
            findViewById<ImageView>(R.id.delete_history).setOnClickListener {
                DialogHelper.showConfirm(this,getString(
                    R.string.tips),
                    getString(R.string.is_delete_contact_history_tips),
                    null,
                    null,
                    object : InputDialogCallback{
                        override fun onBtnCancel(clickView: View?) {
                        }
                        override fun onBtnConfirm(clickView: View?) {
                            PhoneNumberHelper.saveContactHistory(ArrayList())
                            historyContacts.clear()
                            keyWordsHistoryAdapter.notifyDataSetChanged()
                            showKeywordsLayout()
                        }
                    }, null, false
                )
            }
            // Starts the screen in the history/keywords state.
            showKeywordsLayout()
        }
    }

    /**
     * Returns true for every editor action, which consumes the IME action key. Searching is driven
     * instead by text changes and the ll_net_content tap.
     */
    class EditorActionListener : TextView.OnEditorActionListener{
        override fun onEditorAction(
            tvController: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            return true
        }
    }

    /**
     * Null or empty extras leave the box empty. A non-empty value is set as text, which fires
     * afterTextChanged and runs a local search straight away.
     */
    private fun restoreSearchInput() {
        if (intent?.getStringExtra(inputStrKey) != null) {
            val inputStr = intent?.getStringExtra(inputStrKey)
            if (!TextUtils.isEmpty(inputStr)) {
                findViewById<EditTextField>(R.id.et_search).setText(inputStr)
            }
        }
    }

    /**
     * Colours the loading ring that showLoading and hideLoadingRing toggle.
     */
    private fun styleLoadingRing() {
        findViewById<LVCircularRing>(R.id.lv_circularring).setViewColor(Color.WHITE)
        findViewById<LVCircularRing>(R.id.lv_circularring).setBarColor(resources.getColor(PictureR.color.white2))
    }



    private fun initView(){
        contactAdapter = InviteAdapter(this, searchResults, getmGlideRequest())

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_contact_result).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.rv_contact_result).adapter = contactAdapter
        findViewById<RecyclerView>(R.id.rv_contact_result).addItemDecoration(
            DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        )

        // After routing the click, the contact is merged into historyContacts and the list is
        // persisted. This happens in every branch, including when only the verify dialog is shown,
        // so clearing the search later shows it in history.
        contactAdapter.listener = object : InviteAdapter.InviteClickListener {
            override fun onInviteClick(jContact: JContact) {
                if (!DoubleUtils.isFastDoubleClick()){
                    KeyboardUtils.hideSoftInput(findViewById<EditTextField>(R.id.et_search))
                    if (jContact.isJuanCashUser) {
                        if(UserInfo.getInstance().level < 2){
                            CerDialogHelp.showVerifyDialogWithLevel(this@SearchContactActivity, 2)
                        }else{
                            if(getAmount() > 0.0) {
                                TransferActivity.startWithAmount(
                                    this@SearchContactActivity,
                                    jContact.receiptCodeUrl,
                                    "",
                                    jContact,
                                    getAmount()
                                )
                            }else{
                                TransferActivity.startWithContact(
                                    this@SearchContactActivity,
                                    jContact.receiptCodeUrl,
                                    "AddressBook",
                                    jContact
                                )
                            }
                        }
                    }else{
                        SmsInviteActivity.launch(this@SearchContactActivity, jContact, names)
                    }
                    PhoneNumberHelper.addContactHistory(jContact, historyContacts)
                    PhoneNumberHelper.saveContactHistory(historyContacts)
                }
            }
        }

        // Only a non-null, non-empty cached list is copied. Otherwise allContacts stays empty and
        // local searches find nothing.
        if(ContactCacheHelp.getContactList(true)!=null){
            val list = ContactCacheHelp.getContactList(true) as ArrayList<JContact>
            amount = intent.getDoubleExtra(amountKey, 0.0)
            if (list.size>0){
                allContacts.addAll(list)
            }
        }
        // Uses the consuming listener defined above.
        findViewById<EditTextField>(R.id.et_search).setOnEditorActionListener(EditorActionListener())

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }

        findViewById<EditTextField>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Non-empty text filters and shows the local-result panels. Cleared text reloads
            // history from storage, picking up contacts added by result clicks, and returns to the
            // keywords state. A null Editable is ignored.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        applySearch(s.toString())
                        showLocalResultState()
                    }else{
                        refreshHistory()
                        showKeywordsLayout()
                    }
                }
            }

        })

        findViewById<RecyclerView>(R.id.rv_contact_result).layoutManager = LinearLayoutManager(this)

        // Starts the remote lookup on the last typed text. Repeat taps inside the fast-click
        // window are dropped.
        findViewById<LinearLayout>(R.id.ll_net_content).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()){
                performSearch()
            }
        }

        styleLoadingRing()
        // Opens the soft keyboard on the search box as soon as the views are wired.
        KeyboardUtils.showSoftInput(findViewById<EditTextField>(R.id.et_search))
    }

    /**
     * Also copies the query into tv_search_content, where performSearch reads it later. Matching
     * is a case-insensitive substring test done by uppercasing both sides with the default locale.
     * For example, the query "ana" becomes "ANA" and matches a JuanCash user whose firstName is
     * "Diana".
     */
    private fun applySearch(s: String){
        findViewById<TextView>(R.id.tv_search_content).text = s
        // Mobile numbers are compared against this uppercased filter too. Digits are unchanged by
        // uppercasing, so "0917" still matches a mobile containing "0917".
        var filter: String = s.uppercase(Locale.getDefault())
        val filterL: MutableList<JContact> = ArrayList()
        allContacts.forEach{

            var tag = true
            val mobile = it.mobile
            val firstName = it.firstName
            val name = it.name

            // JuanCash users match on firstName, then mobile, then name, and each field must be
            // non-empty to count. Other contacts match on localName or mobile, without emptiness
            // checks.
            if (it.isJuanCashUser) {
                //已是联网用户
                if (firstName.isNotEmpty() && firstName.uppercase(Locale.getDefault()).contains(filter)) {
                    //名称 firstName 匹配
                } else if(mobile.isNotEmpty() && mobile.contains(filter)){
                    //号码匹配
                }else if (name.isNotEmpty() && name.uppercase(Locale.getDefault()).contains(filter)) {
                    //名称 name 匹配
                }else{
                    tag = false
                }
            } else {
                //未联网用户
                val user_name = it.localName //本地名称
                //判断号码名称和本地名称
                if (user_name.uppercase(Locale.getDefault()).contains(filter)) {
                    //本地名称匹配
                } else if (mobile.contains(filter)) {
                    //号码匹配
                }else{
                    tag = false
                }
            }
            if(tag){
                filterL.add(it)
            }
        }

        // The old results are dropped before the new matches are added, so the list always
        // reflects only the current query.
        if (searchResults.size > 0) searchResults.clear()

        // The result title is shown only when at least one contact matched.
        if(filterL.isNotEmpty()) {
            findViewById<TextView>(R.id.mobile_contacts_title).text =
                resources.getString(R.string.contact_information)
            findViewById<TextView>(R.id.mobile_contacts_title).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.mobile_contacts_title).visibility = View.GONE
        }

        searchResults.addAll(filterL)
        contactAdapter.notifyDataSetChanged()
    }



    /**
     * The regex [0-9]* must match the whole string. For example, "0917" is sent to
     * UserSearchRepository.searchUser2, while "+63917" or "ana" goes straight to the empty-network
     * state with no request. An empty string also matches.
     */
    private fun performSearch() {
        val s = findViewById<TextView>(R.id.tv_search_content).text.toString()
        val isNum = Pattern.compile("[0-9]*").matcher(s).matches()
        if(isNum) {
            showLoading()
            execute(
                UserSearchRepository.searchUser2(s),
                LoginValidCallback.wrap(
                    this,
                    object : LoginValidCallback<JContact?>(this@SearchContactActivity) {
                        // A null body means no user was found. A non-null body replaces every
                        // local match with that single contact and relabels the title.
                        override fun onSuccess(bean: JContact?) {
                            super.onSuccess(bean)
                            if (bean == null) {
                                showNetEmptyState()
                            } else {
                                showLocalResultState()
                                findViewById<TextView>(R.id.mobile_contacts_title).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.mobile_contacts_title).text =
                                    resources.getString(R.string.contact_lianxi)

                                searchResults.clear()
                                searchResults.add(bean)
                                contactAdapter.notifyDataSetChanged()
                            }
                            // Every callback path hides the ring that showLoading started.
                            hideLoadingRing()
                        }

                        override fun onError(e: Throwable?){
                            super.onError(e)
                            hideLoadingRing()
                        }
                        // With a response object, the local-result panels stay up with whatever
                        // searchResults already held. Without one, the empty-network message is
                        // shown.
                        override fun onFailure(
                            code: Int,
                            message: String?,
                            response: ApiResponse<JContact?>?
                        ) {
                            super.onFailure(code, message, response)
                            if (response != null) {
                                showLocalResultState()
                            } else {
                                showNetEmptyState()
                            }
                            hideLoadingRing()
                        }
                    })
            )
        }else{
            showNetEmptyState()
        }
    }


    // 显示网络查询空白布局
    private fun showNetEmptyState() {
        findViewById<LinearLayout>(R.id.ll_local_result).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fr_net_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.keywords_layout).visibility = View.GONE
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_net_content).visibility = View.GONE
        findViewById<View>(R.id.line_top).visibility = View.GONE
    }

    // 显示本地查询的结果
    private fun showLocalResultState() {
        // Shows local results, the lookup row and the divider, and hides history and the empty
        // message.
        findViewById<LinearLayout>(R.id.ll_local_result).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fr_net_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_net_content).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.keywords_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.history_title_layout).visibility = View.GONE
        findViewById<View>(R.id.line_top).visibility = View.VISIBLE
    }

    //关键词联想的界面
    private fun showKeywordsLayout() {
        // The history header appears only when historyContacts has entries. The rest hides
        // results, the lookup row and the divider, and shows the keywords layout.
        if (historyContacts.size>0){
            findViewById<LinearLayout>(R.id.history_title_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.delete_history).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.history_title_layout).visibility = View.GONE
            findViewById<ImageView>(R.id.delete_history).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_local_result).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fr_net_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.line_top).visibility = View.GONE
        findViewById<LinearLayout>(R.id.keywords_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ll_net_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_net_content).visibility = View.GONE
    }

    /**
     * Returns true unconditionally to the RequestActivity base class.
     */
    override fun hideKeyBoard(): Boolean {
        return true
    }

    private fun showLoading() {
        // Starts the animation before making the ring visible. hideLoadingRing stops it before
        // hiding it.
        findViewById<LVCircularRing>(R.id.lv_circularring).startAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring).visibility = View.VISIBLE
    }


    private fun hideLoadingRing() {
        findViewById<LVCircularRing>(R.id.lv_circularring).stopAnim()
        findViewById<LVCircularRing>(R.id.lv_circularring).visibility = View.GONE
    }

    private fun refreshHistory(){
        // Skipped until initHistory has created the adapter. A null stored history leaves
        // historyContacts empty.
        if (this::keyWordsHistoryAdapter.isInitialized){
            historyContacts.clear()
            val iterable = PhoneNumberHelper.loadContactHistory()
            historyContacts.clear()
            if (iterable != null) {
                iterable.forEach{
                    historyContacts.add(it)
                }
            }
            keyWordsHistoryAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Each launcher puts exactly one extra, so a screen opened with an amount has no preset text,
     * and one opened with text gets the 0.0 amount. With a null context an Intent is built but
     * nothing is started.
     */
    companion object {
        val amountKey = "key_amount"
        val inputStrKey = "KEY_INPUT_STR"
        fun startWithAmount(activity: Context?, amount : Double) {
            val intent = Intent(activity, SearchContactActivity::class.java)
            intent.putExtra(amountKey, amount)
            activity?.startActivity(intent)
        }
        fun startWithInput(activity: Context?, input : String) {
            val intent = Intent(activity, SearchContactActivity::class.java)
            intent.putExtra(inputStrKey, input)
            activity?.startActivity(intent)
        }
    }

}
