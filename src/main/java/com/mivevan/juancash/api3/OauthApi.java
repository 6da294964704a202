package com.mivevan.juancash.api3;

import com.alibaba.fastjson.JSONObject;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.payV3.PayResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Oauth 接口
 *
 */
public interface OauthApi {
    /**
     * post 创建支付
     */
    @POST("pay/create")
    Observable<Result<PayResult>> paySubmit(@Body JSONObject body);

    /**
     * get 授权
     */
    @GET("oauth/sns/authorize")
    Observable<Result<JSONObject>> authGetInfo(@QueryMap Map<String, String> map);

    /**
     * post 同意授权
     */
    @POST("oauth/sns/agree")
    Observable<Result<String>> authAgree(@Body JSONObject body);

    /**
     * get UserKycInfo信息
     *
     */
    @GET("oauth/sns/userKycInfo")
    Observable<Result<JSONObject>> authKycInfo(@Query("openId") String openId, @Query("token") String token);

}
