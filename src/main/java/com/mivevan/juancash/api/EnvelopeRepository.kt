/*
 * Wraps the red-envelope endpoints of the trade API: each method builds any request body it needs,
 * hands the API call to RequestSubscriber.obtainWithResult and returns the resulting Task to the
 * caller. The object keeps no state between calls. Requests made on the user's behalf read the uid
 * from UserInfo.getInstance() at the moment of the call, so they carry whichever user that
 * singleton holds then.
 */
package com.mivevan.juancash.api

import com.blankj.utilcode.util.AppUtils
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.envelope.req.EnvelopeReq
import com.mivevan.juancash.bean.envelope.req.OpenReq
import com.mivevan.juancash.bean.envelope.req.PacketSearchParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.net.NetServiceFactory

object EnvelopeRepository {
    /**
     * Returns the object itself, so EnvelopeRepository.instance and EnvelopeRepository reach the
     * same singleton.
     */
    val instance get() = this


    /**
     * 获取红包标题
     */
    fun getEnvelopeTitles(): Task {
        // The installed app's version code is sent as a String, so the titles request is tied to
        // the build making it.
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().envelopeTitles(
                AppUtils.getAppVersionCode().toString()
            ))
    }

    /**
     * 创建红包
     * @param envelopeReq EnvelopeReq
     */
    fun createEnvelope(envelopeReq: EnvelopeReq): Task {
        // Overwrites any userId the caller set and mutates the caller's object, so a reused
        // EnvelopeReq keeps this uid afterwards.
        envelopeReq.userId = UserInfo.getInstance().uid
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().envelopeCreate(envelopeReq))
    }

    // region 拆红包
    /**
     * 获取未领取红包列表
     */
    fun getUnreadList(): Task {
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().getUnReadList())
    }

    /**
     * 领取红包
     * @param tokenContent String
     */
    fun openEnvelope(tokenContent: String): Task {
        // The OpenReq is built here, so callers supply only the token content and cannot choose
        // the userId.
        val openReq = OpenReq()
        openReq.userId = UserInfo.getInstance().uid
        openReq.tokenContent = tokenContent
        return RequestSubscriber
            .obtainWithResult(NetServiceFactory.getTradeApi().envelopeOpen(openReq))
    }
    // endregion

    // region 红包信息
    //获取红包详情
    fun getRedPacketInfo2(id: Long): Task {
        // Looks a packet up by its own id; the method below differs only in looking it up by
        // business id.
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getTradeApi().getRedPacketInfo(id)
            )
    }

    //通过业务id获取红包详情
    fun getRedPacketInfoByBusiness2(businessId: Long): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getTradeApi()
                    .getRedPacketInfoByBusiness(businessId)
            )
    }
    // endregion

    // region 红包记录
    //获取收到的红包列表
    fun getReceivedPackets2(
        sTime: String,
        eTime: String,
        pageNumber: Int
    ): Task {
        // Start and end times are passed through unchanged as strings. pageSize is fixed at 20, so
        // callers page only through pageNumber, for example pageNumber 3 asks for the third block
        // of 20.
        val searchParams = PacketSearchParams()
        searchParams.endTime = eTime
        searchParams.startTime = sTime
        searchParams.pageNumber = pageNumber
        searchParams.uid = UserInfo.getInstance().uid
        searchParams.pageSize = 20
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getTradeApi()
                    .getReceivedPackets(searchParams)
            )
    }

    /**
     * 获取发送的红包列表
     * @param sTime String
     * @param eTime String
     * @param pageNumber Int
     */
    fun getSendPackets2(
        sTime: String,
        eTime: String,
        pageNumber: Int
    ): Task {
        // Built exactly like the received-list parameters; only the endpoint, getSendPackets,
        // differs.
        val searchParams = PacketSearchParams()
        searchParams.endTime = eTime
        searchParams.startTime = sTime
        searchParams.pageNumber = pageNumber
        searchParams.uid = UserInfo.getInstance().uid
        searchParams.pageSize = 20
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getTradeApi()
                    .getSendPackets(searchParams)
            )
    }
    // endregion

    // region 红包加密获取
    /**
     * 获取红包秘钥信息
     * @param id String
     */
    fun getEncryptInfo(id: String): Task {
        // Unlike the detail lookups above, this id is a String.
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getTradeApi()
                    .getEncyptInfo(id)
            )
    }
    // endregion
}
