/*
 * Gson fills each field from the reply key of the same name, which is why the names stay lower
 * case like the keys and only packageX needs SerializedName. Nothing is checked or converted here,
 * so a missing key leaves its field null.
 */
package com.mivevan.juancash.bean.pay.wx;

import com.google.gson.annotations.SerializedName;

/**
 * The APP payment data of a WeChat Pay order, handed to the WeChat SDK's PayReq.
 */
public class AppPayDataBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text rather than a number, so the value passes on exactly as the reply gave it.
     */
    private String timestamp;
    /**
     * The "package" field of the reply; package is a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
