/*
 * Groups a token, guarantee type, category code, behavior type and province string in one holder
 * with plain getters and setters.
 */
package com.mivevan.juancash.bean.market.release.init;

public class InitCreateRes {

    /**
     * Fields have package access, so other classes in this package can read or write them without
     * the accessors; unset ints default to 0 and strings to null.
     */
    String token;
    int guaranteeType;
    String categoryCode;
    int behaviorType;
    String province;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(int guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

}
