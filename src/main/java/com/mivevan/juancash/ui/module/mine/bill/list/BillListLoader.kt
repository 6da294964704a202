/*
 * Loads bill pages from the trade API and attaches income and expense totals to them.
 * requestBillList writes day or month bounds into the params, and on page 1 zips the list with one
 * getBillTotal call; combineResults then stamps the page's first item with the range label and the
 * totals. requestMonthBillList instead splits a page into one single-item result per order, marks
 * the first order seen for each month as a header, and fetches that month's totals for it. The
 * month path keeps state in this singleton that page 1 resets, so its pages must be requested
 * starting from 1.
 */
package com.mivevan.juancash.ui.module.mine.bill.list

import android.content.Context
import android.text.TextUtils
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.bill.BillParam
import com.mivevan.juancash.bean.common.pload.PageData
import com.mivevan.juancash.bean.order.OrderData
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.ui.module.mine.bill.time.BillTimeType
import com.mivevan.juancash.util.net.NetServiceFactory
import com.mivevan.juancash.util.time.QmkjTimeUtils
import com.mivevan.juancash.util.time.TimeSelectHelp
import com.mivevan.juancash.util.txt.HashMapHelp
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

object BillListLoader {

    /**
     * Page count from the latest month-list response; it is copied into every single-item page
     * that requestMonthBillList builds.
     */
    var pageCount = 0
    /**
     * Month labels that already have a header item. The list spans pages, so a month that carries
     * on from an earlier page gets no second header; it is cleared when page 1 arrives.
     */
    var months: MutableList<String?> = ArrayList()
    /**
     * Cleared together with months on page 1, but not otherwise read in this object.
     */
    var monthPairs: MutableList<Pair<Long?, Int?>> = ArrayList()
    var cachedTime = 0L
    /**
     * Id of the placeholder item added for an empty page; such an item yields an empty successful
     * result and no totals request.
     */
    val fakeId = -1000L

