/*
 * Builds cash-in and cash-out history requests for the trade API and passes each resulting
 * observable to RequestSubscriber, which wraps it in a Task for the caller. Every request first
 * gets a versionCode from ServiceHelp when none is set. The cash-in calls fix the area to
 * PHILIPPINES. One cash-in call flattens the response through CashInListMapper and the other
 * returns it unchanged, while openCashExplain instead opens a web page chosen by
 * BaseApp.hostIndex.
 */
package com.mivevan.juancash.api

import android.content.Context
import android.text.TextUtils
import com.android.framework.base.BaseApp
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.cashin.CashInData
import com.mivevan.juancash.bean.cashin.CashInListBean
import com.mivevan.juancash.bean.cashin.RecentCashInParams
import com.mivevan.juancash.bean.cashout.CashOutHistoryRecentlyRequestBody
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.module.web.PayWebActivity1
import com.mivevan.juancash.util.help.ServiceHelp
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.NetServiceFactory
import io.reactivex.functions.Function

object CashRecordRepository {
    fun fetchCashOutHistory(body: CashOutHistoryRecentlyRequestBody): Task {
        // TextUtils.isEmpty is true for both null and "", so a versionCode the caller set is kept
        // and only a missing one is filled in.
        if (TextUtils.isEmpty(body.versionCode)) {
            body.versionCode = ServiceHelp.getVersion4Page()
        }
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listRecentCashOuts(body)
        )
    }

    fun fetchRecentCashInList(pageNum: Int, pageSize: Int): Task {
        val param = RecentCashInParams().apply {
            this.pageNum = pageNum
            this.pageSize = pageSize
            area = "PHILIPPINES"
        }
        if (TextUtils.isEmpty(param.versionCode)) {
            param.versionCode = ServiceHelp.getVersion4Page()
        }
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listCashInRecords(param)
                .map(CashInListMapper())
        )
    }

    /**
     * Sends the same request as fetchRecentCashInList, but passes the Result<CashInData> through
     * without flattening it to a list.
     */
    fun fetchRecentCashIns(pageNum: Int, pageSize: Int): Task {
        val param = RecentCashInParams().apply {
            this.pageNum = pageNum
            this.pageSize = pageSize
            area = "PHILIPPINES"
        }
        if (TextUtils.isEmpty(param.versionCode)) {
            param.versionCode = ServiceHelp.getVersion4Page()
        }
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().listCashInRecords(param)
        )
    }

    fun openCashExplain(context: Context, cashInId: Int) {
        // The explain page host depends on the environment the app runs against
        val index = BaseApp.hostIndex
        // Index 3, index 4 and any unmatched value such as 0 all get the first URL; only index 1
        // gets a plain http address.
        val url = when {
            index == 3 || index == 4 -> "https://pay.prod-host.example/cashexplain/"
            index == 2 -> "https://pay.alt-host.example/cashexplain/"
            index == 1 -> "http://pay.test-host.example/cashexplain/"
            else -> "https://pay.prod-host.example/cashexplain/"
        }
        val params = HashMap<String, String>()
        params["id"] = cashInId.toString()
        // The id goes out as a JSON string value, so cashInId 42 becomes {"id":"42"}, which is
        // handed over with the localized page title.
        val json = FastJsonUtils.toJSONString(params)
        PayWebActivity1.startWithUrlAndValue(context, context.getString(R.string.write_off_cash_in), url, json)
    }

    class CashInListMapper : Function<Result<CashInData>, Result<List<CashInListBean>>> {
        override fun apply(t: Result<CashInData>): Result<List<CashInListBean>> {
            val value = Result<List<CashInListBean>>()
            // Data is copied only for a non-empty list, so an empty or absent list leaves data
            // null rather than an empty list; success, code and desc are copied either way.
            if (t.data != null && t.data.getList() != null && t.data.getList().size > 0) {
                value.data = t.data.getList()
            }
            value.success = t.success
            value.code = t.code
            value.desc = t.desc
            return value
        }
    }
}
