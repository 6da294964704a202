package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.verify.ProvincesBean;
import com.mivevan.juancash.bean.verify.UpdateVerifityInfoReq;
import com.mivevan.juancash.bean.verify.UrgencyMsgListBean;
import com.mivevan.juancash.bean.verify.VerifyBaseInfo;
import com.mivevan.juancash.bean.verify.VerifyData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths starting with "/" resolve from the host root and drop any path in the base URL. Paths
 * without the slash are appended to it. cancelOtherApplyVerify and cancelOtherApply
 * differ in exactly that way. The
 * multipart calls put only the file part in the body. Everything else, including the ids, travels
 * in the URL. The int ids are primitives, so they are always sent, and a zero goes out as "0". The
 * accountType and version strings are dropped from the URL when null.
 */
public interface VerifyApi {

    /**
     * POST
     * 取消实名认证申请
     */
    @POST("v1/verifity/cannelVerifityApply")
    Observable<Result<VerifyData>> cancelApply(@Header("token") String token, @Query("verifityId") int verifityID, @Query("accountType") String accountType, @Query("version") String version);


    /**
     * POST
     * 取消其他信息实名认证
     */
    @POST("/v1/verifity/cannelOtherVerifityApply")
    Observable<Result<VerifyData>> cancelOtherApplyVerify(@Header("token") String token,@Query("id")long id, @Query("accountType") String accountType, @Query("version") String version);

    /**
     * POST
     * 取消其他信息实名认证
     */
    @POST("v1/verifity/cannelOtherVerifityApply")
    Observable<Result<VerifyData>> cancelOtherApply(@Header("token") String token, @Query("id") int id, @Query("accountType") String accountType, @Query("version")String version);

    /**
     * Multipart
     * 提交文件
     */
    @POST("v1/verifity/commitVerifityData")
    @Multipart
    Observable<Result<VerifyData>> commitVerifityData(@Header("token") String token,  @Query("verifityId") int verifityID,@Query("oldverifityId") int oldVerifityID, @Part MultipartBody.Part file,
                                           @Query("description") String description, @Query("accountType") String accountType, @Query("version") String version);

    /**
     * Multipart
     * 提交文件
     */
    @POST("v1/verifity/commitVerifityData")
    @Multipart
    Observable<Result<VerifyData>> commitVerifityDataForeignerOnlyPassport(@Header("token") String token, @Query("verifityId") int verifityID, @Query("accountType") String accountType, @Part MultipartBody.Part file, @Query("version") String version);

    /**
     * Multipart
     * 提交其它数据
     */
    @POST("v1/verifity/commitOtherVerifityData")
    @Multipart
    Observable<Result<VerifyData>> commitOtherData(@Header("token") String token, @Part MultipartBody.Part file, @Query("accountType") String accountType, @Query("version") String version);

    /**
     * POST
     * 提交审核信息
     */
    @POST("v1/verifity/commitUserVerifityApply")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<VerifyData>> confirmVerify(@Header("token") String token, @Query("accountType") String accountType, @Query("version") String version);

    /**
     * POST
     * 更新实名认证信息
     */
    @POST("/v1/verifity/updateBlockTradeVerifityData")
    Observable<Result<VerifyData>> updateBlockTradVerifyData(@Header("token") String token, @Body UpdateVerifityInfoReq updateVerifityInfoReq);

    /**
     * POST
     * 修改实名认证描述
     */
    @POST("/v1/verifity/updateApplyVerifitydescribe")
    Observable<Result<VerifyData>> commitDataDesc(@Header("token") String token, @Query("verifityId") int verifityID, @Query("description") String description, @Query("accountType") String accountType);

    /**
     * POST
     * 紧急消息
     */
    @POST("/v1/message/getUrgentMessage")
    Observable<Result<UrgencyMsgListBean>> getUrgentMessage(@Header("token") String token);

    /**
     * GET
     * 获取省市列表
     */
    @GET("/v3/bank/getProvinceAndCityList")
    Observable<Result<List<ProvincesBean>>> getCitysAndProvinces(@Header("token") String token);

    /**
     * GET
     * 获取当前用户的认证信息记录 v1/verifity/getAllVerifityData
     */
    @GET("v1/verifity/getAllVerifityData")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<VerifyData>> getVerifyDatas(@Header("token") String token, @Query("accountType") String accountType, @Query("version") String version);

    /**
     * 提交基本信息
     * verifityInfo
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/verifity/updateVerifityInfo")
    Observable<Result<VerifyData>> updateVerifityInfo(@Header("token") String token, @Body VerifyBaseInfo verifyBaseInfo);

}