    /**
     * Mutates its arguments: it writes uid and the formatted times into params and moneyParams,
     * and combineResults clears groups on page 1. With a null params nothing is set, and the call
     * takes the no-totals branch.
     */
    fun requestBillList(context: Context?, params: BillParam?, moneyParams: BillParam, timeType: Int, groups: ArrayList<OrderData>): Task {
        params?.uid = UserInfo.getInstance().uid
        // Day mode widens the range to the first moment of the start day and the last moment of
        // the end day; a missing long falls back to 0L.
        if (timeType == BillTimeType.day()) {
            params?.startTime = QmkjTimeUtils.getFullTime(QmkjTimeUtils.getFirstTimeOfDay(params?.startTimeLong ?: 0L))
            params?.endTime = QmkjTimeUtils.getFullTime(QmkjTimeUtils.getLastTimeOfDay(params?.endTimeLong ?: 0L))
        } else {
            // Any other type widens the range to the first day of the start month and the last day
            // of the end month.
            params?.startTime = QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthFirs(params?.startTimeLong ?: 0L))
            params?.endTime = QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthLast(params?.endTimeLong ?: 0L))
        }
        val bills: Observable<Result<PageData<OrderData>>> = NetServiceFactory.getTradeApi().tradeListNew(params)
        return RequestSubscriber.obtainWithResult(
                if (params != null && params.pageNum == 1) {
                    // The totals request reuses the list's normalized range, so both cover the
                    // same period. Only page 1 asks for totals; later pages pass null money to
                    // combineResults.
                    moneyParams.startTime = params.startTime
                    moneyParams.endTime = params.endTime
                    // zip emits only once both responses are in, and it fails if either request
                    // fails.
                    Observable.zip(bills, NetServiceFactory.getTradeApi().getBillTotal(moneyParams), BiFunction<Result<PageData<OrderData>>, Result<HashMap<String, Double>>, Result<PageData<OrderData>>> { t1, t2 ->
                        combineResults(t1, t2, params, groups, context, timeType)
                    })
                } else {
                    bills.map { t -> combineResults(t, null, params, groups, context, timeType) }
                }
        )
    }

    /**
     * 按月请求账单列表，并为每个月的首条数据获取收支总额
     *
     * @param context
     * @param params
     * @param moneyParams
     * @return
     */
    fun requestMonthBillList(context: Context?, params: BillParam, moneyParams: BillParam): Task {
        params.uid = UserInfo.getInstance().uid
        // A null or zero long leaves the bound null instead of formatting 0L.
        params.startTime = if (params?.startTimeLong != null && params.startTimeLong != 0L) QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthFirs(params.startTimeLong ?: 0L)) else null
        params.endTime = if (params?.endTimeLong != null && params.endTimeLong != 0L) QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthLast(params.endTimeLong ?: 0L)) else null

        return RequestSubscriber.obtainWithResult(
                NetServiceFactory.getTradeApi().tradeListNew(params) //请求账单列表
                        .map { dataResult: Result<PageData<OrderData>> ->

                            pageCount = dataResult.data.pageCount
                            val orderDataList = dataResult.data.list
                            // A new first page drops the month state from the previous load, so
                            // headers are marked again from scratch.
                            if (params?.pageNum == 1) {
                                cachedTime = 0L
                                monthPairs.clear()
                                months.clear()
                            }
                            if (orderDataList != null && orderDataList.size > 0) {
                                for (i in orderDataList.indices) {
                                    val timeMonth = QmkjTimeUtils.getTimeMonth(context, orderDataList[i].creationTime.toLong())
                                    val item = orderDataList[i]
                                    // Example: a page with orders in month A, month A and month B
                                    // marks items 0 and 2 as headers. A later page whose first
                                    // order is still in month A marks nothing for it.
                                    if (!months.contains(timeMonth)) {
                                        item.setMonthHead(QmkjTimeUtils.getTimeMonth(context, item.creationTime.toLong()))
                                        months.add(timeMonth)
                                    }
                                }
                            }
                            dataResult
                        }
                        .concatMap { resultResult: Result<PageData<OrderData>> -> //获取的账单数
                            val orderDataList: MutableList<OrderData> = resultResult.data.list ?: java.util.ArrayList<OrderData>()
                            // 如果请求的订单数据为 null 或者数量小于1，添加一个假数据项目，如果有数据为真实数据，那么不需要再添加伪造数据。
                            if (orderDataList == null || orderDataList!!.size < 1) {
                                val item = OrderData()
                                item.id = fakeId
                                orderDataList.add(item)
                            }
                            // From here each order travels on its own and becomes a separate
                            // result whose list holds just that order.
                            Observable.fromIterable(orderDataList)
                        }.flatMap{ orderDataItem: OrderData? ->  //获取的账单数据

                            val resultResult = Result<PageData<OrderData>>()
                            val tempData = PageData<OrderData>()
                            resultResult.code = 0
                            resultResult.success = true
                            tempData.list = java.util.ArrayList<OrderData>()
                            resultResult.data = tempData
                            // The placeholder skips the totals request and returns the empty list
                            // set up above.
                            if (orderDataItem!!.id == fakeId) {
                                Observable.just<Result<PageData<OrderData>>>(resultResult)
                            } else {
                                val moneyOb: Observable<Result<HashMap<String, Double>>>
                                // Only header items trigger a totals request. Other items are
                                // zipped with fakeMoneyObservable, whose map lacks IN and OUT, so
                                // setInCome and setExpenses receive null for them.
                                if (!TextUtils.isEmpty(orderDataItem.getMonthHead())) {
                                    // moneyParams is shared and is overwritten for each header
                                    // with the bounds of that order's month.
                                    moneyParams.startTime = QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthFirs(orderDataItem.creationTime.toLong()))
                                    moneyParams.endTime = QmkjTimeUtils.getTimeByCalendar(QmkjTimeUtils.accessMonthLast(orderDataItem.creationTime.toLong()))
                                    moneyOb = NetServiceFactory.getTradeApi().getBillTotal(moneyParams)
                                } else {
                                    moneyOb = fakeMoneyObservable()
                                }
                                // flatMap merges the inner streams as they complete. When requests
                                // are in flight, results can therefore arrive in a different order
                                // than the orders in the list.
                                Observable.zip(Observable.just<OrderData>(orderDataItem), moneyOb, BiFunction<OrderData, Result<HashMap<String, Double>>, Result<PageData<OrderData>>> { listDataItem: OrderData, moneyData2: Result<HashMap<String, Double>> ->
                                    tempData.list.add(listDataItem)
                                    resultResult.data = tempData
                                    tempData.pageCount = pageCount
                                    listDataItem.setInCome(moneyData2.data["IN"])
                                    listDataItem.setExpenses(moneyData2.data["OUT"])
                                    resultResult
                                })
                            }
                        }.onErrorReturn { throwable: Throwable? ->
                            val resultError = Result<PageData<OrderData>>()
                            // Any error in the chain becomes a result with null data and code 0,
                            // so the stream ends normally instead of signalling the error.
                            resultError.data = null
                            resultError.code = 0
                            resultError
                        }
        )
    }


    /**
     * Stands in for a totals response on non-header items. The response is successful by code, but
     * its only key is fakeAmount.
     */
    private fun fakeMoneyObservable(): Observable<Result<HashMap<String, Double>>> {
        val moneyResult = Result<HashMap<String, Double>>()
        moneyResult.code = 0
        val map = HashMap<String, Double>()
        map["fakeAmount"] = 100.0
        moneyResult.data = map
        return Observable.just(moneyResult)
    }

    /**
     * Merges a list response with an optional totals response. The list response decides success;
     * totals only override the status when they report their own error. It returns the page list,
     * or groups when the page is empty.
     */
    private fun combineResults(dataResult: Result<PageData<OrderData>>, moneyResult: Result<HashMap<String, Double>>?, param: BillParam?, groups: java.util.ArrayList<OrderData>, context: Context?, timeType: Int): Result<PageData<OrderData>> {
        val finalResult = Result<PageData<OrderData>>(dataResult.code, dataResult.desc)
        val finalData = PageData<OrderData>()
        val map = moneyResult?.data
        var expenses = 0.0
        var inCome = 0.0
        if (moneyResult != null && map != null) {
            // Absent or null OUT and IN values leave expenses and income at 0.0.
            val outValue = HashMapHelp.getMapsValue(moneyResult.data as HashMap<String, Any?>, "OUT")
            expenses = outValue?.toDouble() ?: 0.0
            val inValue = HashMapHelp.getMapsValue(moneyResult.data as HashMap<String, Any?>, "IN")
            inCome = inValue?.toDouble() ?: 0.0
        }
        finalResult.success = dataResult.success
        // This replaces the desc given to the constructor, so the list response's message wins.
        finalResult.desc = dataResult.message
        finalResult.code = dataResult.code
        if (dataResult.success && dataResult.code == 0) {
            // A failed totals call with a non-blank desc replaces the status, but the list data
            // below is still attached.
            if (moneyResult != null && dataResult.code == 0 && moneyResult.code != 0 && moneyResult.desc?.isNullOrBlank() == false) {
                finalResult.desc = moneyResult.desc
                finalResult.code = moneyResult.code
                finalResult.success = moneyResult.success
            }
            // Returns with data left unset, unlike the other paths, which always assign finalData.
            if (dataResult.data == null) return finalResult
            finalData.pageCount = dataResult.data.pageCount
            finalData.pageNum = dataResult.data.pageNum
            // Page 1 starts a new listing, so the caller's accumulated groups are emptied.
            if (param != null && param.pageNum == 1) {
                groups.clear()
            }
            var demoData: MutableList<OrderData>? = dataResult.data.list

            val orderDataList = if (demoData != null && demoData!!.size > 0) {
                for (i in demoData!!.indices) {
                    val item: OrderData = demoData!![i]
                    // Only the first item of page 1 carries the range label, both time bounds and
                    // the totals for the whole queried range.
                    if (param != null && param.pageNum == 1 && i == 0) {
                        val time1 = TimeSelectHelp.getShowTime(timeType == BillTimeType.day(), context, item.creationTime.toLong(), param.endTimeLong)
                        item.setEndTimeL(param.endTimeLong)
                        item.setStartTimeL(param.startTimeLong)
                        item.setMonthHead(time1)
                        item.setExpenses(expenses)
                        item.setInCome(inCome)
                    }
                }
                demoData
            } else {
                // On page 1 groups has just been cleared, so an empty first page gets an empty
                // list. On later pages the caller's current groups is returned as the list.
                groups
            }
            finalData.list = orderDataList
        }
        // Also reached when the list call failed, in which case finalData is attached with no list
        // or page fields set.
        finalResult.data = finalData
        return finalResult
    }

}
