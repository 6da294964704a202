package com.mivevan.juancash.bean.pay.wx

/**
    描述	     微信支付状态
 */

data class WStateReq(
    var orderId: Long,
    var payType: String
)
