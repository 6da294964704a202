/*
 * Shows a paged list of the current user's trade records as collection records, on top of
 * BaseListActivity, which asks this class for the title, the request for each page and the
 * adapter. Each page request is built from the logged-in uid and the base class's pageIndex, with
 * trade type 1 and type 3, and TradeRepository turns it into a Task for the base to run. Rows are
 * drawn by OrderAdapter over the base's shared list.
 */
package com.mivevan.juancash.ui.module.receivables

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.adapter2.OrderAdapter
import com.mivevan.juancash.api.TradeRepository
import com.mivevan.juancash.bean.RequestHistoryBean
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.ui.base.activity.BaseListActivity

class CollectionRecordsActivity : BaseListActivity<OrderData>() {


    companion object {
        /**
         * One shared Launcher; callers open this screen with launcher.start(context) instead of
         * building the Intent themselves.
         */
        val launcher = Launcher()
    }

    class Launcher {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, CollectionRecordsActivity::class.java)
            )
        }
    }

    override fun getPageTitle() = getString(R.string.Collection_Record)

    override fun getDataType() = 1

    override fun getPageRequest(): Task {
        val data = RequestHistoryBean()
        data.setUid(UserInfo.getInstance().uid)
        // pageIndex belongs to the base class, so each call asks for whichever page the base is
        // currently loading.
        data.setPageNum(pageIndex)
        data.setTradeType(1)
        data.setType(3)
        return TradeRepository.instance.getTradeList(data)

    }

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> {
        // OrderAdapter binds its own row holder; the base list only notifies it of changes.
        @Suppress("UNCHECKED_CAST")
        return OrderAdapter(this, list) as RecyclerView.Adapter<BaseViewHolder>
    }


}
