/*
 * Mutable query for a paged bill request. Only pageSize (default 20) is part of equality; the
 * other filters start unset.
 */
package com.mivevan.juancash.bean.bill

data class BillParam(
    var pageSize: Int = 20
) {
    var uid: Long = 0
    var projectKey: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var startTimeLong: Long? = null
    var endTimeLong: Long? = null
    var paySource: MutableList<String>? = null
    var payType: Int? = null
    var pageNum: Int? = null
}
