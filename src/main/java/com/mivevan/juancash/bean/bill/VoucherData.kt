package com.mivevan.juancash.bean.bill

/**
 * 说明：用于凭证页显示
 */
data class VoucherData(
    /**
     * 流水金额
     */
    val amount: Double? = null,
    /**
     * 转账ID
     */
    val orderId: Long? = null,
    /**
     * 付款来源
     */
    val paySourceEn: String? = null,
    /**
     * 付款来源
     */
    val paySource: String? = null,

    val remark: String? = null,

    val paySourceZhCN: String? = null,
    /**
     * 付款时间
     */
    val paymentTime: Long,
    /**
     * 付款方
     */
    val payer: String? = null,
    /**
     * 收款方
     */
    val payee: String? = null,
    /**
     * 收款账号
     */
    val receivingAccount: String? = null,
    /**
     * 付款方式
     */
    val paymentMethodShow: String? = null
)
