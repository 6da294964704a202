/*
 * Wraps open-API and applet-API authorization calls as Tasks through RequestSubscriber. Each
 * method forwards its arguments and keeps no local state.
 */
package com.mivevan.juancash.api

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.net.rx.RequestSubscriber
import com.mivevan.juancash.util.json.FastJsonUtils
import com.mivevan.juancash.util.net.NetServiceFactory

/**
 * 授权相关
 */
object AuthRepository {
    /// 同意授权
    @JvmStatic
    fun agreeAuth(jsonParams: JSONObject): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getOpenApi()
                .authAgree(jsonParams)
        )
    }

    @JvmStatic
    fun getKycInfo(openId: String, token: String): Task {
        return RequestSubscriber.obtainWithResult(
            NetServiceFactory.getOpenApi()
                .authKycInfo(openId, token)
        )
    }

    /// 小程序信息请求接口
    @JvmStatic
    fun getApplet2(appId: String): Task {
        return RequestSubscriber.obtainWithResult(NetServiceFactory.geAppletApi().getApplet(appId))
    }

    /// 获取授权信息
    @JvmStatic
    fun getAuthInfo(jsonParams: String): Task {
        // jsonParams must be JSON text for an object whose values are strings. It is parsed into a
        // string map, and that map becomes the request's parameters.
        val maps: HashMap<String, String> = FastJsonUtils.fromJson<HashMap<String, String>>(jsonParams, object : TypeReference<HashMap<String, String>>() {})
        return RequestSubscriber.obtainWithResult(NetServiceFactory.getOpenApi().authGetInfo(maps))
    }

}
