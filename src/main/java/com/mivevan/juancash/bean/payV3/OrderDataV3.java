/*
 * Holds the fields of a version-3 order request: timestamp, client IP, amounts, environment,
 * member id, signature, trade password, subject and payment method, plus optional business, WeChat
 * and role fields and an expiry in minutes. It is Serializable, so a whole instance can be passed
 * through Java serialization. This class computes nothing itself: it does not build the signature,
 * fill the timestamp or check any field.
 */
package com.mivevan.juancash.bean.payV3;

import java.io.Serializable;

/**
 * 新版本订单请求参数
 */

public class OrderDataV3 implements Serializable {

         /**
          * A primitive long, so leaving it unset sends 0; the class does not fill in the current
          * time.
          */
         private  long   timestamp   ;  // 整型	必须	请求时间戳。
         private  String  ip ;       // 字符串	必须	客户端IP。
         /**
          * Both this and amount are strings in US dollars, so no floating-point rounding happens
          * here; the caller's formatting is sent as is.
          */
         private  String  accountAmount ; // 字符串 	必须	分配用户账户额度。单位：美元。
         private  String   amount    ;     // 字符串	必须	交易额度。单位美元。
         private  String  appEnvironment; // 字符串 	必须	APP环境。
         /**
          * A primitive long defaulting to 0, so a trial member must be given -1 explicitly; the
          * default does not mean trial.
          */
         private  long  memberId ;   // 长整型 	必须	membersn会员编号。如果是试玩会员，则-1。用户注册时选在会员详细资料填写电话号码或通过邀请注册流程免费获得一组。
         /**
          * No signing happens in this class; the field holds whatever the caller sets, so it must
          * be set after every other field the signature covers.
          */
         private  String  sign ;    // 字符串 	必须	签名校验码。
         private  String  password ;    // 字符串 	必须	交易密码。

         private  String  subject; //  字符串 	必须	交易主题。
         private String showSubject; // 字符串 	必须	交易展示主题。
         private   String  payment;//  字符串	必须	支付方式：AlipayMobile。UnionPayMobile。WeixinMobil。WeixinH5Mobile。WeixinJSAPI。
         private  String businessId; // 字串	可选	业务ID。
         private  String businessType; //  字符串 	可选	业务类型。：expense。可选。
         private  String openId;// 字串 	可选	微信OPENID。如果支付方式是微信JSAPI平台，这个id是公众号用户唯一标识。
         private  String  subAppId;//  字串 	可选	微信分配的公众号ID。
         private String cellphone; //  字符串 	可选	手机号码。如果注册时输入，是必填项目。
         /**
          * Primitive ints default to 0, which is outside the listed 1 and 2, so an unset role
          * reads as neither kind.
          */
         private  int  roleId; //整型 	可选	角色分类：普通会员或者专员，1 普通会员。2 专员。
         private  int   roleType; //   整型	可选	会员角色。
         /**
          * An int count of minutes that defaults to 0 when unset; the class sets no lower bound.
          */
         private  int    timeOutMini; // 整型	必须	交易订单失效时间，单位分钟。
         /**
          * No comment or check describes this field; it is stored and returned unchanged, like
          * subAppId.
          */
         private String  appId;

    public String getAccountAmount() {
        return accountAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getAppEnvironment() {
        return appEnvironment;
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getIp() {
        return ip;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getPayment() {
        return payment;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getShowSubject() {
        return showSubject;
    }

    public String getSign() {
        return sign;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubject() {
        return subject;
    }

    public int getTimeOutMini() {
        return timeOutMini;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppEnvironment(String appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setShowSubject(String showSubject) {
        this.showSubject = showSubject;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimeOutMini(int timeOutMini) {
        this.timeOutMini = timeOutMini;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
