package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.applet.AppletBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 小程序
 *
 */
public interface AppletApi {
    /**
     * 小程序 - 详情
     */
    @GET("v3/applet/detail")
    Observable<Result<AppletBean>> getApplet(@Query("id") String id);


}
