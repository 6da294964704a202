/*
 * Holds a flat set of values as private fields, each with one getter and one setter and no logic
 * between them. The numeric fields are primitive int, so an instance that was never given a value
 * reports 0 rather than null. The four Object-typed fields accept any value and keep it exactly as
 * handed in.
 */
package com.mivevan.juancash.bean.payV3;

public class QrCodeCollectionInfoVO {

    /**
     * Kept as an int, so a fractional amount cannot be stored here, unlike the double amount in
     * QrInfo.
     */
    private int amount;
    /**
     * Typed as Object, so whatever value a caller or parser puts here comes back unchanged, and
     * callers must cast it before use.
     */
    private Object coupons;
    private Object exchangeRate;
    private String logo;
    private Object remark;
    private int roleId;
    private String roleName;
    private int roleType;
    private String roleTypeName;
    private Object userServiceFee;

    public int getAmount() {
        return amount;
    }

    public Object getCoupons() {
        return coupons;
    }

    public Object getExchangeRate() {
        return exchangeRate;
    }

    public String getLogo() {
        return logo;
    }

    public Object getRemark() {
        return remark;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public Object getUserServiceFee() {
        return userServiceFee;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCoupons(Object coupons) {
        this.coupons = coupons;
    }

    public void setExchangeRate(Object exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public void setUserServiceFee(Object userServiceFee) {
        this.userServiceFee = userServiceFee;
    }
}
