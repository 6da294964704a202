/*
 * Declares the Retrofit calls for the user account: login or registration, login and phone-change
 * SMS, payment and quick passwords, profile and avatar upload, contacts, relations, ads, card bag,
 * version check, account recovery, red packets and account cancellation. Each call returns an
 * Observable of Result, so the Retrofit instance that builds this interface needs an RxJava call
 * adapter registered. Most calls pass the session token as an explicit header argument, but
 * loginOrRegister, getCardBags, sendSms, submitRettieveAccountApply, receiveRedPacket and
 * getUserInfoByCellphone take none. The phone change is split into separate send and confirm calls
 * for the old number and for the new one.
 */
package com.mivevan.juancash.api3;

import com.mivevan.juancash.bean.CheckPayPwdBean;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.LoginOrRegisterData;
import com.mivevan.juancash.bean.NewMobileCodeBean;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.contact.JContact;
import com.mivevan.juancash.bean.envelope.activity.ReceiveRedPacketParams;
import com.mivevan.juancash.bean.login.AccoutRequestApply;
import com.mivevan.juancash.bean.login.LogoutBean;
import com.mivevan.juancash.bean.login.SmsBean;
import com.mivevan.juancash.bean.login.UserBasicInfo;
import com.mivevan.juancash.bean.login.UserInfoByCellphone;
import com.mivevan.juancash.bean.pay.QuickPwd;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.bean.relation.AddUserRelationReq;
import com.mivevan.juancash.bean.relation.RelationData;
import com.mivevan.juancash.bean.request.user.LoginOrRegister;
import com.mivevan.juancash.bean.request.user.SendSms;
import com.mivevan.juancash.bean.update.AppUpdate;

import io.reactivex.Observable;

import java.util.List;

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

/**
 * The payment password calls initPayPwd, updatePayPwd and checkPwd are form-encoded and carry the
 * password in field d of the body, not in the URL. Calls with only header and query arguments send
 * no body even when they set a JSON content type; matchUsers packs the whole phone list into one
 * phoneList query value, so the URL grows with the list. getCardBags starts with a slash, so it
 * resolves from the host root instead of the base URL path. logOut posts a LogoutBean to
 * v1/user/logout, while cancelAccount posts only the token to v1/user/cancelAccount. Primitive int
 * query values such as versionCode are always sent, and null string values are left out.
 */
public interface UserApi {

    /**
     * 登录注册
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/loginOrRegister")
    Observable<Result<LoginOrRegisterData>> loginOrRegister(@Body LoginOrRegister loginOrRegister);

    /**
     * 通用广告接口
     * 可通过strKey字段进行区分业务
     */
    @GET("v1/advertising/adposition")
    Observable<Result<HomePageAds>> getHomeAds(@Header("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("strKey") String strKey);

    /**
     * 上传头像
     */
    @Multipart
    @POST("v1/user/uploadPhoto")
    Observable<Result<String>> uploadHead(@Header("token") String token, @Part MultipartBody.Part pic);

    /**
     * 添加用户关系
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/userRelation/addUserRelation")
    Observable<Result<String>> addUserRelation(@Header("token") String token, @Body AddUserRelationReq addUserRelationReq);

    /**
     * 卡包
     */
    @GET("/v3/page/cardBag")
    Observable<Result<HomePageAds>> getCardBags(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("groupName") String groupName);

    /**
     * 发送登录短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/loginSms")
    Observable<Result<Object>> sendSms(@Body SendSms sendSms);

    /**
     * 忘记/重置支付密码
     */
    @FormUrlEncoded
    @POST("v1/user/updatePayPwd")
    Observable<Result<SmsBean.DataBean>> updatePayPwd(@Header("token") String token, @Field("d") String payPwd);

    /**
     * 发送旧手机号更新短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/oldMobile/changeSms")
    Observable<Result<SmsBean.DataBean>> sendsmsToOld(@Header("token") String token);

    /**
     * Get
     * 获取用户关系
     */
    @GET("v1/userRelation/getUserRelation")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<RelationData>> getUserRelation(@Header("token") String token);

    /**
     * 验证旧手机短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/oldMobile/comfirmSms")
    Observable<Result<SmsBean.DataBean>> confirmsmsOld(@Header("token") String token, @Query("code") String code);

    /**
     * 校验支付密码
     */
    @FormUrlEncoded
    @POST("v1/user/checkPayPwd")
    Observable<Result<CheckPayPwdBean>> checkPwd(@Header("token") String token, @Field("d") String payPwd);

    /**
     * 上传通讯录
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/contactList")
    Observable<Result<List<JContact>>> matchUsers(@Header("token") String token, @Query("phoneList") String phoneList);

    /**
     * get
     * 获取版本更新信息
     */
    @GET("v1/version/getVersion")
    Observable<Result<AppUpdate>> getVersion(@Query("versionCode") int versionCode, @Header("token") String token, @Query("type") int type);

    /**
     * 设置快捷密码
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/quickPwd")
    Observable<Result<String>> setQuickPwd(@Header("token") String token, @Body QuickPwd quickPwd);

    /**
     * 注销账户
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/logout")
    Observable<Result<String>> logOut(@Header("token") String token, @Body LogoutBean logoutBean);

    /**
     * 申请找回账号
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/submitRetrieveAccountApply")
    Observable<Result<UserInfoByCellphone>> submitRettieveAccountApply(@Body AccoutRequestApply accoutRequestApply);

    /**
     * 领取红包
     */
    @POST("v1/redPacket/receiveRedPacket")
    Observable<Result<String>> receiveRedPacket(@Body ReceiveRedPacketParams receiveRedPacketParams);

    /**
     * 用户搜索
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/searchUser")
    Observable<Result<JContact>> searchUser(@Header("token") String token, @Body JContact jContact);

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("v1/user/initPayPwd")
    Observable<Result<SmsBean.DataBean>> initPayPwd(@Header("token") String token, @Field("d") String payPwd);

    /**
     * 获取找回账号数据
     */
    @GET("v1/user/getRetrieveAccountData")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<Result<UserInfoByCellphone>> getUserInfoByCellphone(@Query("fullMobile") String fullMobile);

    /**
     * 发送换绑手机短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/changeMobile/sendSms")
    Observable<Result<String>> changeMobileChangeSms(@Header("token") String token, @Query("mobile") String mobile, @Header("language") String language);

    /**
     * 上传用户基本信息
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/info")
    Observable<Result<SmsBean.DataBean>> putUserInfo(@Header("token") String token, @Body UserBasicInfo userBasicInfo);

    /**
     * 确认新手机短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/newMobile/comfirmSms")
    Observable<Result<SmsBean.DataBean>> confirmSmsNew(@Header("token") String token, @Body NewMobileCodeBean newMobileCodeBean);

    /**
     * 发送新手机更新短信
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/newMobile/changeSms")
    Observable<Result<SmsBean.DataBean>> sendsmsToNew(@Header("token") String token, @Query("newmobile") String newmobile);

    /**
     * 获取用户信息
     */
    @GET("v1/user/info")
    Observable<Result<LoginOrRegisterData>> getUserInfo(@Header("token") String token, @Query("version") String version);

    /**
     * 注销账户
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/user/cancelAccount")
    Observable<Result<PayResult>> cancelAccount(@Header("token") String token);

}
