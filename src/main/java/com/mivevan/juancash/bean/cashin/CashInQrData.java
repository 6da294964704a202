/*
 * Holds the fields of one cash-in QR code: the code's status, type and payload string, the store
 * and business it belongs to, transfer details (tfrname, tfracctno), amount, remarks, member id,
 * acqinfo, appId, shop id, a nested OrderUser and a boxed type code. amount, memberId and remarks
 * match the three fields of CreateRechargeQrCodeDTO, so a request's values can be compared with or
 * copied into this result. Every member is a plain getter and setter pair.
 */
package com.mivevan.juancash.bean.cashin;

/**
 * 充值二维码数据
 */

public class CashInQrData {

    private String codeStatus;
    private String qrCode;
    private String codeType;
    private String storeName;
    private String businessId;



    private String businessType;
    private String tfrname;
    private String tfracctno;
    /**
     * A primitive double: an unset amount reads 0.0, and as binary floating point it cannot hold
     * most decimal fractions, such as 0.10, exactly.
     */
    private double amount;
    private String remarks;
    private long memberId;
    private String acqinfo;
    private String appId;

    private int shopId;
    private OrderUser user;
    /**
     * Boxed, unlike shopId, so type can be null; assigning a null getType() result to an int
     * throws NullPointerException.
     */
    private Integer type;


    public String getAcqinfo() {
        return acqinfo;
    }

    public double getAmount() {
        return amount;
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

    public String getCodeStatus() {
        return codeStatus;
    }

    public String getCodeType() {
        return codeType;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getShopId() {
        return shopId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTfracctno() {
        return tfracctno;
    }

    public String getTfrname() {
        return tfrname;
    }

    public Integer getType() {
        return type;
    }

    public OrderUser getUser() {
        return user;
    }

    public void setAcqinfo(String acqinfo) {
        this.acqinfo = acqinfo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTfracctno(String tfracctno) {
        this.tfracctno = tfracctno;
    }

    public void setTfrname(String tfrname) {
        this.tfrname = tfrname;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUser(OrderUser user) {
        this.user = user;
    }

    /**
     * Declares no fields or methods, so an OrderUser instance carries no data; being static, it
     * can be created without a CashInQrData instance.
     */
    public static class OrderUser {


    }
}
