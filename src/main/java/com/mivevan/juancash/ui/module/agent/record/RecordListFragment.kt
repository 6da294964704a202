/*
 * Shows one paged list of the invitation screen, chosen by the type argument: 0 lists invited new
 * users, and any other value lists sub-agent rebate records. Loading calls autoRefresh, whose
 * refresh callback resets pageIndex to 1 and calls reload. Load-more increments pageIndex and
 * calls reload again. reload sends the request that matches type, replaces the adapter data on
 * page 1 and appends it otherwise, enables load-more while more pages remain, and ends the
 * matching animation in onComplete. Tapping a row's detail button opens RebateRecordActivity.
 */
package com.mivevan.juancash.ui.module.agent.record

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.agent.AgentNewUserData
import com.mivevan.juancash.bean.agent.AgentRecordData
import com.mivevan.juancash.base.fragment.LazyLoadFragment
import com.mivevan.juancash.ui.base.activity.RequestActivity
import com.mivevan.juancash.ui.module.agent.record.rebate.RebateRecordActivity
import com.mivevan.juancash.util.net.LoginValidCallback

import kotlinx.android.synthetic.main.fragment_list_base.*

class RecordListFragment : LazyLoadFragment() {

    // Read from the arguments in initComponents. Until then it is 0, so initRecyclerView and
    // reload would take the new-user branch.
    private var type: Int = 0

    // One-based page number shared by the listeners and the request callbacks, so onComplete reads
    // the page that was just requested when it picks which animation to finish.
    private var pageIndex: Int = 1
    private var activity: InviteRecordActivity? = null
    // Only the adapter that matches type is created; touching the other one throws
    // UninitializedPropertyAccessException.
    lateinit var agentAdapter: AgentRecordAdapter
    lateinit var userAdapter: AgentNewUserAdapter

    companion object {
        private val KEY_STATE = "key_state"

        fun getKey(): String = KEY_STATE

        /**
         * The pager position becomes the fragment's type through the KEY_STATE argument.
         */
        fun newInstance(position: Int): RecordListFragment {
            val args = Bundle()
            val fragment = RecordListFragment()
            args.putInt(getKey(), position)
            fragment.arguments = args
            return fragment
        }
    }

    private fun initRecyclerView() {
        rv_base.layoutManager = LinearLayoutManager(context)
        // This reads the activity field set in initData, so initRecyclerView has to run after that
        // assignment or the cast fails on null.
        val activity = activity as RequestActivity
        if (type == 0) {
            userAdapter = AgentNewUserAdapter(activity.getmGlideRequest())
            rv_base.adapter = userAdapter
            // Clicks come only from tv_view_detail, which is registered in the adapter's convert;
            // i indexes the adapter's data list.
            userAdapter.setOnItemChildClickListener { _, view, i ->
                if (view.id == R.id.tv_view_detail) {
                    val userData = userAdapter.data[i]
                    context?.run {
                        RebateRecordActivity.startWithUid(this, userData.preRegisterUid)
                    }
                }
            }
        } else {
            agentAdapter = AgentRecordAdapter(activity.getmGlideRequest())
            rv_base.adapter = agentAdapter
            agentAdapter.setOnItemChildClickListener { _, view, i ->
                if (view.id == R.id.tv_view_detail) {
                    val record = agentAdapter.data[i]
                    // context is null once the fragment is detached, and in that case the tap does
                    // nothing.
                    context?.run {
                        RebateRecordActivity.startWithRecord(
                                this,
                                RebateRecordActivity.pageType,
                                record
                        )
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_base
    }

    override fun initComponents() {
        super.initComponents()
        arguments?.run {
            // getInt returns 0 for a missing key, so a fragment created without newInstance shows
            // new users.
            type = getInt(KEY_STATE)
        }
    }

    override fun initData() {
        super.initData()
        activity = getActivity() as InviteRecordActivity?

        initRecyclerView()
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                reload()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex += 1
                reload()
            }

        })
    }

    override fun loadData() {
        // autoRefresh fires onRefresh, so the first load goes through the same page-1 path as a
        // manual pull.
        refresh_layout.autoRefresh()
    }

    override fun shouldReload(): Boolean {
        return true
    }

    // The flag passed to setEnableLoadMore is pageIndex < pageCount. For example, page 2 of 3 gives true and page
    // 3 of 3 gives false. A missing pager also gives false.
    private fun reload() {
        if (type == 0) { // 邀请用户
            sendRequest(TradeRepository.getAgentNewUsers(pageIndex), LoginValidCallback.wrap(context, object : LoginValidCallback<AgentNewUserData>(context) {
                override fun onSuccess(data: AgentNewUserData?) {
                    super.onSuccess(data)
                    if (data != null) {
                        // Page 1 replaces the list so that a refresh does not duplicate rows;
                        // later pages append.
                        if (pageIndex == 1) {
                            userAdapter.setNewData(data.list)
                        } else {
                            userAdapter.addData(data.list)
                        }
                        val pager = data.pager
                        if (pager == null) {
                            refresh_layout?.setEnableLoadMore(false)
                        } else {
                            refresh_layout?.setEnableLoadMore(pageIndex < pager.pageCount)
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()

                    // Page 1 comes from a refresh and any later page comes from load-more, so the
                    // matching indicator is closed.
                    if (pageIndex != 1) {
                        refresh_layout?.finishLoadMore()
                    } else {
                        refresh_layout?.finishRefresh()
                    }

                }
            }))
        } else { // 下级代理返利
            sendRequest(TradeRepository.getSubAgents(pageIndex), LoginValidCallback.wrap(context, object : LoginValidCallback<AgentRecordData>(context) {
                override fun onSuccess(data: AgentRecordData?) {
                    super.onSuccess(data)
                    if (data != null) {
                        val agentVOPageResultVO = data.agentVOPageResultVO
                        // On page 1 the list is replaced even if the page object is null; on later
                        // pages a null page adds nothing.
                        if (pageIndex == 1) {
                            agentAdapter.setNewData(agentVOPageResultVO?.list)
                        } else if (agentVOPageResultVO != null) {
                            agentAdapter.addData(agentVOPageResultVO.list)
                        }
                        if (agentVOPageResultVO == null) {
                            refresh_layout.setEnableLoadMore(false)
                        } else {
                            refresh_layout?.setEnableLoadMore(pageIndex < agentVOPageResultVO.pageCount)
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()

                    if (pageIndex != 1) {
                        refresh_layout?.finishLoadMore()
                    } else {
                        refresh_layout?.finishRefresh()
                    }

                }
            }))
        }
    }
}
