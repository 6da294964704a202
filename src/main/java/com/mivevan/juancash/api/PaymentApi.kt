/*
 * Two trade-service calls, each wrapped in a Task through RequestSubscriber.fromObservable: the
 * transfer record list and the last withdrawal record for one account.
 */
package com.mivevan.juancash.api

import com.mivevan.juancash.bean.request.record.RecordParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

/**
 * 转账记录和上一笔提现
 */
object PaymentApi {

    fun transferRecords(params: RecordParams): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listTransferRecords(params))
    }

    //该账号在此渠道的上一笔提现
    fun getLastOutDragon(accountNumber: String?, procId: String): Task {
        // accountNumber may be null and is passed on as is, ahead of procId.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getLastDragonRecordByAccount(accountNumber, procId)
        )
    }
}
