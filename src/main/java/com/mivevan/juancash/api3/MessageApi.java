/*
 * Fetches one page of message records: the token goes in a header and the page number and size go
 * in the query string, so the POST carries no body.
 */
package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.msg.RecordData;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    /**
     * 分页获取消息记录
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/message/pageMessageRecord")
    Observable<Result<RecordData>> msgRecord(@Header("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

}
