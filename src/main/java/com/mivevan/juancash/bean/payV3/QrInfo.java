/*
 * Carries a set of values as a Serializable bean, so Java serialization can write an instance out
 * and rebuild it with the same field values. Fields are private and reached only through matching
 * getters and setters, which store what they receive without checks. The amount, rate and fee
 * fields are double, while the role fields are int and String.
 */
package com.mivevan.juancash.bean.payV3;

import com.mivevan.juancash.bean.resp.qrcode.QrExtras;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes it, and a stream written before the change can no longer be
 * read back.
 */
public class QrInfo implements Serializable {

    /**
     * Stored as a double, so values such as 12.5 are kept, and an unset instance reports 0.0.
     */
    private double amount;
    private String businessType;
    private List<String> coupons;
    private double exchangeRate;
    /**
     * Serialized with the rest of the object, so writing an instance succeeds only if each
     * QrExtras element is itself serializable.
     */
    private List<QrExtras> extendInfoList;
    private String logo;
    private String remark;
    private int roleId;
    private String roleName;
    private int roleType;
    private String roleTypeName;
    private double userServiceFee;


    public double getAmount() {
        return amount;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getCoupons() {
        return coupons;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public List<QrExtras> getExtendInfoList() {
        return extendInfoList;
    }

    public String getLogo() {
        return logo;
    }

    public String getRemark() {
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

    public double getUserServiceFee() {
        return userServiceFee;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtendInfoList(List<QrExtras> extendInfoList) {
        this.extendInfoList = extendInfoList;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRemark(String remark) {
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

    public void setUserServiceFee(double userServiceFee) {
        this.userServiceFee = userServiceFee;
    }
}
