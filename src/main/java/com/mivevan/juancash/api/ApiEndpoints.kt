/*
 * Maps each global USD remittance and remittance-record call onto one method of the trade service
 * from NetServiceFactory.getTradeApi(), and wraps the observable that method returns in a Task
 * through RequestSubscriber.fromObservable. The object holds no state of its own, so its methods
 * can be called in any order. A segment, key, id, body or business id goes straight through to the
 * service, and a nullable segment or business id stays null if the caller passes null.
 */
package com.mivevan.juancash.api

import com.alibaba.fastjson.JSONObject
import com.mivevan.juancash.bean.global.CreateOrderParams
import com.mivevan.juancash.bean.global.GlobalUsdRemittanceQueryDTO
import com.mivevan.juancash.bean.global.QueryBankSwiftCodeDTO
import com.mivevan.juancash.bean.global.RequestGlobalPayeeBody
import com.mivevan.juancash.bean.global.RequestGlobalRecordBody
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory
import com.zeus.framwork.callback.Task

/**
 * 全球美元汇款（global USD remittance）和汇款记录的接口
 */
object ApiEndpoints {

    //全球汇款配置（汇率、限额）
    fun getGlobalConfig(segment: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getGlobalUsdConfig(segment))
    }

    //是否首次全球汇款
    fun isFirstRemittance(segment: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().isFirstGlobalUsdRemittance(segment))
    }

    //可选收款国家
    fun getCountryList(segment: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getGlobalUsdCountries(segment))
    }

    //填写示例
    fun getSampleConfig(key: String): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getGlobalUsdSample(key))
    }

    //汇款人(source)/收款人(destination)需填写的参数
    fun getParameterList(segment: String?, sourceOrDestination: String): Task {
        // sourceOrDestination chooses which side's fields the server lists, and it is passed after
        // the segment, in the order the service method takes them.
        return RequestSubscriber.fromObservable(
            NetServiceFactory.getTradeApi().getGlobalUsdParameters(segment, sourceOrDestination)
        )
    }

    /**
     * The remitter is sent as a free-form JSONObject rather than a typed bean, so no field of it
     * is checked here before it goes out.
     */
    fun saveRemitter(remitter: JSONObject): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().saveGlobalUsdRemitter(remitter))
    }

    fun remitterInfo(segment: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().getGlobalUsdRemitter(segment))
    }

    /**
     * The payee is also a free-form JSONObject, sent unchecked.
     */
    fun submitPayee(payee: JSONObject): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().saveGlobalUsdPayee(payee))
    }

    fun payeePage(body: RequestGlobalPayeeBody): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listGlobalUsdPayees(body))
    }

    fun deletePayee(id: Long): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().deleteGlobalUsdPayee(id))
    }

    fun querySwiftCodes(dto: QueryBankSwiftCodeDTO): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listSwiftCodes(dto))
    }

    //创建订单
    fun createOrder(params: CreateOrderParams): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().createGlobalUsdOrder(params))
    }

    //支付订单
    fun payOrder(businessId: String?, token: String?): Task {
        // The service method takes the token first and the business id second, the reverse of this
        // method's parameters, so the two are swapped on the way through.
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().payGlobalUsdOrder(token, businessId))
    }

    //订单详情
    fun findGlobalUsdOrder(businessId: String?, detail: Boolean): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().findGlobalUsdOrder(businessId, detail))
    }

    /**
     * Confirm and cancel take only the business id, with no token, unlike payOrder.
     */
    fun confirmOrder(businessId: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().confirmGlobalUsdOrder(businessId))
    }

    fun cancelGlobalUsdOrder(businessId: String?): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().cancelGlobalUsdOrder(businessId))
    }

    //按状态分页查询订单（status 0 = 未完成）
    fun queryGlobalUsdRemittances(dto: GlobalUsdRemittanceQueryDTO): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().queryGlobalUsdRemittances(dto))
    }

    //全球汇款记录
    fun getGlobalRecordList(body: RequestGlobalRecordBody): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listGlobalUsdRecords(body))
    }

    //个人汇款记录
    fun queryEmqB2BRecords(body: RequestGlobalRecordBody): Task {
        // This method and getEmqB2BRecordList take the same RequestGlobalRecordBody but reach
        // different service methods: listEmqRecords here and listEmqBusinessRecords there.
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listEmqRecords(body))
    }

    //企业汇款记录
    fun getEmqB2BRecordList(body: RequestGlobalRecordBody): Task {
        return RequestSubscriber.fromObservable(NetServiceFactory.getTradeApi().listEmqBusinessRecords(body))
    }
}
