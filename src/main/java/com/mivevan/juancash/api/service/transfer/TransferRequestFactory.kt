/*
 * Wraps the trade service's transfer-to-member call in a Task; the TransferParams go through
 * unchanged, and nothing is checked or added here.
 */
package com.mivevan.juancash.api.service.transfer

import com.mivevan.juancash.bean.pay.transfer.TransferParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

object TransferRequestFactory {

    /**
     * 向联系人转账，返回待支付的订单信息
     */
    fun transfer(params: TransferParams): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().transferToMember(params))
    }
}
