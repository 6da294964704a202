/*
 * Manages account groups and bill accounts, shown through a UserAccountGroupAdapter that is filled
 * by getGroupAndBillAccountList2. Adding, renaming and deleting groups, and deleting bill
 * accounts, all go through TradeRepository. Each of these changes shows LoadDialog, sets
 * isDataChanged and reloads the whole list on success, and dismisses the dialog in onComplete. The
 * activity implements the adapter's three listener interfaces, so actions on a row land in these
 * methods. When the user leaves, RESULT_OK is returned if anything changed, which lets the caller
 * refresh.
 */
package com.mivevan.juancash.ui.module.paybusiness.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.widget.dialog.InputDialog
import com.android.framework.widget.dialog.listener.InputDialogCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.bill.UserAccountGroupVo
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.view.TitleBar
import com.mivevan.juancash.ui.view.widget.LoadDialog
import com.mivevan.juancash.util.AndroidWorkaround
import com.mivevan.juancash.util.net.LoginValidCallback

class AcountManageActivity: RequestActivity(),
    UserAccountGroupAdapter.AccountDeleteListener, UserAccountGroupAdapter.GroupDeleteListener,
    UserAccountGroupAdapter.GroupEditListener {

    /**
     * This list is shared with the adapter by reference. updateAccounts changes it in place and
     * then notifies, so the adapter never has to be rebuilt.
     */
    private val accounts: ArrayList<UserAccountGroupVo> = arrayListOf()
    private var adapter: UserAccountGroupAdapter? = null
    /**
     * Set to true by any successful add, rename or delete and never reset. Once true, both exit
     * paths return RESULT_OK.
     */
    var isDataChanged : Boolean = false

    companion object {
        /**
         * Started for a result, so the caller's onActivityResult can tell whether isDataChanged
         * was set.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AcountManageActivity::class.java), requestCode)
        }
    }

    /**
     * groupName has already passed the dialog checks: non-empty and at most 10 characters.
     */
    private fun addGroup(groupName: String) {
        LoadDialog.show(this)

        execute(TradeRepository.instance.addAccountGroup2(groupName), object: LoginValidCallback<UserAccountGroupVo>(this@AcountManageActivity){
            override fun onSuccess(t: UserAccountGroupVo?) {
                super.onSuccess(t)
                isDataChanged = true
                // The full list is fetched again instead of inserting t. The new group's position
                // therefore comes from the fetched list.
                loadAccounts()
            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@AcountManageActivity)
            }
        })
    }

    /**
     * Removes a group; onDeleteGroup routes here. The repository call takes
     * an Int, so the Long id is narrowed with toInt().
     */
    private fun deleteGroup(id: Long){
        LoadDialog.show(this)

        execute(TradeRepository.instance.deleteUserAccountGroup2(id.toInt()), object: LoginValidCallback<String>(this@AcountManageActivity){
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@AcountManageActivity)
            }

            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                isDataChanged = true
                loadAccounts()
            }
        })
    }

    /**
     * Deletes one bill account. The Long id is narrowed to Int in the same way as in deleteGroup,
     * and on success the data is marked as changed and the list is reloaded.
     */
    private fun deleteBillAccount(id: Long){
        LoadDialog.show(this)

        execute(TradeRepository.instance.deleteUserBillAccount2(id.toInt()), object: LoginValidCallback<String>(this@AcountManageActivity){
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@AcountManageActivity)
            }

            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                isDataChanged = true
                loadAccounts()
            }
        })
    }

    private fun loadAccounts() {
        // Unlike the changing calls, this one shows no LoadDialog. It serves both pull-to-refresh
        // and the reload after each change, and its onComplete stops the refresh animation.
        execute(TradeRepository.instance.getGroupAndBillAccountList2(), object: LoginValidCallback<List<UserAccountGroupVo?>?>
            (this@AcountManageActivity){
            override fun onSuccess(t: List<UserAccountGroupVo?>?) {
                super.onSuccess(t)
                // A null response leaves the rows already shown untouched; an empty list clears
                // them.
                if(t != null) {
                    updateAccounts(t as List<UserAccountGroupVo>?)
                }
            }
            override fun onComplete() {
                super.onComplete()
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            }
        })
    }

    private fun updateAccounts(data: List<UserAccountGroupVo>?){
        // The list is cleared before adding, so the old rows are replaced rather than appended to.
        // Null data leaves the list empty.
        accounts.clear()
        accounts.addAll(data ?: mutableListOf())
        adapter?.notifyDataSetChanged()
    }

    override fun onDeleteAccount(id: Long) {
        deleteBillAccount(id)
    }

    override fun onDeleteGroup(id: Long) {
        deleteGroup(id)
    }

    /**
     * Renames a group with updateAccountGroup2. The Long id is passed unchanged, unlike in the
     * delete paths. The name is not checked here, whereas new names must pass the dialog's length
     * check.
     */
    override fun onEditGroup(id: Long, groupName: String) {
        LoadDialog.show(this)

        execute(TradeRepository.instance.updateAccountGroup2(groupName, id), object: LoginValidCallback<UserAccountGroupVo>
            (this@AcountManageActivity){
            override fun onSuccess(t: UserAccountGroupVo?) {
                super.onSuccess(t)
                isDataChanged = true
                loadAccounts()
            }
            override fun onComplete() {
                super.onComplete()
                LoadDialog.dismiss(this@AcountManageActivity)
            }
        })
    }

    /**
     * Wires the views, so it must run after setContentView. The adapter is created over the empty
     * accounts list, which stays empty until loadAccounts returns.
     */
    fun init(){
        val mActivity = this
        findViewById<TitleBar>(R.id.title_bar).setBackListener {
            if(isDataChanged){
                // The result is set only when something changed. Otherwise the caller gets the
                // platform default, RESULT_CANCELED.
                setResult(RESULT_OK)
            }
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            loadAccounts()
        }

        adapter = UserAccountGroupAdapter(this, accounts)
        adapter?.accountDeleteListener = this
        adapter?.groupDeleteListener = this
        adapter?.groupEditListener = this
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<Button>(R.id.button_confirm)?.text = "+ " + getString(R.string.new_account)
        findViewById<Button>(R.id.button_confirm).setOnClickListener {
            var dialog=InputDialog(mActivity);
            dialog.setCallback(object:InputDialogCallback{
                override fun onBtnCancel(view: View?) {
                    dialog.dismiss();
                }
                override fun onBtnConfirm(view: View?) {
                    var content=dialog.getContent();
                    // Empty input returns without dismissing, so the dialog stays open.
                    if(TextUtils.isEmpty(content)){
                        return;
                    }
                    // For example, an 11-character name shows the account_name_less toast and
                    // keeps the dialog open, while a 10-character name goes on to addGroup.
                    if(content.toString().length>10){
                        Toast.makeText(mActivity, mActivity.getString(R.string.account_name_less), Toast.LENGTH_SHORT).show()
                        return
                    }
                    addGroup(content)
                    dialog.dismiss();
                }
            })
            dialog.show();
            dialog.setLeftButtonText(getString(R.string.cancel));
            dialog.setRightButtonText(getString(R.string.confirm));
            dialog.setTitleText(getString(R.string.add_account_group));
            dialog.setCanceledOnTouchOutside(false);

            // The keyboard is requested 200 ms after show(), on the dialog's content view.
            Handler().postDelayed({
                KeyboardUtils.showSoftInput(dialog.contentView)
            }, 200)
        }

        setWindowListener(object: AndroidWorkaround.WindowListener{
            override fun onHide() {
                // The add button follows the window listener: it is hidden on onHide and shown
                // again on onShow.
                findViewById<Button>(R.id.button_confirm).visibility = View.GONE
            }

            override fun onShow() {
                findViewById<Button>(R.id.button_confirm).visibility = View.VISIBLE
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any RESULT_OK returned to this activity triggers a
        // reload.
        if(resultCode == Activity.RESULT_OK){
            loadAccounts()
        }
    }

    override fun onBackPressed() {
        if(isDataChanged){
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        setContentView(R.layout.activity_account_group)

        // The order matters: the layout is set, then views are wired, then the first load is
        // issued.
        init()

        loadAccounts()
    }
}
