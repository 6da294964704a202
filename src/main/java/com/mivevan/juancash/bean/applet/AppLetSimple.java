/*
 * Carries an applet's id, a code and two timestamps through plain getters and setters, with no
 * logic of its own.
 */
package com.mivevan.juancash.bean.applet;

public class AppLetSimple {

    /**
     * All four fields are boxed types, so each one reads back null, not 0, until its setter is
     * called.
     */
    private Long appId;
    private Long authTime;
    private String code;
    private Long kycAuthTime;

    public Long getAppId() {
        return appId;
    }

    public Long getAuthTime() {
        return authTime;
    }

    public String getCode() {
        return code;
    }

    public Long getKycAuthTime() {
        return kycAuthTime;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKycAuthTime(Long kycAuthTime) {
        this.kycAuthTime = kycAuthTime;
    }
}
