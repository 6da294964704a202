/*
 * Wraps the card endpoints of the juan-card API, forwarding each call through
 * RequestSubscriber.obtainWithResult and returning that Task. The object keeps no state. The two
 * PIN methods work differently: they fill a PinParams, serialize it to JSON with Gson and encrypt
 * the JSON with the public key held by UserInfo, so the API receives only that encrypted string.
 */
package com.mivevan.juancash.api

import com.google.gson.Gson
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.bean.UserInfo
import com.mivevan.juancash.bean.juancard.PinParams
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.RSASignUtils
import com.mivevan.juancash.util.encypt.PBKDF2
import com.mivevan.juancash.util.net.NetServiceFactory

object JuanCardRepository {
    /**
     * Returns the object itself, so JuanCardRepository.instance and JuanCardRepository are the
     * same singleton.
     */
    val instance get() = this


    // region 卡管理生成，绑定，卡片信息
    //获取用户卡列表
    fun getJuanCardList(): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().getMatchmoveUser()
            )
    }

    fun lockCard(cardId: String): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().lockCard(cardId)
            )
    }

    //发送短信验证码
    fun sendSmsCode(phone: String, smsType: String): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().sendMobileCode(phone, smsType)
            )
    }
    // endregion

    // region 用户绑卡操作
    //绑卡操作
    fun bindCard(cardNum: String, code: String): Task {
        // The card number and code are forwarded unchanged to activatePhysicalCard.
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().activatePhysicalCard(cardNum, code)
            )
    }

    //根据businessId查询卡片信息
    fun getCardByBusiness(businessId: String): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().getCardInfoByBusinessId(businessId)
            )
    }
    // endregion

    // region 设置卡的Pin相关操作
    /**
     * 设置卡片的Pin码
     * @param cardId String
     * @param pinLock String
     */
    fun setCardPin2(cardId: String, pinLock: String): Task {
        // The fields must be set before toJson, because serialization captures the object at that
        // moment. Here pinLock goes into pinblock as given, with no hashing and no time field.
        val pinReq = PinParams()
        val gson = Gson()
        pinReq.cardId = cardId
        pinReq.pinblock = pinLock
        val pinJson = gson.toJson(pinReq)
        // pubKey is read from UserInfo on each call.
        val params = RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, pinJson)
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().setCardPin(params)
            )
    }
    //endregion

    //region 卡安全相关操作
    fun unlockCard(cardId: String): Task {
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().unlockCard(cardId)
            )
    }

    //校验卡Pin码
    fun verifyCardPin2(cardId: String, pinLock: String): Task {
        val pinReq = PinParams()
        val gson = Gson()
        pinReq.cardId = cardId
        // Unlike setCardPin2, the PIN is hashed with PBKDF2 and stamped with the current
        // milliseconds, so two verify payloads for the same PIN differ.
        pinReq.pinblock = PBKDF2.generateStorngPasswordHash(pinLock)
        pinReq.time = System.currentTimeMillis()
        val pinJson = gson.toJson(pinReq)
        val params = RSASignUtils.encryptByPublicKey(UserInfo.getInstance().pubKey, pinJson)
        return RequestSubscriber
            .obtainWithResult(
                NetServiceFactory.getJuanCardApi().verifyCardPin(params)
            )
    }
    //endregion

}
