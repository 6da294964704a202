/*
 * Shows a merchant's stores with the total receipt, the count of stores in state 3 and the pending
 * settlement, and warns when Cash In or Cash Out use nears its limit. onInit builds the views,
 * wires the listeners and then fetches verify data once. loadStoreInfo runs on each onResume,
 * TradeMsgHolder event, new intent and RESULT_OK result. storeList is a single list shared with
 * ShopListAdapter: each load clears and refills it in place and then notifies the adapter. Tapping
 * a store opens a screen chosen by its state, and btn_limit opens CashLimitActivity with a label
 * set by the 90% usage check.
 */
package com.mivevan.juancash.ui.module.receivables.merchant

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.zeus.framwork.callback.TaskManagerImpl
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo
import com.mivevan.juancash.bean.pmerchant.store.StoreInfo
import com.mivevan.juancash.bean.verify.VerifyData
import com.mivevan.juancash.bean.verify.VerifyPrivilege
import com.mivevan.juancash.bean.verify.VerifyPrivilegeV19
import com.mivevan.juancash.api.MerchantRepository
import com.mivevan.juancash.api.VerifyRepository
import com.mivevan.juancash.event.TradeMsgHolder
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.receivables.merchant.create.MerchantCreateActivity
import com.mivevan.juancash.ui.module.receivables.merchant.record.SettleRecordActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyFailedActivity
import com.mivevan.juancash.ui.module.receivables.merchant.verify.StoreApplyingActivity
import com.mivevan.juancash.ui.view.ShapeHelp
import com.mivevan.juancash.ui.view.click.clickWithTrigger
import com.mivevan.juancash.util.help.cache.CachesHelp
import com.mivevan.juancash.util.help.cer.PrivilegeHelp
import com.mivevan.juancash.util.net.LoginValidCallback
import com.mivevan.juancash.util.txt.NumberHelp
import kotlinx.android.synthetic.main.activity_receivables_merchant.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MerchantServiceActivity : RequestActivity() {
    companion object {
        private const val REQUEST_CODE_A = 111
        private const val REQUEST_CODE_C = 222
        private const val REQUEST_CODE_B = 333
    }

    /**
     * Filled by loadPrivileges and never cleared here; after the split below it keeps only
     * privileges that carry a positive day, month or year limit.
     */
    val currentPrivileges: MutableList<VerifyPrivilege> = mutableListOf()
    /**
     * Filled with the privileges of data.level + 1; the split below moves its unlimited entries
     * into bottomNextList.
     */
    val nextPrivileges: MutableList<VerifyPrivilege> = mutableListOf()
    /**
     * The same instance is handed to the adapter in initView, so it is changed in place; assigning
     * a new list would leave the adapter showing the old rows.
     */
    lateinit var storeList: MutableList<ItemStoreInfo>
    lateinit var adapter: ShopListAdapter

    /**
     * isAutoRefresh true means the pull-to-refresh indicator must be closed; onSuccess and
     * onComplete both call finishRefreshing, so the indicator closes even when onSuccess is not
     * reached.
     */
    private fun loadStoreInfo(isAutoRefresh: Boolean) {
        execute(MerchantRepository.getMerchantShops2(),
            object : LoginValidCallback<StoreInfo>(this@MerchantServiceActivity) {
                override fun onSuccess(data: StoreInfo?) {
                    super.onSuccess(data)
                    finishRefreshing(isAutoRefresh)
                    if (data != null) {
                        // totalAmount is shown rounded to two decimals through NumberHelp.getNDec.
                        tv_store_receipt.text = NumberHelp.getNDec(data.totalAmount, 2).toString()
                        val curList = data.userShopBaseInfos
                        // Cleared before the null check, so a missing or empty shop list empties
                        // the screen instead of keeping stale rows.
                        storeList.clear()
                        if (curList != null && curList.size > 0) {
                            // Only state 3 counts toward tv_store_count, but every store goes into
                            // the list; for example states 1, 3, 3, 4 show a count of 2 and four
                            // rows.
                            var effectiveShops = curList.filter {
                                it.state == 3
                            }
                            if (!effectiveShops.isNullOrEmpty()) {
                                tv_store_count.text = effectiveShops.size.toString()
                            } else {
                                tv_store_count.text = "0"
                            }
                            storeList.clear()
                            storeList.addAll(curList)
                        } else {
                            tv_store_count.text = "0"
                        }

                        val totalSettlementMoney = data.totalSettlementMoney
                        // A settlement of zero or less shows the fixed text "0.0"; a positive one
                        // shows the first part of the pair from formatTosepara.
                        if (totalSettlementMoney > 0) {
                            tv_pending_settlement.text =
                                NumberHelp.formatTosepara(totalSettlementMoney).first
                        } else {
                            tv_pending_settlement.text = "0.0"
                        }
                    }
                    // Runs even when data is null; the list is then left untouched and the adapter
                    // just redraws it.
                    adapter.notifyDataSetChanged()
                }

                override fun onComplete() {
                    super.onComplete()
                    finishRefreshing(isAutoRefresh)
                }
            })
    }

    /**
     * Loads from events, new intents and activity results pass false, so they leave refresh_layout
     * alone.
     */
    private fun finishRefreshing(isAutoRefresh: Boolean) {
        if (isAutoRefresh) {
            refresh_layout.finishRefresh()
        }
    }

    /**
     * setContentView must come before initView because initView reaches the layout's views, and
     * initView creates storeList and adapter before onResume first calls loadStoreInfo.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setContentView(R.layout.activity_receivables_merchant)
        initView()
        initListener()
        loadPrivileges()
    }

    private fun loadPrivileges() {
        // Level 1 asks for the "PERSONALL" data; every other level passes an empty string.
        val level = if (UserInfo.getInstance().level == 1) "PERSONALL" else ""
        // The callback is wrapped with LoginValidCallback.wrap before it is enqueued on a new
        // TaskManagerImpl.
        TaskManagerImpl().enqueue(
            VerifyRepository.getVerifyData(level),
            LoginValidCallback.wrap(this, object : LoginValidCallback<VerifyData>(this@MerchantServiceActivity) {
                override fun onSuccess(data: VerifyData?) {
                    super.onSuccess(data)
                    if (data != null) {
                        // 保存到本地
                        CachesHelp.saveVerifyData(data)
                        // 当前等级所拥有的权限功能
                        currentPrivileges.addAll(PrivilegeHelp.getCurPrivilege(data, data.level))
                        // 下一等级要升级的所拥有的权限功能
                        nextPrivileges.addAll(PrivilegeHelp.getCurPrivilege(data, data.level + 1))

                        // Collects current-level privileges that have no positive limit of any
                        // period.
                        val bottomList = arrayListOf<VerifyPrivilege>()

                        // 移除后下标前移
                        var removedFromCurrent = 0
                        // The loop walks the original indices while removeAt shrinks the list, so
                        // the counter shifts each read back. Example: A(limit), B(none), C(none),
                        // D(limit): i=1 removes B, i=2 reads index 1 and removes C, i=3 reads
                        // index 1 and keeps D, leaving A, D.
                        for (i in currentPrivileges.indices) {
                            val verifyPrivilege = currentPrivileges[i - removedFromCurrent]
                            // A privilege with no positive day, month or year limit moves into
                            // bottomList, so only privileges that carry a limit remain in
                            // currentPrivileges.
                            if (!(verifyPrivilege.dayLimit > 0 || verifyPrivilege.monthLimit > 0 || verifyPrivilege.yearLimit > 0)) {
                                bottomList.add(currentPrivileges.removeAt(i - removedFromCurrent))
                                removedFromCurrent++
                            }
                        }

                        val item1 = VerifyPrivilege()
                        item1.type = 6
                        item1.setBottomList(bottomList)

                        val bottomNextList = arrayListOf<VerifyPrivilege>()
                        // Counts removals from nextPrivileges to shift indices the same way as
                        // removedFromCurrent.
                        var removedFromNext = 0
                        // Same split for the next level: unlimited privileges move into bottomNextList, and
                        // limited ones stay in nextPrivileges.
                        for (i in nextPrivileges.indices) {
                            val verifyPrivilege = nextPrivileges[i - removedFromNext]
                            if (!(verifyPrivilege.dayLimit > 0 || verifyPrivilege.monthLimit > 0 || verifyPrivilege.yearLimit > 0)) {
                                bottomNextList.add(nextPrivileges.removeAt(i - removedFromNext))
                                removedFromNext++
                            }
                        }
                        val item2 = VerifyPrivilege()
                        item2.type = 6
                        item2.setBottomList(bottomNextList)


                        // When no limited privilege remains, a single item of type 1 takes its
                        // place so the current section is never empty.
                        val mData: ArrayList<VerifyPrivilege> = arrayListOf()
                        if (currentPrivileges.size > 0) {
                            mData.addAll(currentPrivileges)
                        } else {
                            val item = VerifyPrivilege()
                            item.type = 1
                            mData.add(item)
                        }
                        // Groups the current level's limited privileges with its unlimited
                        // bottomList under the current-privileges header.
                        val verify = VerifyPrivilegeV19()
                        verify.type = 1
                        verify.headName = getString(R.string.text_current_active_privileges)
                        verify.setmData(mData)
                        verify.bottomList = bottomList

                        // Every unlimited next-level privilege is first marked isNoFuc; the loop
                        // below clears the mark for names the user already has, so only ones not
                        // yet held stay marked.
                        for (next in bottomNextList) {
                            next.isNoFuc = true
                        }

                        val filterNextList = mutableListOf<VerifyPrivilege>()

                        // 过滤立即拥有权利
                        if (bottomList.size > 0) {
                            // Matching is by exact, case-sensitive name, unlike the
                            // case-insensitive Cash In and Cash Out check below.
                            for (privilege in bottomList) {
                                val name = privilege.name
                                for (bean in bottomNextList) {
                                    if (bean.name == name) {
                                        if (bean.isNoFuc) {
                                            bean.isNoFuc = false;
                                        }
                                    }
                                }
                            }
                        }

                        // Cash In and Cash Out are dropped by name, ignoring case, only when bottomNextList
                        // holds more than four entries. With four or fewer, they stay.
                        if (bottomNextList.size > 4) {
                            // Same index shift as the splits above, needed because entries are
                            // removed while the original indices are walked.
                            var removedCash = 0
                            for (i in bottomNextList.indices) {
                                val bean = bottomNextList[i - removedCash]
                                if (bean.name.equals("Cash In", ignoreCase = true)
                                    || bean.name.equals("Cash Out", ignoreCase = true)
                                ) {
                                    bottomNextList.remove(bean)
                                    removedCash++
                                }
                            }
                        }
                        filterNextList.addAll(bottomNextList)



                        // 判断是否需要弹窗

                        // 当前使用权限 >= 限制权限 * 0.9

                        var curCashIn: VerifyPrivilege? = null
                        var curCashOut: VerifyPrivilege? = null
                        // Reads back mData, which holds only limited privileges or the type 1
                        // item; a name that merely starts with "Cash In" or "Cash Out" also
                        // matches, and the last match wins.
                        val curPrivilegeItemList: List<VerifyPrivilege?>? = verify.getmData()
                        for (bean in curPrivilegeItemList ?: mutableListOf()) {
                            if (bean?.name?.startsWith("Cash In") == true) {
                                curCashIn = bean
                            } else if (bean?.name?.startsWith("Cash Out") == true) {
                                curCashOut = bean
                            }
                        }


                        // A period whose limit is zero or less is skipped before its division, so
                        // no division by zero happens; use equal to the limit gives a ratio of 1
                        // and raises the warning.
                        var shouldPopup = false
                        if (curCashIn != null) {
                            if ((curCashIn.dayLimit > 0 && curCashIn.dayHasUse / curCashIn.dayLimit >= 0.9) ||
                                (curCashIn.monthLimit > 0 && curCashIn.monthHasUse / curCashIn.monthLimit >= 0.9) ||
                                (curCashIn.yearLimit > 0 && curCashIn.yearHasUse / curCashIn.yearLimit >= 0.9)
                            ) {
                                shouldPopup = true
                            }
                        }

                        if (curCashOut != null) {
                            if ((curCashOut.dayLimit > 0 && curCashOut.dayHasUse / curCashOut.dayLimit >= 0.9) ||
                                (curCashOut.monthLimit > 0 && curCashOut.monthHasUse / curCashOut.monthLimit >= 0.9) ||
                                (curCashOut.yearLimit > 0 && curCashOut.yearHasUse / curCashOut.yearLimit >= 0.9)
                            ) {
                                shouldPopup = true
                            }
                        }

                        // 存在限制调用，且当前使用权限-即限制权限 >0.9 提醒
                        if (shouldPopup) {
                            // Near a limit the button reads text_growth and shows ic_warn;
                            // otherwise it reads text_privileges with ic_warn removed from layout.
                            btn_limit.text = getString(R.string.text_growth)
                            ic_warn.visibility = View.VISIBLE
                        } else {
                            btn_limit.text = getString(R.string.text_privileges)
                            ic_warn.visibility = View.GONE
                        }
                        // btn_limit becomes visible only here, after verify data arrives without
                        // being null.
                        btn_limit.visibility = View.VISIBLE
                    }
                }
            }))
    }

    /**
     * Back closes the screen; the add action and the pending settlement row start their screens
     * with a null second argument.
     */
    private fun initListener() {
        title_bar.setBackListener {
            finish()
        }

        title_bar.setAddListener {
            MerchantCreateActivity.start(this, null)
        }

        rl_pending_settlement.setOnClickListener {
            SettleRecordActivity.start(this, null)
        }
    }

    private fun initView() {
        val shapeGradientByRadii: GradientDrawable = ShapeHelp.getShapeGradientByRadii(
            this@MerchantServiceActivity,
            0,
            GradientDrawable.Orientation.LEFT_RIGHT,
            floatArrayOf(
                ConvertUtils.dp2px(8F).toFloat(),
                ConvertUtils.dp2px(8F).toFloat(),
                ConvertUtils.dp2px(8F).toFloat(),
                ConvertUtils.dp2px(8F).toFloat(),
                0f, 0f, 0f, 0f
            ),
            R.color.color_fdf1e5,
            R.color.color_FFFDFC
        )
        ll_merchant_top.background = shapeGradientByRadii
        // Created here, before the adapter, so the adapter and every later load share this one
        // list.
        storeList = mutableListOf()
        adapter = ShopListAdapter(this,
            storeList,
            object : ShopListAdapter.OnStoreClickListener {
                override fun onStoreClick(position: Int, itemStore: ItemStoreInfo) {
                    // Taps are routed by store state alone; a state outside 0 to 4 falls through
                    // the when with no branch taken.
                    val state = itemStore.state
                    // States 0 and 2 open the failure screen, and state 1 opens the applying
                    // screen. States 3 and 4 open the store's own screen. Any other state
                    // ignores the tap.
                    when (state) {
                        0 -> {
                            StoreApplyFailedActivity.start(
                                this@MerchantServiceActivity,
                                itemStore.id,
                                false
                            )
                        }
                        1 -> {
                            StoreApplyingActivity.start(this@MerchantServiceActivity, itemStore)
                        }
                        2 -> {
                            StoreApplyFailedActivity.start(
                                this@MerchantServiceActivity,
                                itemStore.id,
                                false
                            )
                        }
                        3, 4 -> {
                            MerchantStoreActivity.start(this@MerchantServiceActivity, itemStore)
                        }
                    }
                }
            },
            getmGlideRequest()
        )
        rv_store_list.layoutManager = LinearLayoutManager(this)
        rv_store_list.adapter = adapter
        // Load-more is disabled because the whole store list arrives in one request; pulling down
        // reloads it with isAutoRefresh true so the indicator is closed.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            loadStoreInfo(
                true
            )
        }
        // Opens the limit screen whichever label the button shows.
        btn_limit.clickWithTrigger {
            startActivity(Intent(this, CashLimitActivity::class.java))
        }
    }

    /**
     * Runs on the main thread because loadStoreInfo's result updates views; it passes false, so no
     * refresh indicator is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TradeMsgHolder) {
        loadStoreInfo(false)
    }

    /**
     * Reloads each time the screen comes back to the front, so changes made in the store screens
     * appear; true closes any running refresh indicator.
     */
    override fun onResume() {
        super.onResume()
        loadStoreInfo(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any screen started from here that returns RESULT_OK
        // triggers a reload; other results do nothing.
        when (resultCode) {
            RESULT_OK -> loadStoreInfo(false)
            else -> {}
        }
    }

    /**
     * A new intent reaching this existing activity reloads the stores without touching the refresh
     * indicator.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadStoreInfo(false)
    }

    override fun clearEvent(): Boolean {
        return false
    }

    override fun setEvent(): Boolean {
        return true
    }
}
