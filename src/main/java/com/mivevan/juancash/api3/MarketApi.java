package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.market.DemandData;
import com.mivevan.juancash.bean.market.MarketData;
import com.mivevan.juancash.bean.market.MsgData;
import com.mivevan.juancash.bean.market.order.AcceptData;
import com.mivevan.juancash.bean.market.order.CreateOrderData;
import com.mivevan.juancash.bean.market.order.DemandOrderData;
import com.mivevan.juancash.bean.market.order.OrderDetailsData;
import com.mivevan.juancash.bean.market.order.PayOrderData;
import com.mivevan.juancash.bean.market.release.ReadyCreateData;
import com.mivevan.juancash.bean.market.release.init.CreateData;
import com.mivevan.juancash.bean.market.release.init.InitCreateData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Buy Sell 接口
 *
 */
public interface MarketApi {

    /**
     * POST
     * 关闭需求单
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/manager/demand/close")
    Observable<Result<Object>> closeDemand(@Header("token") String token, @Query("id") long demandId);

    /**
     * POST
     * 交易单发货
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/manager/demand_order/delivery")
    Observable<Result<Object>> confirmDelivery(@Header("token") String token, @Query("orderId") String orderId);

    /**
     * POST
     * 关闭交易单
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/manager/demand_order/close")
    Observable<Result<Object>> closeDemandOrder(@Header("token") String token, @Query("orderId") String orderId);

    /**
     * POST
     * 完成交易单
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/manager/demand_order/finish")
    Observable<Result<Object>> finishDemandOrder(@Header("token") String token, @Query("orderId") String orderId);

    /**
     * POST
     * 需求单付款
     */
    @FormUrlEncoded
    @POST("v1/demand/pay")
    Observable<Result<Object>> payDemand(@Header("token") String token, @Query("orderId") String orderId, @Field("password") String password, @Query("times") long times);

    /**
     * POST
     * 交易单付款
     */
    @FormUrlEncoded
    @POST("v1/demand_order/pay")
    Observable<Result<PayOrderData>> payDemandOrder(@Header("token") String token, @Query("orderId") String orderId, @Field("password") String password, @Query("times") long times);

    /**
     * POST
     * 发布需求单
     *
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/demand/create")
    Observable<Result<CreateData>> createDemand(@Header("token") String token, @QueryMap Map<String, Object> map);

    /**
     * POST
     * 接单者创建交易单
     */
    @POST("v1/demand_order/create")
    Observable<Result<CreateOrderData>> createDemandOrder(@Header("token") String token, @Query("demandId") long demandId, @Query("exchangeAmount") double exchangeAmount, @Query("remark") String remark);

    /**
     * 品类接口数据初始化
     */
    @GET("v1/demand/ready_create")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<ReadyCreateData>> getReadyCreateData(@Header("token") String token);

    /**
     * Get
     * 接单者接单
     */
    @GET("v1/demand/accept")
    Observable<Result<AcceptData>> acceptDemand(@Header("token") String token, @Query("id") long demandId);

    /**
     * GET
     * 获取交易单详情
     */
    @GET("v1/manager/demand_order/get")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<OrderDetailsData>> getDemandOrder(@Header("token") String token, @Query("orderId") String orderId);

    /**
     * GET
     * 获得发布者自己的需求单列表
     */
    @GET("v1/manager/demand/find")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<MsgData>> findDemandsByStatus(@Header("token") String token, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("status") int status);

    /**
     * GET
     * 发布者获得需求单交易列表
     */
    @GET("v1/manager/demand_order/find")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<DemandOrderData>> findDemandOrders(@Header("token") String token, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("status") int status, @Query("demandId") Long demandId);

    /**
     * GET
     * 获取需求单详情
     */
    @GET("v1/demand/get")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<DemandData>> getDemand(@Header("token") String token, @Query("id") long demandId);

    /**
     * GET
     * 获取品类接口
     */
    @GET("v1/demand/init_create")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<InitCreateData>> getInitCreateData(@Header("token") String token, @Query("categoryCode") String categoryCode, @Query("behaviorType") int behaviorType, @Query("guaranteeType") int guaranteeType, @Query("province") String province);

    /**
     * GET
     * 获取对应城市的需求单
     */
    @GET("v1/demand/find")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<MarketData>> searchMarketDemands(@Header("token") String token, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                              @Query("title") String title, @Query("categoryCode") String categoryCode, @Query("guaranteeType") int guaranteeType,
                                              @Query("behaviorType") int behaviorType, @Query("province") String province, @Query("city") String city);

    /**
     * 上传图片
     */
    @Multipart
    @POST("v1/upload/images")
    Observable<Result<String>> uploadImage(@Header("token") String token, @Part MultipartBody.Part pic);
}
