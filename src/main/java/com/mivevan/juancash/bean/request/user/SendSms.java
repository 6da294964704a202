/*
 * Carries the fields of an SMS-sending call: a code, device id and name, mobile number and prefix,
 * a registration source and a version. Every field is a string that stays null until set, and the
 * class only stores and returns them.
 */
package com.mivevan.juancash.bean.request.user;

public class SendSms {

    private String code;
    private String deviceId;
    private String deviceName;
    /**
     * The mobile number and mobilePrefix are held separately, and nothing in this class joins them
     * into one number.
     */
    private String mobile;
    private String mobilePrefix;
    private String regSource;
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

    public void setVersion(String version) {
        this.version = version;
    }
}
