/*
 * Groups bank, e-wallet and card requests under the nested BankApi object. Each call wraps one
 * service observable in a Task: pay and addBankCard use the trade service, and the two card-record
 * calls use the JuanCard service.
 */
package com.mivevan.juancash.api

import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.card.BankCardBean
import com.mivevan.juancash.bean.juancard.JuancardParams
import com.mivevan.juancash.bean.trade.transfer.BankPayParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

/**
 * 转账到银行/电子钱包和一卡通相关接口
 */
object TransferApi {

    @JvmField
    val bankApi = BankApi

    object BankApi {

        //转账到银行/电子钱包，返回支付信息
        fun pay(params: BankPayParams): Task {
            return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().payToChannel(params))
        }

        //添加我的银行卡
        fun addBankCard(bankCard: BankCardBean): Task {
            // The token is read from UserInfo when the call is made, so the card is added for
            // whoever is signed in at that moment.
            return RequestSubscriber.fromObservable(
                NetServiceFactory.getTradeApi().addMyBankCard(UserInfo.getInstance().token, bankCard)
            )
        }

        //一卡通交易记录
        fun getJuancardRecords(params: JuancardParams): Task {
            return RequestSubscriber.fromObservable(NetServiceFactory.getJuanCardApi().getJuancardRecords(params))
        }

        //一卡通交易合计
        fun getJuancardTotal(params: JuancardParams): Task {
            return RequestSubscriber.fromObservable(NetServiceFactory.getJuanCardApi().getJuancardTotal(params))
        }
    }
}
