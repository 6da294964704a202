/*
 * Shows a paged list of an agent's rebate or commission records and reloads it when a commission
 * payment message arrives. The launcher methods put extras that onInit copies into the fields.
 * getPageRequest then picks the request from those fields: commission records by user id and page
 * index, or rebate records built from an agent record. RebateRecordAdapter draws each row.
 */
package com.mivevan.juancash.ui.module.agent.record.rebate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.mivevan.juancash.R
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.agent.AgentRecord
import com.mivevan.juancash.bean.agent.UserRebate
import com.mivevan.juancash.event.TradeMsgHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RebateRecordActivity : BaseListActivity<UserRebate>() {
    /**
     * 0 selects the commission request in getPageRequest; any other value selects the rebate
     * request.
     */
    private var fromType: Int = 0
    private var agentRecord: AgentRecord? = null
    private var rebateUid: Long = 1

    companion object Launcher {
        val pageType: Int = 1

        val rebateUidKey: String = "key_rebate_uid"

        fun startWithRecord(context: Context, fromType: Int, record: AgentRecord) {
            val intent = Intent(context, RebateRecordActivity::class.java)
            intent.putExtra("key_agent_record", record)
            intent.putExtra("key_from", fromType)
            context.startActivity(intent)
        }

        fun startWithUid(context: Context, rebateUid: Long) {
            val intent = Intent(context, RebateRecordActivity::class.java)
            intent.putExtra(rebateUidKey, rebateUid)
            context.startActivity(intent)
        }
    }

    override fun getDataType(): Int {
        return pageType
    }

    override fun getPageTitle(): String {
        return getString(R.string.agent_rebate_record)
    }

    override fun getPageAdapter(): BaseQuickAdapter<UserRebate, BaseViewHolder> {
        return RebateRecordAdapter()
    }

    /**
     * Only the commission request takes pageIndex; the rebate request gets the record and a
     * localized label instead.
     */
    override fun getPageRequest(): Task? {
        return if (0 == fromType) {
            TradeRepository.getCommissionRecords(rebateUid, pageIndex)
        } else {
            TradeRepository.getRebateRecords(agentRecord, getString(R.string.agent_invite_reward))
        }
    }

    /**
     * The extras are read before super.onInit, so anything the base setup does through
     * getPageRequest sees them and not the field defaults. startWithUid sets no "key_from", so a
     * launch through it leaves fromType at 0.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        fromType = intent.getIntExtra("key_from", 0)
        rebateUid = intent.getLongExtra(rebateUidKey, -1)
        agentRecord = intent.getParcelableExtra("key_agent_record") as AgentRecord?
        super.onInit(savedInstanceState)
    }

    override fun setEvent(): Boolean {
        return true
    }

    override fun clearEvent(): Boolean {
        return false
    }

    /**
     * Runs on the main thread, so the refresh layout can be touched directly; TextUtils.equals
     * also copes with a null pay source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TradeMsgHolder) {
        if (TextUtils.equals("COMMISSION_FEE", event.tradeMsg.data.paySource)) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout.autoRefresh()
        }
    }
}
