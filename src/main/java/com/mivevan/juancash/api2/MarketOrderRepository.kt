/*
 * Wraps the market-order endpoints: each method reads the session token from UserInfo when called,
 * makes one call on NetServiceFactory.getMarketApi() keyed by an order id string, and returns the
 * Task from RequestSubscriber.fromObservable without keeping state.
 */
package com.mivevan.juancash.api2

import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.encypt.EncryptUtil
import com.mivevan.juancash.util.net.NetServiceFactory

object MarketOrderRepository {
    fun closeOrder2(orderId: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().closeDemandOrder(
                UserInfo.getInstance().token,
                orderId
            )
        )
    }

    fun finishOrder2(orderId: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().finishDemandOrder(
                UserInfo.getInstance().token,
                orderId
            )
        )
    }

    fun orderDelivery2(orderId: String): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().confirmDelivery(
                UserInfo.getInstance().token, orderId
            )
        )
    }

    /**
     * A null orderId is replaced by an empty string rather than rejected, so the request is still
     * built.
     */
    fun getOrderDetails2(orderId: String?): Task {
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().getDemandOrder(
                UserInfo.getInstance().token,
                orderId ?: ""
            )
        )
    }

    fun payOrder2(demandId: String, pwd: String): Task {
        // As in demand payment, a single timestamp both feeds EncryptUtil.getPayPwd and is sent
        // with the request, and only the encoded password is transmitted.
        val timestamp = System.currentTimeMillis()
        val secPWd = EncryptUtil.getPayPwd(pwd, timestamp)
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getMarketApi().payDemandOrder(
                UserInfo.getInstance().token,
                demandId,
                secPWd,
                timestamp
            )
        )
    }
}
