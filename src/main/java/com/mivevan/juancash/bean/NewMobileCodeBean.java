/*
 * Holds four strings used when changing a mobile number: a code, the number, its prefix and a new
 * code. All are kept as text, so leading zeros in the number or prefix are preserved.
 */
package com.mivevan.juancash.bean;

public class NewMobileCodeBean {

    private String code;
    private String mobile;
    private String mobilePrefix;
    private String newCode;

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }
}
