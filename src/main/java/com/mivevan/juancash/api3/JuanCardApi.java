package com.mivevan.juancash.api3;

import com.alibaba.fastjson.JSONObject;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.charge.recharge.UnUsedData;
import com.mivevan.juancash.bean.juancard.CreateCardOrderParams;
import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.juancard.JuanCardInfo;
import com.mivevan.juancash.bean.juancard.JuancardParams;
import com.mivevan.juancash.bean.juancard.OrderRecord;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * juan 和 bankcard 接口
 *
 */
public interface JuanCardApi {

    /**
     * 发送短信
     */
    @GET("v3/bank/sendMobileCode")
    Observable<Result<String>> sendMobileCode(@Query("phone") String phone, @Query("smsType") String smsType);

    /**
     * 获取Matchmove用户
     */
    @GET("v3/bank/getMatchmoveUserByUserId")
    Observable<Result<JuanCardInfo>> getMatchmoveUser();

    /**
     * 激活实体卡
     */
    @POST("v3/bank/activate/physicsCard")
    Observable<Result<JuanCardInfo.UserCardVo>> activatePhysicalCard(@Query("cardNumber") String cardNumber, @Query("code") String code);

    /**
     * 锁卡
     */
    @POST("v3/bank/lockCard")
    Observable<Result<String>> lockCard(@Query("cardId") String cardId);

    /**
     * 解锁卡
     */
    @POST("v3/bank/unlockCard")
    Observable<Result<String>> unlockCard(@Query("cardId") String cardId);

    /**
     * POST
     * 设置卡密码
     */
    @POST("v3/bank/setCardPin")
    Observable<Result<String>> setCardPin(@Query("params") String param);

    /**
     * POST
     * 安全密码验证
     */
    @POST("/v3/bank/verifyCardPin")
    Observable<Result<String>> verifyCardPin(@Query("params") String cardPin);

    /**
     * 虚拟卡购买,创建卡订单
     */
    @POST("/v3/cardOrder/createCardOrder")
    Observable<Result<JSONObject>> createCardOrder(@Body CreateCardOrderParams params);

    /**
     * 虚拟卡购买,根据订单ID查找卡信息
     */
    @GET("/v3/cardOrder/findCardInfoByBusinessId")
    Observable<Result<UnUsedData.UnUsedRecharge>> getCardInfoByBusinessId(@Query("businessId") String businessId);

    /**
     * 一卡通交易记录
     */
    @POST("v3/bank/juancard/tradeList")
    Observable<Result<PageData<OrderRecord>>> getJuancardRecords(@Body JuancardParams params);

    /**
     * 一卡通交易合计
     */
    @POST("v3/bank/juancard/tradeTotal")
    Observable<Result<HashMap<String, Double>>> getJuancardTotal(@Body JuancardParams params);

}
