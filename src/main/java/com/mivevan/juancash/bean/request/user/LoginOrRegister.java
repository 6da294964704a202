/*
 * Carries the fields of a login-or-register call: a code, device id and name, mobile number and
 * prefix, a registration source, a user type and a version string. It has the same string fields
 * as SendSms plus userType, and like SendSms it only stores and returns values.
 */
package com.mivevan.juancash.bean.request.user;

public class LoginOrRegister {

    private String code;
    private String deviceId;
    private String deviceName;
    private String mobile;
    private String mobilePrefix;
    private String regSource;
    /**
     * This is a primitive, so it reads 0 when never set, unlike the string fields, which stay
     * null.
     */
    private int userType;
    private String version;

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public String getRegSource() {
        return regSource;
    }

    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
