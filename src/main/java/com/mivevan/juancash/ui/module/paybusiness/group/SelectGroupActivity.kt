/*
 * Lets the user pick an existing account group or type a new group name, then hands the chosen
 * group back to the calling screen as an activity result. Groups come from the "list" extra, with
 * the entry matching the "data" extra marked selected. When that list is absent or empty they come
 * from a server request instead. SelectGroupAdapter reports taps and typed text through the two
 * listener callbacks, which keep selectedGroup current. The confirm button then either returns
 * that group directly or, for a typed name, creates the group on the server first and returns the
 * created one.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.framework.logger.AppUtils
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.paybusiness.PayFillInfoActivity
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.net.LoginValidCallback
import kotlinx.android.synthetic.main.activity_select_group.*

class SelectGroupActivity : RequestActivity(), SelectGroupAdapter.OnGroupSelectListener, SelectGroupAdapter.OnNameChangeListener {

    // Backing list shared with the adapter by reference; setGroups changes it in place and ends it
    // with one input entry.
    val groups: MutableList<UserAccountGroupVo> = ArrayList()
    private var adapter: SelectGroupAdapter? = null
    // Current choice: null until something is picked, otherwise a listed group or a fresh isLast
    // object holding the typed name.
    private var selectedGroup: UserAccountGroupVo? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_select_group)
        setupViews()
        val list = intent?.getParcelableArrayListExtra<UserAccountGroupVo>("list")
        // The preselected group arrives as a Serializable while the list arrives as Parcelables,
        // so they are separate objects and matching is done by id.
        selectedGroup = intent?.extras?.getSerializable("data") as UserAccountGroupVo?
        if (!list.isNullOrEmpty()) {
            selectedGroup?.apply {
                // Marks only the entries whose id equals the preselected id; when no "data" extra
                // was passed this is skipped and isSelect stays as delivered.
                list.forEach { group -> group.isSelect = group.id == selectedGroup?.id }
            }
            setGroups(list)
        } else {
            loadGroups()
        }
        // The confirm button is hidden while the window listener reports onHide and shown again on
        // onShow.
        setWindowListener(object : AndroidWorkaround.WindowListener {
            override fun onHide() {
                button_confirm.visibility = View.GONE
            }

            override fun onShow() {
            button_confirm.visibility = View.VISIBLE
        }
        })
    }

    private fun setupViews() {
        title_bar.setBackListener { finish() }
        adapter = SelectGroupAdapter(this, groups)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter?.groupSelectListener = this
        adapter?.nameChangeListener = this
        button_confirm.setOnClickListener {
            // A null selection and the input entry both take the create path; with null, groupName
            // is null, so the user only gets the "please input" toast.
            if (selectedGroup == null || selectedGroup!!.isLast) {
                if (!TextUtils.isEmpty(selectedGroup?.groupName)) {
                    // Names of up to 10 characters are accepted: a 10-character name is sent to
                    // the server, while an 11-character one only shows the tip toast.
                    if ((selectedGroup?.groupName?.length ?: 0) <= 10) {
                        createGroup(selectedGroup?.groupName ?: "")
                    } else {
                        Toast.makeText(this, getString(R.string.tip_name_more), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    AppUtils.showToast(getString(R.string.please_input) + getString(R.string.group_name))
                }
            } else {
                returnSelection()
            }
        }
    }

    private fun setGroups(groups: List<UserAccountGroupVo>?) {
        // Clearing first keeps a reload from duplicating entries; a null response leaves a list
        // holding only the input entry.
        this.groups.clear()
        groups?.let {
            this.groups.addAll(it)
        }
        // trailing entry used for entering a new group name
        val last = UserAccountGroupVo()
        last.isLast = true
        this.groups.add(last)
        adapter?.notifyDataSetChanged()
    }

    private fun loadGroups() {
        LoadDialog.show(this)
        // The load dialog shown here is dismissed in onComplete rather than in onSuccess.
        execute(TradeRepository.instance.getAccountGroupList2(), object : LoginValidCallback<List<UserAccountGroupVo>?>(this@SelectGroupActivity) {
            override fun onSuccess(response: List<UserAccountGroupVo>?) {
                super.onSuccess(response)
                setGroups(response)
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@SelectGroupActivity)
            }
        })
    }

    private fun createGroup(name: String) {
        LoadDialog.show(this)
        execute(TradeRepository.instance.addAccountGroup2(name), object : LoginValidCallback<UserAccountGroupVo>(this@SelectGroupActivity) {
            override fun onSuccess(response: UserAccountGroupVo?) {
                super.onSuccess(response)
                // The group returned by the server replaces the name-only placeholder, so the
                // caller receives the created group and not the typed object.
                selectedGroup = response
                returnSelection()
            }

            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@SelectGroupActivity)
            }
        })
    }

    private fun returnSelection() {
        // Nothing is started with this intent; it only carries the result extras back through
        // setResult.
        val mIntent = Intent(this, PayFillInfoActivity::class.java)
        val mBundle = Bundle()
        mBundle.putSerializable(SELECT_DATA_KEY, selectedGroup)
        mIntent.putExtras(mBundle)
        setResult(Activity.RESULT_OK, mIntent)
        finish()
    }

    override fun onGroupSelected(group: UserAccountGroupVo?, position: Int) {
        selectedGroup = group
    }

    override fun onNameChanged(name: String, position: Int) {
        // Each change replaces the selection with a new name-only object flagged isLast, so
        // confirm treats it as a group to create; it carries no id.
        selectedGroup = UserAccountGroupVo().apply {
            groupName = name
            isLast = true
        }
    }

    companion object {
        private val SELECT_DATA_KEY = "SELECT_DATA"
        /**
         * Public accessor so callers read the result extra with the same key that returnSelection
         * writes.
         */
        val dataKey: String
            get() = SELECT_DATA_KEY
    }

}
