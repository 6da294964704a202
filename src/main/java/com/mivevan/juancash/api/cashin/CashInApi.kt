/*
 * Builds the recharge QR code request and returns the reply as a Task; @JvmStatic lets Java call
 * CashInApi.createRechargeQrCode without going through INSTANCE.
 */
package com.mivevan.juancash.api.cashin

import com.mivevan.juancash.bean.cashin.CreateRechargeQrCodeDTO
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

object CashInApi {

    /**
     * 生成充值收款码：未填金额为静态码
     */
    @JvmStatic
    fun createRechargeQrCode(params: CreateRechargeQrCodeDTO): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().createRechargeQrCode(params))
    }
}
