/*
 * Builds the recent cash-in list screen on top of BaseListActivity. It hands the base class the
 * title, a data type, a CashInAdapter to draw rows and a paged request that fetches the records.
 * Tapping a row runs the base handling first and then opens the page described by that row's
 * commonPageVO.
 */
package com.mivevan.juancash.ui.module.cashin.recently

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.api.CashRecordRepository
import com.mivevan.juancash.bean.cashin.CashInListBean
import com.mivevan.juancash.ui.base.activity.BaseListActivity
import com.mivevan.juancash.util.pageJump.ConfigPageHelp

/**
 * 最近的充值
 */
class RecentlyRechargeActivity : BaseListActivity<CashInListBean>() {

    companion object Launcher {
        /**
         * 启动界面
         */
        fun start(context: Context) {
            // No extras are added because the screen loads its own data through getPageRequest.
            val intent = Intent(context, RecentlyRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPageTitle() = getString(R.string.ps_recently_charge)

    override fun getDataType() = 0

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        return CashInAdapter()
    }

    override fun getPageRequest(): Task {
        // pageIndex is supplied by BaseListActivity, and 20 is the page size sent with each
        // request.
        return CashRecordRepository.fetchRecentCashInList(pageIndex, 20)
    }

    override fun onItemClick(data: CashInListBean, position: Int) {
        // The base class handles the click before any navigation runs.
        super.onItemClick(data, position)
        val commonPage = data.commonPageVO
        // When a row has no commonPageVO, the tap does nothing beyond the base handling.
        if (null != commonPage) {
            ConfigPageHelp.pageJumps(this, commonPage)
        }
    }
}
