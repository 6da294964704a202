/*
 * Holds optional bill-query filters for a paged request: page size defaults to 20 and uid to 0,
 * while every other filter stays null until a caller sets it.
 */
package com.mivevan.juancash.bean.bill

data class BillParamForBill(
    var pageSize: Int = 20
) {
    //以下参数均为非必传

    var startTime: Long? = null
    var endTime: Long? = null
    var startTimeLong: Long? = null
    var endTimeLong: Long? = null
    var paySource: List<String>? = null
    var payType: Int? = null
    var minAmount: Double? = null        //最小金额
    var maxAmount: Double? = null        //最大金额

    var uid:Long = 0
    var pageNum: Int? = null
    var projectKey: String? = null

}
