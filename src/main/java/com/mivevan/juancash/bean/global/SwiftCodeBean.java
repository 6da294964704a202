/*
 * Serializable record for one bank entry: a SWIFT code, two bank-name fields, country, logo URL, a
 * head-office flag, a numeric id, and create and update times kept as strings. Accessors neither
 * check nor convert. An unset field stays null, except headOffice, which stays false, and id,
 * which stays 0.
 */
package com.mivevan.juancash.bean.global;

import java.io.Serializable;

public class SwiftCodeBean implements Serializable{

    private String bankName;
    private String bankNameEn;
    private String country;
    /**
     * Both timestamps here are strings rather than the long values used in
     * GlobalUsdUnfinishOrderVO, so no date conversion happens in this class.
     */
    private String createTime;
    /**
     * headOffice is a primitive boolean, which is why its getter follows the isX JavaBean form and
     * defaults to false.
     */
    private boolean headOffice;
    private long id;
    private String logoUrl;
    private String swiftCode;
    private String updateTime;

    public String getBankName() {
        return bankName;
    }

    public String getBankNameEn() {
        return bankNameEn;
    }

    public String getCountry() {
        return country;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isHeadOffice() {
        return headOffice;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNameEn(String bankNameEn) {
        this.bankNameEn = bankNameEn;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadOffice(boolean headOffice) {
        this.headOffice = headOffice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
