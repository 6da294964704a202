/*
 * Fetches configured page entries of a given type from the trade API, converts the response with a
 * mapper and caches non-empty results through CommonPageCacheHelp, and then RequestSubscriber
 * wraps the stream in a Task. fetchSortedPages keeps only the first group's entries, ordered by
 * orderId, while fetchPagesWithTitle keeps the whole group list. Area defaults to PHILIPPINES and
 * version to ServiceHelp.getVersion4Page(). An onErrorReturn fallback replaces any stream error
 * with an empty Result.
 */
package com.mivevan.juancash.api

import android.text.TextUtils
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.Result
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.bean.pages.ConfigPagesList
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.help.ServiceHelp
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp
import com.mivevan.juancash.util.net.NetServiceFactory
import io.reactivex.functions.Function

object ConfigPageRepository {
    val cashInType = "CASH_IN"
    val cashOutType = "CASH_OUT"
    @JvmField
    var defaultPageType = "HOME"

    fun fetchSortedPages(type: String, version: String? = null, area: String? = null): Task {
        val resolvedArea = area ?: "PHILIPPINES"
        // isEmpty already catches null, so the ?: "" branch only satisfies the nullable type and
        // never changes the outcome.
        val resolvedVersion = if (TextUtils.isEmpty(version)) ServiceHelp.getVersion4Page() else version ?: ""
        // The mapper runs before onErrorReturn, so both a network failure and an exception thrown
        // while mapping end in the fallback's empty Result instead of an error.
        val observable = NetServiceFactory.getTradeApi()
            .getPagesByType(type, resolvedArea, resolvedVersion)
            .map(SortedPagesMapper(type))
            .onErrorReturn(PagesErrorFallback())
        return RequestSubscriber.fromObservable(observable)
    }

    fun fetchPagesWithTitle(type: String, version: String? = null, area: String? = null): Task {
        val resolvedVersion = if (TextUtils.isEmpty(version)) ServiceHelp.getVersion4Page() else version ?: ""
        val observable = NetServiceFactory.getTradeApi()
            .getPagesByType(type, area ?: "PHILIPPINES", resolvedVersion)
            .map(PagesTitleMapper(type))
            .onErrorReturn(PagesListErrorFallback())
        return RequestSubscriber.fromObservable(observable)
    }

    class PagesTitleMapper(private val type: String) : Function<Result<List<ConfigPagesList>>, Result<List<ConfigPagesList>>> {
        override fun apply(t: Result<List<ConfigPagesList>>): Result<List<ConfigPagesList>> {
            val value = Result<List<ConfigPagesList>>()
            val code = t.code
            when {
                // Only code 0 with a non-empty list writes to the cache. Code 0 with no data still
                // reports success but leaves data null, and any other code passes code, success
                // and desc through.
                code == 0 -> {
                    val data = t.data
                    if (data != null && !data.isEmpty()) {
                        CommonPageCacheHelp.savePageWithTitle(data, type)
                        value.code = 0
                        value.success = true
                        value.data = data
                    } else {
                        value.code = 0
                        value.success = true
                    }
                }
                else -> {
                    value.code = code
                    value.success = t.success
                    value.desc = t.desc
                }
            }
            return value
        }
    }

    class SortedPagesMapper(private val type: String) : Function<Result<List<ConfigPagesList>>, Result<List<ConfigPages>>> {
        override fun apply(t: Result<List<ConfigPagesList>>): Result<List<ConfigPages>> {
            val value = Result<List<ConfigPages>>()
            // Any non-zero code, or code 0 with no groups, falls through to a success result with
            // code 0 and null data.
            if (t.code == 0) {
                val data = t.data
                if (data != null && !data.isEmpty()) {
                    value.code = 0
                    value.success = true
                    // Only the first group's entries are used; any later groups in the list are
                    // ignored.
                    val items = data[0].getCommonPageVOS()
                    // Sorts ascending by orderId, so orderIds 3, 1, 2 become 1, 2, 3; a single
                    // entry skips the sort.
                    if (items.size > 1) {
                        items.sortWith(OrderIdComparator())
                    }
                    // An empty entry list is not cached and leaves data null, though the result
                    // still reports success.
                    if (!items.isEmpty()) {
                        CommonPageCacheHelp.savePageSingle(items, type)
                        value.data = items
                    }
                    return value
                }
            }
            value.code = 0
            value.success = true
            return value
        }

        class OrderIdComparator : Comparator<ConfigPages> {
            override fun compare(o1: ConfigPages, o2: ConfigPages): Int {
                return compareValues(o1.getOrderId(), o2.getOrderId())
            }
        }
    }

    class PagesListErrorFallback : Function<Throwable, Result<List<ConfigPagesList>>> {
        override fun apply(t: Throwable): Result<List<ConfigPagesList>> {
            return Result()
        }
    }

    class PagesErrorFallback : Function<Throwable, Result<List<ConfigPages>>> {
        override fun apply(t: Throwable): Result<List<ConfigPages>> {
            return Result()
        }
    }
}
