/*
 * Declares the app's backend HTTP calls as a Retrofit interface. They cover withdrawals, QR
 * collections, red packets, remittance, bills, coupons, shop applications and batch top-ups. A
 * caller fills in the parameters, and Retrofit places each one as a query pair, form field,
 * multipart part, header or converted body. The decoded reply arrives wrapped in Result<T> on an
 * RxJava Observable. Nothing here holds state; where a method declares a token, the caller passes
 * it on every call. Several create calls return a loose JSON object, while the result polling and
 * cancel calls take a businessType and businessId string pair.
 */
package com.mivevan.juancash.api3;

import com.alibaba.fastjson.JSONObject;
import com.mivevan.juancash.bean.CreateReceiptQRcodeBean;
import com.mivevan.juancash.bean.ReceiveQRcodeBean;
import com.mivevan.juancash.bean.RechargeBean;
import com.mivevan.juancash.bean.RequestHistoryBean;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.agent.AgentNewUserData;
import com.mivevan.juancash.bean.agent.AgentRecordData;
import com.mivevan.juancash.bean.agent.PageBody;
import com.mivevan.juancash.bean.agent.UserRebate;
import com.mivevan.juancash.bean.batch.req.AssignmentRequest;
import com.mivevan.juancash.bean.batch.req.BatchPayRequest;
import com.mivevan.juancash.bean.batch.res.BatchHistorySucessData;
import com.mivevan.juancash.bean.batch.res.BatchInfoData;
import com.mivevan.juancash.bean.batch.res.BatchPhoneData;
import com.mivevan.juancash.bean.batch.res.BatchTaskOrder;
import com.mivevan.juancash.bean.bill.AccountListBean;
import com.mivevan.juancash.bean.bill.BillClassification;
import com.mivevan.juancash.bean.bill.BillParam;
import com.mivevan.juancash.bean.bill.SubListItem;
import com.mivevan.juancash.bean.bill.UserAccountGroupVo;
import com.mivevan.juancash.bean.bill.VoucherData;
import com.mivevan.juancash.bean.card.Bank;
import com.mivevan.juancash.bean.card.BankCard;
import com.mivevan.juancash.bean.card.BankReq;
import com.mivevan.juancash.bean.card.CreditCardReq;
import com.mivevan.juancash.bean.card.MinLimitAmount;
import com.mivevan.juancash.bean.card.PayeeData;
import com.mivevan.juancash.bean.card.WithdrawBankReq;
import com.mivevan.juancash.bean.card.creditcard.CreditCard;
import com.mivevan.juancash.bean.cashin.CashInData;
import com.mivevan.juancash.bean.cashin.RecentCashInParams;
import com.mivevan.juancash.bean.cashout.CashOutHistoryRecentlyRequestBody;
import com.mivevan.juancash.bean.cashout.CashOutRecordListBean;
import com.mivevan.juancash.bean.cashout.LastOutDragon;
import com.mivevan.juancash.bean.charge.SupplierBean;
import com.mivevan.juancash.bean.charge.phone.MobileProductList;
import com.mivevan.juancash.bean.charge.phone.PhoneCodeData;
import com.mivevan.juancash.bean.charge.phone.PhoneData;
import com.mivevan.juancash.bean.charge.recharge.ListUnuseCardReq;
import com.mivevan.juancash.bean.charge.recharge.UnUsedData;
import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.coupon.CouponListBean;
import com.mivevan.juancash.bean.coupon.SelectCouponBean;
import com.mivevan.juancash.bean.dragon.DragonPayParams;
import com.mivevan.juancash.bean.emq.EmqRecordListBean;
import com.mivevan.juancash.bean.emq.PayeeParams;
import com.mivevan.juancash.bean.emq.RequestPayRecordParams;
import com.mivevan.juancash.bean.emq.create.EmqPayParams;
import com.mivevan.juancash.bean.emq.payee.Payee;
import com.mivevan.juancash.bean.emqb2b.CreateB2BOrderParams;
import com.mivevan.juancash.bean.emqb2b.EmqB2BCpnfigInfo;
import com.mivevan.juancash.bean.emqb2b.EmqBPayee;
import com.mivevan.juancash.bean.emqb2b.EmqClientShowVo;
import com.mivevan.juancash.bean.emqb2b.EmqPayeeListRequestBody;
import com.mivevan.juancash.bean.emqb2b.ParameterFillInfo;
import com.mivevan.juancash.bean.emqb2b.PayeeInfoListBean;
import com.mivevan.juancash.bean.emqb2b.RemittanceConfigVO;
import com.mivevan.juancash.bean.emqb2b.RemitterB;
import com.mivevan.juancash.bean.envelope.EnvelopeData;
import com.mivevan.juancash.bean.envelope.PacketDetailsData;
import com.mivevan.juancash.bean.envelope.ReceivePacketData;
import com.mivevan.juancash.bean.envelope.RedPacketData;
import com.mivevan.juancash.bean.envelope.SendPacketData;
import com.mivevan.juancash.bean.envelope.req.EnvelopeReq;
import com.mivevan.juancash.bean.envelope.req.OpenReq;
import com.mivevan.juancash.bean.envelope.req.PacketSearchParams;
import com.mivevan.juancash.bean.envelope.req.ReceivePacket;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.bean.pages.ConfigPagesList;
import com.mivevan.juancash.bean.pages.dpay.DWithdrawFeeRequestV3;
import com.mivevan.juancash.bean.pay.RateDataNew;
import com.mivevan.juancash.bean.pay.agent.AgentPay;
import com.mivevan.juancash.bean.pay.transfer.TransferParams;
import com.mivevan.juancash.bean.pay.wx.WxPayRequest;
import com.mivevan.juancash.bean.pay.wx.WxReqData;
import com.mivevan.juancash.bean.payV3.BankResult;
import com.mivevan.juancash.bean.payV3.CreateBillOrderReq;
import com.mivevan.juancash.bean.payV3.CreateBillOrderReqNew;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.bean.payV3.PlatformData;
import com.mivevan.juancash.bean.payV3.QrInfo;
import com.mivevan.juancash.bean.payV3.ResultForView;
import com.mivevan.juancash.bean.pmerchant.apply.RefundParams;
import com.mivevan.juancash.bean.pmerchant.record.MerchantOrderData;
import com.mivevan.juancash.bean.pmerchant.record.MerchantProductReq;
import com.mivevan.juancash.bean.pmerchant.record.MerchantQRReq;
import com.mivevan.juancash.bean.pmerchant.record.MerchantRecordData;
import com.mivevan.juancash.bean.pmerchant.record.product.AgentAccessData;
import com.mivevan.juancash.bean.pmerchant.refund.RefundData;
import com.mivevan.juancash.bean.pmerchant.store.ItemStoreInfo;
import com.mivevan.juancash.bean.pmerchant.store.StoreInfo;
import com.mivevan.juancash.bean.remittance.RCardData;
import com.mivevan.juancash.bean.remittance.RemittanceData;
import com.mivevan.juancash.bean.remittance.ResultVo;
import com.mivevan.juancash.bean.request.SElevenChargeReq;
import com.mivevan.juancash.bean.request.merchant.CreateShopParams;
import com.mivevan.juancash.bean.request.qrcode.InstaPayQrParams;
import com.mivevan.juancash.bean.resp.DownFileData;
import com.mivevan.juancash.bean.resp.SElevenChargeRes;
import com.mivevan.juancash.bean.resp.qrcode.InstaQrData;
import com.mivevan.juancash.bean.resp.qrcode.QRcodeData;
import com.mivevan.juancash.bean.resp.qrcode.QrcodePayBean;
import com.mivevan.juancash.bean.service.LifeServiceBean;
import com.mivevan.juancash.bean.top.StoreData;
import com.mivevan.juancash.bean.trade.remittance.ApplyReq;
import com.mivevan.juancash.bean.trade.transfer.LastTransactionResponseBody;
import com.mivevan.juancash.bean.trade.transfer.LastTrasactionRequestBody;
import com.mivevan.juancash.bean.withdraw.AtmWithdrawX;
import com.mivevan.juancash.bean.withdraw.StoreQrReq;
import com.mivevan.juancash.bean.withdraw.WithdrawFee;
import com.mivevan.juancash.bean.withdraw.supply.ChannelSupplierData;
import com.mivevan.juancash.bean.card.BankCardBean;
import com.mivevan.juancash.bean.cashin.CashInQrData;
import com.mivevan.juancash.bean.cashin.CreateRechargeQrCodeDTO;
import com.mivevan.juancash.bean.emqb2b.EmqB2BRecordListBean;
import com.mivevan.juancash.bean.global.CountryBeanList;
import com.mivevan.juancash.bean.global.CreateOrderParams;
import com.mivevan.juancash.bean.global.EmqGlobalConfig;
import com.mivevan.juancash.bean.global.EmqGlobalUnfinishBeanList;
import com.mivevan.juancash.bean.global.EmqSampleConfigListBean;
import com.mivevan.juancash.bean.global.GlobalUsdFindBean;
import com.mivevan.juancash.bean.global.GlobalUsdRemittanceQueryDTO;
import com.mivevan.juancash.bean.global.GlobalUsdUnfinishOrderVO;
import com.mivevan.juancash.bean.global.QueryBankSwiftCodeDTO;
import com.mivevan.juancash.bean.global.RequestGlobalPayeeBody;
import com.mivevan.juancash.bean.global.RequestGlobalRecordBody;
import com.mivevan.juancash.bean.global.SwiftCodeBeanList;
import com.mivevan.juancash.bean.request.record.RecordParams;
import com.mivevan.juancash.bean.resp.record.TransferRecordData;
import com.mivevan.juancash.bean.trade.transfer.BankPayParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 商家收款退款
     */
    @POST("v3/qrcode/collection/collectionRefund")
    Observable<Result<RefundData>> refundCollection(@Body RefundParams refundParams);

    /**
     * 获取最低提现金额
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/juancash/withdraw/getMinWithdrawAmountNew")
    Observable<Result<MinLimitAmount>> getMinWithdrawAmount(@Header("token") String token);

    /**
     * 我的红包列表
     */
    @POST("v1/redbag/listMyRedBag")
    Observable<Result<List<ReceivePacket>>> getUnReadList();

    /**
     * 提交汇款商信息
     */
    @POST("v3/emq/remitter")
    Observable<Result<RemitterB>> addB2bRemitter(@Body JSONObject jsonObject);

    /**
     * 获取EMQ支付源
     */
    @GET("v3/emq/source")
    Observable<Result<HashMap<String, Object>>> getRemitterInfo(@Query("recipientCountry") String recipientCountry, @Query("recipientType") String recipientType);

    /**
     * The card id and timestamp travel in the query string, the password in the form body, out of
     * the URL. This endpoint reads the timestamp as "time", while checkPassword sends it as
     * "times", and each key must match its own endpoint.
     */
    @FormUrlEncoded
    @POST("v3/bank/deleteCreditCard")
    Observable<Result<String>> deleteCreditCardNew(@Query("cardId") long cardId, @Field("passWord") String passWord, @Query("time") long time);

    /**
     * A GET carries no body, so the declared JSON Content-Type goes out only as a plain header, as
     * the getAssignmentListByCondiction comment notes. The reply maps each key to a list of
     * SupplierBean. A null keyStr is dropped from the URL, leaving only the token.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("v1/applicationCenter/getProjectItemListAndParamsByKeyStr")
    Observable<Result<HashMap<String, List<SupplierBean>>>> getAppliesNew(@Header("token") String token,
                                                                       @Query("keyStr") String keyStr);

    /**
     * Takes the same recipientCountry and recipientType pair as getRemitterInfo but reads the
     * business remitter path. It returns a fastjson JSONObject, so callers pick fields out by key
     * rather than through a typed bean. A null argument leaves that pair out of the query string.
     */
    @GET("v3/emq/business/remitter")
    Observable<Result<JSONObject>> getB2BRemitter(@Query("recipientCountry") String recipientCountry, @Query("recipientType") String recipientType);

    /**
     * The shop list comes back as a single StoreInfo rather than a list, so any list of shops sits
     * inside that bean. On this GET the Content-Type header has no body to describe and travels
     * only as a header. The token is the only input.
     */
    @GET("v1/shop/listShops")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<StoreInfo>> getMerchantShops(@Header("token") String token);

    @POST("v3/qrcode/collection/create")
    Observable<Result<JSONObject>> getQrcodeCreate(@Query("code") String code,
                                           @Query("business") String business,
                                           @Query("couponCode") String couponCode,
                                           @Query("amount") String amount,
                                           @Query("description") String description,
                                           @Query("extendInfo") String extendInfo);

    /**
     * Looks up a collection code by the same business and code keys that getQrcodeCreate sends,
     * but on a GET, so no body is built. Query pairs are appended in parameter order, which puts
     * business before code here. A null in either argument is omitted from the query.
     */
    @GET("v3/qrcode/collection/info")
    Observable<Result<QrInfo>> getQrCodeInfo(@Query("business") String business, @Query("code") String code);

    /**
     * 创建emq支付收款人
     */
    @POST("v3/emq/payee")
    Observable<Result<EmqBPayee>> addB2bPayee(@Body JSONObject requestBody);

    /**
     * 以Emq方式支付
     */
    @POST("v3/emq/creaEmqOrder")
    Observable<Result<JSONObject>> createEmqOrder(@Body EmqPayParams emqPayParams);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the neighbouring "v3/..." paths. The EnvelopeReq is
     * serialized as the JSON body and must not be null. The reply is a loose JSONObject read by
     * key.
     */
    @POST("/v3/red/bag/create")
    Observable<Result<JSONObject>> envelopeCreate(@Body EnvelopeReq envelopeReq);

    /**
     * 获取红包明细
     *
     * @return
     */
    @POST("v1/redbag/getRedBagInfo")
    Observable<Result<PacketDetailsData>> getRedPacketInfo(@Query("redBagId") long redBagId);

    /**
     * 我用过的信用卡
     *
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/creditCard/getMyCreditCardList")
    Observable<Result<List<CreditCard>>> getCreditCards(@Header("token") String token);

    /**
     * Get user bill account group list
     *
     * @return
     */
    @GET("v3/userBillAccount/getAccountGroupList")
    Observable<Result<List<UserAccountGroupVo>>> getAccountGroupList();

    /**
     * 获取二维码
     *
     * @param receiveQRcodeBean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/qrcode/getReceiptQRcodeByCodeId")
    Observable<Result<QRcodeData>> getQrCode(@Header("token") String token,
                                                    @Body StoreQrReq receiveQRcodeBean);

    /**
     * The ATM fee comes back as a String, so callers parse it before any arithmetic. It takes the
     * same WithdrawFee body as transferFee but calls a different endpoint.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/juancash/withdraw/getATMFee")
    Observable<Result<String>> atmFee(@Header("token") String token, @Body WithdrawFee withdrawFee);


    /**
     * Delete user bill account group
     *
     * @param groupId
     * @return
     */
    @POST("v3/userBillAccount/deleteUserAccountGroup")
    Observable<Result<String>> deleteUserAccountGroup(@Query("groupId") int groupId);

    /**
     * 获取收款列表
     *
     * @param payeeParams
     * @return
     */
    @POST("/v3/emq/desination/list")
    Observable<Result<PageData<Payee>>> getPayees(@Body PayeeParams payeeParams);


    /**
     * 已使用收款人列表
     *
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/juancash/withdraw/getPayeeRecordList")
    Observable<Result<List<PayeeData>>> getPayRecords(@Header("token") String token);

    /**
     * 获取上传文件下载链接
     *
     * @return
     */
    @GET("v1/upload/getFeleDownloadLink")
    Observable<Result<DownFileData>> getFileDownloadLink();


    /**
     * Get last dragon record
     *
     * @param procId
     * @return
     */
    @GET("v3/withdraw/dragon/lastRecord")
    Observable<Result<LastOutDragon>> lastDragonOutRecord(@Query("procId") String procId);

    /**
     * Create third party bill payment order
     *
     * @param createBillOrderReq
     * @return
     */
    @POST("v3/bill/order/create")
    Observable<Result<JSONObject>> createBillOrder(@Body CreateBillOrderReq createBillOrderReq);

    /**
     * Create collection
     *
     * @param transferParams
     * @return
     */
    @POST("/v3/qrcode/collection/member/create")
    Observable<Result<JSONObject>> createPersonalTransfer(@Body TransferParams transferParams);

    /**
     * 根据业务ID获取红包详情
     *
     * @param businessId
     * @return
     */
    @GET("v3/red/bag/info")
    Observable<Result<PacketDetailsData>> getRedPacketInfoByBusiness(@Query("businessId") long businessId);

    /**
     * 申请入驻.上传资料
     */
    @Multipart
    @POST("v1/shop/uploadData/multi")
    Observable<Result<Object>> uploadShop(@Header("token") String token,
                                     @Query("shopId") long shopId,
                                     @Query("dataId") int dataId,
                                     @Query("version") String version,
                                     @Part List<MultipartBody.Part> files);

    /**
     * Verify forwarded collection url
     *
     * @param url
     * @return
     */
    @POST("v3/qrcode/forward/verify")
    Observable<Result<String>> forwardVerify(@Query("content") String url);

    /**
     * The server reads the "phoneNumber" key as a phone number filter. A null state or filter is
     * left out of the URL. groupId
     * and the paging ints are primitives, so they are always sent.
     */
    @GET("v1/payment/getPhoneOrderList")
    Observable<Result<BatchPhoneData>> getPhoneList(@Query("groupId") long groupId,
                                              @Query("state") String state,
                                              @Query("phoneNumber") String phoneNumber,
                                              @Query("pageNum") int pageNum,
                                              @Query("pageSize") int pageSize);

    /**
     * 上传图片
     *
     * @param files
     * @return
     */
    @Multipart
    @POST("v1/upload/manyImages")
    Observable<Result<List<String>>> upload(@Part List<MultipartBody.Part> files);

    /**
     * 获取信封抬头
     *
     * @param version
     * @return
     */
    @GET("v3/red/bag/getTitlesByVersion")
    Observable<Result<EnvelopeData>> envelopeTitles(@Query("version") String version);

    /**
     * Get record of last ATM transfer
     *
     * @return
     */
    @GET("v3/withdraw/getLastTransferATMOrder")
    Observable<Result<AtmWithdrawX>> lastAtmOutRecord();

    /**
     * Get user rebates
     *
     * @param uid
     * @return
     */
    @GET("v1/commission/find")
    Observable<Result<PageData<UserRebate>>> getCommissionRecord(@Query("fromMemberId") long uid,
                                                    @Query("pageIndex") int page,
                                                    @Query("pageSize") int pageSize);

    /**
     * Charge card
     *
     * @param configOrderData
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/card/recharge")
    Observable<Result<OrderData>> cardRecharge(@Header("token") String token, @Body RechargeBean configOrderData);

    /**
     * Update user bill account group
     *
     * @param groupName
     * @param groupId
     * @return
     */
    @POST("v3/userBillAccount/updateAccountGroup")
    Observable<Result<UserAccountGroupVo>> updateAccountGroup(@Query("groupName") String groupName, @Query("groupId") Long groupId);

    /**
     * Get top up phone product
     *
     * @param proItem
     * @return
     */
    @GET("v2/applicationCenter/getNewProjectPhoneDataALL")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<Map<String, PhoneData>>> getPhoneApplies(@Header("token") String token, @Query("proItem") String proItem);

    /**
     * addMyBankCard posts to this same path with a BankCardBean body and result. The two differ
     * only in the Java types the converter writes and reads, so a change to that endpoint's fields
     * touches both. A null token is left off the request rather than failing.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/bank/addBankCard")
    Observable<Result<BankCard>> addBankCard(@Header("token") String token, @Body BankCard bankCard);

    /**
     * 添加支付源
     */
    @POST("v3/emq/source/add")
    Observable<Result<HashMap<String, Object>>> addRemitter(@Body HashMap<String, Object> map);

    /**
     * Sends a WithdrawBankReq as the JSON body. lastBankCardOutRecordO decodes the same type, so a
     * previous bank withdrawal already has the shape this call accepts. The reply is an untyped
     * JSONObject, read by key.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/withdraw/bankcard")
    Observable<Result<JSONObject>> transfer2BankCard(@Header("token") String token, @Body WithdrawBankReq withdrawBankReq);

    /**
     * list all pay rate
     */
    @GET("v1/tradeDescription/listAllPayMethodRatesNew")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<List<RateDataNew>>> getAllRates(@Header("token") String token);

    /**
     * Posts a QrcodePayBean to the v1 trade path and decodes an OrderData. qrTransferOrder posts
     * to the similar v1/wechat path and decodes WxReqData instead, so the two calls cannot stand
     * in for each other.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/trade/qRcodePay")
    Observable<Result<OrderData>> transferByQRcode(@Header("token") String token, @Body QrcodePayBean qrcodePayBean);

    /**
     * This uses the same layout as deleteCreditCardNew, with "cardId" and "time" in the query and
     * "passWord" (capital W) in the form body. The key spelling is part of the contract.
     */
    @FormUrlEncoded
    @POST("v3/bank/deleteBankCard")
    Observable<Result<String>> deleteBankCardNew(@Query("cardId") long cardId, @Field("passWord") String passWord, @Query("time") long time);


    /**
     * The reply is a plain list of Integers with no key per entry, so any meaning attached to an
     * entry comes from its position. A null businessType is left out of the query.
     */
    @GET("v3/coupon/effect_count")
    Observable<Result<List<Integer>>> getEffectCouponCount(@Query("businessType") String businessType);

    /**
     * 轮询支付结果
     * businessType支付方式
     * businessId 业务id
     */
    @GET("v3/pay/result/view")
    Observable<Result<ResultForView>> getResult4View(@Query("businessType") String businessType, @Query("businessId") String businessId);

    /**
     * Gets a receipt QR from a ReceiveQRcodeBean. getQrCode takes a StoreQrReq for
     * the same response type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/qrcode/getReceiptQRcode")
    Observable<Result<QRcodeData>> getReceiptQRcode(@Header("token") String token,
                                           @Body ReceiveQRcodeBean receiveQRcodeBean);

    /**
     * The three primitive doubles are always sent, each turned into text with String.valueOf. So
     * 14.5 becomes "14.5", and a very small value comes out in exponent form, such as 1.0E-4. The
     * Java names lat and lng map to the query keys "userlat" and "userlng".
     */
    @GET("v1/topupshop/getshoplist")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<List<StoreData>>> getShopList(@Header("token") String token,
                                                    @Query("userlat") double lat,
                                                    @Query("userlng") double lng,
                                                    @Query("amount") double amount);

    /**
     * Add batch assignment task
     *
     * @param assignmentRequest
     * @return
     */
    @POST("v1/payment/addAssignment")
    Observable<Result<BatchTaskOrder>> addAssigment(@Body AssignmentRequest assignmentRequest);

    /**
     * Has no parameters, yet as a POST it still gets a zero-length body from Retrofit, labelled
     * with the declared JSON Content-Type. tradeFilter follows the same pattern for its list.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/trade/classification")
    Observable<Result<List<BillClassification>>> listBillClassifications();

    /**
     * 提现手续费
     *
     * @param dWithdrawFee
     * @return
     */
    @POST("v1/juancash/withdraw/getDragonPayWithdrawFee")
    Observable<Result<String>> getDragonFee(@Body DWithdrawFeeRequestV3 dWithdrawFee);

    /**
     * Posts DragonPayParams as JSON to the generic withdraw create path and returns a loose
     * JSONObject read by key. The fee query getDragonFee uses its own body type and returns a
     * String.
     */
    @POST("v3/withdraw/withdraw/create")
    Observable<Result<JSONObject>> createDragonOrder(@Body DragonPayParams dragonPayParams);

    /**
     * 设置applyPhotos
     *
     * @return
     */
    @Multipart
    @POST("v1/shop/uploadShopPhoto")
    Observable<Result<Object>> uploadShopPhoto(@Header("token") String token,
                                      @Query("shopId") long shopId,
                                      @Part MultipartBody.Part file);

    /**
     * 帐户列表 list
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("v3/userBillAccount/getBillAccountPage")
    Observable<Result<AccountListBean>> getBillAccountPage(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * This is the v1 trade list, paged as PageData. tradeListNew uses the v2 path.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/trade/tradeList")
    Observable<Result<PageData<OrderData>>> tradeList(@Header("token") String token, @Body RequestHistoryBean move);

    /**
     * Get batch up top task details
     *
     * @return
     */
    @GET("v1/payment/getAssignmentInfoForApi")
    Observable<Result<BatchInfoData>> getBatchDetail(@Query("id") long id);

    /**
     * The Java parameter emqConfigKey is sent under the query key "key", and only the annotation's
     * key reaches the server. Renaming the parameter is therefore harmless, while changing "key"
     * alters the request. A null value omits the pair.
     */
    @GET("v3/emq/config")
    Observable<Result<EmqB2BCpnfigInfo>> getB2BConfit(@Query("key") String emqConfigKey);

    /**
     * Takes nothing; Retrofit builds a zero-length body for this POST and labels it with the
     * declared JSON type, as with listBillClassifications. The reply is a list of SubListItem.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/trade/quickScreening")
    Observable<Result<List<SubListItem>>> tradeFilter();

    /**
     * 支付校验
     */
    @POST("v3/pay/verify")
    Observable<Result<JSONObject>> payVerify(@Body JSONObject jsonObject);

    /**
     * 开店
     *
     * @param elevenStoreReq
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/shop/createShop")
    Observable<Result<ItemStoreInfo>> createShop(@Body CreateShopParams elevenStoreReq);

    /**
     * 校验支付密码
     */
    @FormUrlEncoded
    @POST("v3/pay/password/check")
    Observable<Result<String>> checkPassword(@Field("password") String password,
                                       @Query("times") long time);

    /**
     * Get list of received red packet
     *
     * @param packetSearchParams
     * @return
     */
    @POST("v1/redbag/listPersonRedBag")
    Observable<Result<ReceivePacketData>> getReceivedPackets(@Body PacketSearchParams packetSearchParams);


    /**
     * 二级分销商列表
     *
     * @return
     */
    @POST("v1/agent/listSubAgent")
    Observable<Result<AgentRecordData>> getSubAgent(@Body PageBody pageBody);

    /**
     * The ATM order goes out as an AtmWithdrawX JSON body, the same type lastAtmOutRecord decodes,
     * so a prior ATM order has the shape this call takes. The fee query atmFee takes a WithdrawFee
     * body instead. The reply is a JSONObject read by key.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/withdraw/atm/create")
    Observable<Result<JSONObject>> atmWithdraw(@Header("token") String token, @Body AtmWithdrawX atmWithdraw);

    /**
     * 支持的供应商
     *
     * @return
     */
    @GET("v1/payment/ProjectItemFind")
    Observable<Result<List<SupplierBean>>> getProjectItem();

    /**
     * The ListUnuseCardReq body must not be null, or Retrofit throws before sending. No token
     * header is declared, unlike cardRecharge. The reply decodes as one UnUsedData.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/buyCard/listUnuseCard")
    Observable<Result<UnUsedData>> getUnusedRecharges(@Body ListUnuseCardReq body);

    /**
     * This is the v2 trade list with a BillParam body, paged as PageData like the v1 tradeList.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/trade/tradeList")
    Observable<Result<PageData<OrderData>>> tradeListNew(@Body BillParam hstParam);

    /**
     * The order id travels only in the query string, so the POST body is empty. orderId is a
     * primitive long and is always sent, including a 0 from an unset id.
     */
    @POST("v1/trade/getOrderVoucher")
    Observable<Result<VoucherData>> tradeVoucher(@Query("orderId") long orderId);

    /**
     * 申请上级分销商
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/agent/apply/agent/create")
    Observable<Result<JSONObject>> beAgant(@Body AgentPay agentPay);

    /**
     * 获取最近提现信息
     */
    @POST("v3/trade/getCashOutPageVO")
    Observable<Result<CashOutRecordListBean>> listRecentCashOuts(@Body CashOutHistoryRecentlyRequestBody body);


    /**
     * The token is the sole input. On this GET the JSON Content-Type has nothing to describe and
     * goes out as a header only. The reply decodes as one PhoneCodeData.
     */
    @GET("v1/applicationCenter/getPhoneCode")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<PhoneCodeData>> getPhoneCode(@Header("token") String token);

    /**
     * 获取所需参数接口
     */
    @GET("v3/emq/parameter")
    Observable<Result<List<ParameterFillInfo>>> getEmqParameter(@Query("typeId") long typeId, @Query("sourceOrDestination") String sourceOrDestination);

    /**
     * 获取自助汇款记录
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/remittance/listUserRemittanceApplyVO")
    Observable<Result<RemittanceData>> getApplyList(@Header("token") String token,
                                                    @Body ApplyReq applyReq);

    /**
     * CreateB2BOrderParams is written as the JSON body, and the answer is a fastjson JSONObject.
     * Field names read from it must match the server's keys exactly, because a missing key yields
     * null from fastjson's getters rather than an error.
     */
    @POST("v3/emq/business/create")
    Observable<Result<JSONObject>> createB2bOrder(@Body CreateB2BOrderParams body);

    /**
     * Posts the WxPayRequest body to the v1/wechat path, and the reply decodes as WxReqData,
     * distinct from the OrderData of transferByQRcode. The token is passed explicitly, and a null
     * one is dropped.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/wechat/qRcodePay")
    Observable<Result<WxReqData>> qrTransferOrder(@Header("token") String token,
                                     @Body WxPayRequest wxPayRequest);


    /**
     * Unlike addBankCard and getMyBanks, no token header is declared. The BankReq body is the only
     * input, and the reply is a list of Bank.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/bank/getBankList")
    Observable<Result<List<Bank>>> getBanks(@Body BankReq bankReq);

    /**
     * 获取店铺申请模板
     */
    @GET("v1/shop/getShopApplyDataTemplate")
    Observable<Result<Object>> shopApplyDataTemplate(@Query("email") String email);

    /**
     * 可提现方式
     */
    @GET("v3/config/channel/getByProductIdNew")
    Observable<Result<ChannelSupplierData>> getChannelSupplierById(@Query("productId") long productId);

    /**
     * 获取汇款方式
     *
     * @param sourceOrDestination
     * @return
     */
    @GET("v3/emq/remittance/type")
    Observable<Result<List<RemittanceConfigVO>>> getRemitanceType(@Query("segment") String sourceOrDestination);

    /**
     * The page, page size, user id and year travel as the JSON body; no token header is declared.
     */
    @POST("v1/emq/paypeeRecord")
    Observable<Result<EmqRecordListBean>> getEmqUserList(@Body RequestPayRecordParams params);

    /**
     * Get invited user list
     *
     * @return
     */
    @POST("v1/user/getInviteRecord")
    Observable<Result<AgentNewUserData>> getAgentNewUser(@Body PageBody pageBody);

    /**
     * Pay batch up top task
     *
     * @param payAssignmentRequest
     * @return
     */
    @POST("v3/load/payAssignmentNew")
    Observable<Result<PayResult>> payAssignmentNew(@Body BatchPayRequest payAssignmentRequest);


    /**
     * 创建收款二维码
     *
     * @param createReceiptQRcodeBean
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/qrcode/createReceiptQRcode")
    Observable<Result<QRcodeData>> createReceiptQRcode(@Header("token") String token, @Body CreateReceiptQRcodeBean createReceiptQRcodeBean);

    /**
     * Delete bill notification account
     *
     * @param id
     * @return
     */
    @POST("v3/userBillAccount/deleteUserBillAccount")
    Observable<Result<String>> deleteUserBillAccount(@Query("billAccountId") int id);

    /**
     * shopId and amount are primitives and are always sent, amount as String.valueOf text, so a
     * whole 25 goes out as "25.0". A null businessType is dropped. The reply is a list of
     * SelectCouponBean.
     */
    @GET("v3/coupon/select")
    Observable<Result<List<SelectCouponBean>>> getSelectCouponList(@Query("shopId") long shopId, @Query("businessType") String type, @Query("amount") double amount);

    /**
     * 用户添加或更新收款人
     */
    @POST("v3/emq/addOrUpdateDestination")
    Observable<Result<Payee>> updatePayeeInfo(@Body HashMap<String, Object> map);

    /**
     * The shop id is the only input and travels in the query, so the POST body is empty. No token
     * header is declared here, whereas getUserShopInfo and removeShopData on the v1/shop paths
     * take one.
     */
    @POST("v1/shop/submitShopApply")
    Observable<Result<ItemStoreInfo>> submitShopApply(@Query("shopId") long shopId);

    /**
     * Posts an OpenReq body to the v1 redbag path and decodes RedPacketData. getRedPacketInfo and
     * getEncyptInfo instead read PacketDetailsData by id.
     */
    @POST("v1/redbag/openRedBag")
    Observable<Result<RedPacketData>> envelopeOpen(@Body OpenReq openReq);

    /**
     * All three ints are primitives, so a status of 0 or a page of 0 is still sent. The page key
     * here is "pageNumber", not "pageNum" as in getBillAccountPage or "pageIndex" as in
     * getCommissionRecord.
     */
    @GET("v3/coupon/list")
    Observable<Result<CouponListBean>> getCouponList(@Query("status") int status, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 自助汇款提交汇款信息
     *
     * @return
     */
    @Multipart
    @POST("v1/remittance/commitApply")
    Observable<Result<Object>> commitApply(@Header("token") String token,
                                            @Part MultipartBody.Part file,
                                            @Query("cardId") long cardId,
                                            @Query("amount") double amount);

    /**
     * Decodes the nested type ResultVo.RemittanceBean. The id goes in the query of an otherwise
     * empty POST, and no token is sent, unlike getApplyList and getCardList on the v1 remittance
     * paths.
     */
    @POST("v1/remittance/getRemittanceApplyById")
    Observable<Result<ResultVo.RemittanceBean>> getRemittanceApplyById(@Query("id") long id);

    /**
     * Charge seven eleven
     *
     * @param sElevenChargeReq
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/charge/bySevenEleven")
    Observable<Result<SElevenChargeRes>> SElevenCharge(@Header("token") String token,
                                                  @Body SElevenChargeReq sElevenChargeReq);

    /**
     * Get trade summary
     *
     * @param move
     * @return
     */
    @POST("v2/trade/tradeTotal")
    Observable<Result<HashMap<String, Double>>> getBillTotal(@Body BillParam move);


    /**
     * The coupon code goes in the query of a POST with an empty body. A null code drops the pair
     * entirely, so the request then carries no "code" key at all. The reply is a String.
     */
    @POST("v3/coupon/bind")
    Observable<Result<String>> bindCoupon(@Query("code") String code);

    /**
     * Sends a CreditCardReq body with the token header; a null body throws before sending. The
     * reply decodes as OrderData, the same type cardRecharge and transferByQRcode return.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/charge/creditCardRecharge")
    Observable<Result<OrderData>> creditRecharge(@Header("token") String token, @Body CreditCardReq creditCardReq);

    /**
     * 轮询延迟订单结果
     */
    @GET("v3/pay/delay/result/view")
    Observable<Result<BankResult>> getBankResult(@Query("businessType") String businessType, @Query("businessId") String businessId);

    /**
     * The fee is returned as a String, and callers parse it before comparing or adding amounts.
     * For ATM fees, use atmFee with the same body type.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/juancash/withdraw/getWithdrawFee")
    Observable<Result<String>> transferFee(@Header("token") String token, @Body WithdrawFee withdrawFee);

    /**
     * The query key is "Id" with a capital I, and Retrofit sends query keys exactly as written, so
     * the case is part of the request. The token goes as a header, and the reply is one
     * SupplierBean.
     */
    @GET("v1/applicationCenter/getProjectItemAndParamById")
    Observable<Result<SupplierBean>> getPorjectItemAndParamById(@Header("token") String token, @Query("Id") long Id);

    /**
     * Converts the EmqPayeeListRequestBody to JSON. The reply PayeeInfoListBean is the same type
     * listGlobalUsdPayees returns, so code that reads one list can read the other.
     */
    @POST("v3/emq/business/payee/list")
    Observable<Result<PayeeInfoListBean>> getB2BPayList(@Body EmqPayeeListRequestBody emqPayeeListRequestBody);

    /**
     * The body is a fastjson JSONObject, so its keys are built at runtime and nothing in the type
     * checks them. How it is written out depends on the converter configured on the Retrofit
     * instance. The reply is PlatformData.
     */
    @POST("v3/pay/platform/list")
    Observable<Result<PlatformData>> getPaymentPlatforms(@Body JSONObject jsonObject);

    /**
     * The red packet id is a String here, while getRedPacketInfo takes a long under the same
     * "redBagId" key. A null String drops the key from the query.
     */
    @GET("v1/redbag/getEncryptRedBag")
    Observable<Result<PacketDetailsData>> getEncyptInfo(@Query("redBagId") String redBagId);

    /**
     * Get Page by pageType
     */
    @POST("/v3/page/getPageByType")
    Observable<Result<List<ConfigPagesList>>> getPagesByType(@Query("pageType") String pageType,
                                                    @Query("area") String area,
                                                    @Query("versionCode") String versionCode);


    /**
     * Get last bank withdraw record
     *
     * @return
     */
    @GET("v3/withdraw/bank/lastRecord")
    Observable<Result<WithdrawBankReq>> lastBankCardOutRecordO();

    /**
     * Get life service type list
     *
     * @return
     */
    @GET("v1/queryProjectTypes")
    Observable<Result<List<LifeServiceBean>>> getProjectTypes(@Header("token") String token,
                                                          @Query("hide") Integer area);

    /**
     * Create third party bill payment order
     *
     * @param createBillOrderReq
     * @return
     */
    @POST("v3/bill/order/create")
    Observable<Result<JSONObject>> billOrderCreateNew(@Body CreateBillOrderReqNew createBillOrderReq);


    /**
     * 获取最近交易
     *
     * @param lastTransactionRequestBody
     * @return
     */
    @POST("v3/trade/getLastTransaction")
    Observable<Result<LastTransactionResponseBody>> getLastTransaction(@Body LastTrasactionRequestBody lastTransactionRequestBody);

    /**
     * This v2 path still takes the order id in the query, with an empty POST body. orderId is a
     * primitive long and is always sent. The reply is OrderData.
     */
    @POST("v2/trade/getOrderDetailsV3")
    Observable<Result<OrderData>> getOrderDetailedNew(@Query("orderId") long orderId);

    /**
     * Add credit card to user account
     *
     * @param creditCard
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/creditCard/add")
    Observable<Result<Object>> addCreditCard(@Header("token") String token, @Body CreditCard creditCard);

    /**
     * Sends MerchantProductReq as the JSON body and decodes AgentAccessData. A single order's
     * details come from orderDetail by id.
     */
    @POST("v3/shop/order/listShopOrder")
    Observable<Result<AgentAccessData>> listShopOrders(@Body MerchantProductReq body);

    /**
     * 商家订单详情
     */

    @GET("v3/shop/order/order/detail")
    Observable<Result<MerchantOrderData>> orderDetail(@Query("orderId") long orderId);

    /**
     * 商家的收款记录
     *
     * @param merchantQRReq
     * @return
     */
    @POST("v3/qrcode/collection/merchantsGatheringOrders")
    Observable<Result<MerchantRecordData>> listMerchantCollectionOrders(@Body MerchantQRReq merchantQRReq);


    /**
     * The leading slash resolves this path from the host root. It takes the same businessType and
     * businessId pair as getResult4View and getBankResult. Both travel in the query of an empty
     * POST body, and a null in either is left out.
     */
    @POST("/v3/pay/cancel")
    Observable<Result<String>> cancelPay(@Query("businessType") String businessType, @Query("businessId") String businessId);

    /**
     * Get user bill account group and its own bill account list
     *
     * @return
     */
    @GET("v3/userBillAccount/getGroupAndBillAccountList")
    Observable<Result<List<UserAccountGroupVo>>> getGroupAndBillAccountList();

    /**
     * 获取示例
     */
    @GET("v3/emq/example")
    Observable<Result<List<EmqClientShowVo>>> getSample(@Query("country") String countryCode,
                                                     @Query("segment") String segment,
                                                     @Query("type") String type,
                                                     @Query("sourceOrDestination") String sourceOrDestination);

    /**
     * emq 是否第一次
     */
    @GET("v3/emq/isfirst")
    Observable<Result<Boolean>> emqIsFirst(@Query("segment") String type);

    /**
     * Get list of sent packet
     *
     * @param packetSearchParams
     * @return
     */
    @POST("v1/redbag/listSendRedBag")
    Observable<Result<SendPacketData>> getSendPackets(@Body PacketSearchParams packetSearchParams);

    /**
     * Add user bill account group
     *
     * @param groupName
     * @return
     */
    @POST("v3/userBillAccount/addAccountGroup")
    Observable<Result<UserAccountGroupVo>> addAccountGroup(@Query("groupName") String groupName);

    /**
     * 删除资料
     *
     * @param imageId
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/shop/removeData")
    Observable<Result<String>> removeShopData(@Header("token") String token,
                                     @Query("imageId") long imageId);

    /**
     * 获取店铺信息
     *
     * @param shopId
     * @param type
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/shop/getUserShopInfo")
    Observable<Result<ItemStoreInfo>> getUserShopInfo(@Header("token") String token,
                                             @Query("shopId") long shopId,
                                             @Query("version") String type);

    /**
     * 根据店铺ID删除店铺信息
     *
     * @param shopId
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/shop/deleteShop")
    Observable<Result<Object>> getShopApplyDetail(@Header("token") String token,
                                 @Query("shopId") long shopId);

    /**
     * Posts InstaPayQrParams as JSON and decodes InstaQrData. createRechargeQrCode posts to
     * another path under v3/instapay/qrcode with its own request and reply types.
     */
    @POST("v3/instapay/qrcode/buildInstaPayQrcode")
    Observable<Result<InstaQrData>> getInstaPayQrCode(@Body InstaPayQrParams instaPayQrParams);

    /**
     * Sends a RecentCashInParams body and decodes CashInData. The leading slash resolves this path
     * from the host root, while listRecentCashOuts uses the relative "v3/trade/getCashOutPageVO"
     * and stays below the base URL's path.
     */
    @POST("/v3/trade/getCashInPageVO")
    Observable<Result<CashInData>> listCashInRecords(@Body RecentCashInParams body);

    /**
     * 获取汇款账户
     *
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/remittance/listAllCard")
    Observable<Result<List<RCardData>>> getCardList(@Header("token") String token);

    /**
     * 获取所有可充值供应商数据
     */
    @GET("v3/config/channel/getAllProductNew?")
    Observable<Result<List<ChannelSupplierData>>> getAllChannelSupplier();

    /**
     * Get phone top up product
     *
     * @param number phone number
     * @param type   Top up type
     * @return
     */
    @GET("v3/load/findLoadProductDetailList")
    Observable<Result<MobileProductList>> getPhoneProductListV19(@Query("phoneNumber") String number,
                                                    @Query("type") int type,
                                                    @Query("vendor") String vendor);

    /**
     * A POST with only a token header, so Retrofit sends a zero-length body labelled as JSON. The
     * reply is a list of BankCard, the same element type addBankCard posts and returns.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/bank/getMyBankCard")
    Observable<Result<List<BankCard>>> getMyBanks(@Header("token") String token);

    /**
     * state is an int here, unlike the String state of getPhoneList, so it is always sent. GET
     * has no body, so the declared Content-Type goes out only as a plain request header.
     */
    @GET("v1/payment/getAssignmentListByCondition")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Result<BatchHistorySucessData>> getAssignmentListByCondiction(@Header("token") String token,
                                                           @Query("state") int state,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);

    /**
     * The Java names differ from the wire keys: payMethod goes out as "type" and id as "shopId".
     * id is a primitive long and is always sent, while a null payMethod is dropped. The reply is a
     * loose JSONObject read by key.
     */
    @GET("v3/shop/order/listPaySource")
    Observable<Result<JSONObject>> listPaySources(@Query("type") String payMethod, @Query("shopId") long id);

    /**
     * 全球美元汇款配置
     */
    @GET("v3/global/usd/config")
    Observable<Result<EmqGlobalConfig>> getGlobalUsdConfig(@Query("segment") String segment);

    /**
     * 是否首次全球汇款
     */
    @GET("v3/global/usd/isfirst")
    Observable<Result<Boolean>> isFirstGlobalUsdRemittance(@Query("segment") String segment);

    /**
     * 全球汇款可选国家
     */
    @GET("v3/global/usd/country/list")
    Observable<Result<CountryBeanList>> getGlobalUsdCountries(@Query("segment") String segment);

    /**
     * 全球汇款填写示例
     */
    @GET("v3/global/usd/example")
    Observable<Result<EmqSampleConfigListBean>> getGlobalUsdSample(@Query("key") String key);

    /**
     * 全球汇款需填写的参数
     */
    @GET("v3/global/usd/parameter")
    Observable<Result<List<ParameterFillInfo>>> getGlobalUsdParameters(@Query("segment") String segment,
                                                                     @Query("sourceOrDestination") String sourceOrDestination);

    /**
     * 保存全球汇款汇款人
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/remitter")
    Observable<Result<JsonElement>> saveGlobalUsdRemitter(@Body JSONObject remitter);

    /**
     * 当前用户的全球汇款汇款人
     */
    @GET("v3/global/usd/remitter")
    Observable<Result<JsonElement>> getGlobalUsdRemitter(@Query("segment") String segment);

    /**
     * 保存全球汇款收款人
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/payee")
    Observable<Result<JsonElement>> saveGlobalUsdPayee(@Body JSONObject payee);

    /**
     * 全球汇款收款人分页
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/payee/list")
    Observable<Result<PayeeInfoListBean>> listGlobalUsdPayees(@Body RequestGlobalPayeeBody body);

    /**
     * 删除全球汇款收款人
     */
    @POST("v3/global/usd/payee/delete")
    Observable<Result<JsonElement>> deleteGlobalUsdPayee(@Query("id") long id);

    /**
     * 查询银行 SWIFT CODE
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/swiftCode/list")
    Observable<Result<SwiftCodeBeanList>> listSwiftCodes(@Body QueryBankSwiftCodeDTO dto);

    /**
     * 创建全球汇款订单
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/order/create")
    Observable<Result<JsonElement>> createGlobalUsdOrder(@Body CreateOrderParams params);

    /**
     * 支付全球汇款订单
     */
    @POST("v3/global/usd/order/pay")
    Observable<Result<JsonElement>> payGlobalUsdOrder(@Header("token") String token, @Query("businessId") String businessId);

    /**
     * 全球汇款订单详情
     */
    @GET("v3/global/usd/order/find")
    Observable<Result<GlobalUsdFindBean>> findGlobalUsdOrder(@Query("businessId") String businessId, @Query("detail") boolean detail);

    /**
     * 确认全球汇款订单
     */
    @POST("v3/global/usd/order/confirm")
    Observable<Result<GlobalUsdUnfinishOrderVO>> confirmGlobalUsdOrder(@Query("businessId") String businessId);

    /**
     * 取消全球汇款订单
     */
    @POST("v3/global/usd/order/cancel")
    Observable<Result<GlobalUsdUnfinishOrderVO>> cancelGlobalUsdOrder(@Query("businessId") String businessId);

    /**
     * 全球汇款订单分页（按状态）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/order/list")
    Observable<Result<EmqGlobalUnfinishBeanList>> queryGlobalUsdRemittances(@Body GlobalUsdRemittanceQueryDTO dto);

    /**
     * 全球汇款记录
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/global/usd/record/list")
    Observable<Result<EmqB2BRecordListBean>> listGlobalUsdRecords(@Body RequestGlobalRecordBody body);

    /**
     * 个人汇款记录
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/emq/record/list")
    Observable<Result<EmqB2BRecordListBean>> listEmqRecords(@Body RequestGlobalRecordBody body);

    /**
     * 企业汇款记录
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/emq/business/record/list")
    Observable<Result<EmqB2BRecordListBean>> listEmqBusinessRecords(@Body RequestGlobalRecordBody body);

    /**
     * 转账到银行/电子钱包
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/withdraw/channel/pay")
    Observable<Result<JsonElement>> payToChannel(@Body BankPayParams params);

    /**
     * 添加我的银行卡（收款卡）
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/bank/addBankCard")
    Observable<Result<BankCardBean>> addMyBankCard(@Header("token") String token, @Body BankCardBean bankCard);

    /**
     * 转账记录分页
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/trade/transferRecords")
    Observable<Result<PageData<TransferRecordData>>> listTransferRecords(@Body RecordParams params);

    /**
     * 同一账号在该渠道的上一笔提现
     */
    @GET("v3/withdraw/dragon/lastRecord")
    Observable<Result<LastOutDragon>> getLastDragonRecordByAccount(@Query("accountNumber") String accountNumber, @Query("procId") String procId);

    /**
     * 生成充值收款码
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v3/instapay/qrcode/createRechargeQrCode")
    Observable<Result<CashInQrData>> createRechargeQrCode(@Body CreateRechargeQrCodeDTO params);

    /**
     * 向联系人转账：同一接口，结果按 gson 的 JsonObject 读取
     */
    @POST("/v3/qrcode/collection/member/create")
    Observable<Result<JsonObject>> transferToMember(@Body TransferParams transferParams);

}
