/*
 * Posts one client log entry, with the token in a header and the log object as the body; the
 * leading slash resolves the path from the host root.
 */
package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.log.ClientSubmitLogQuery;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ClientLogApi {
    /**
     * 添加客户端提交日志
     */
    @POST("/v1/client/addClientSubmitLog")
    Observable<Result<String>> addClientSubmitLog(@Header("token") String token, @Body ClientSubmitLogQuery logQuery);
}
