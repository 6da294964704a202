/*
 * Holds the parameters of the newer top-up request. It adds an account group id and account number
 * to the amount, coupon code, data source, device id and item id carried by CreateBillOrderReq.
 * Values are stored as given, with no checks.
 */
package com.mivevan.juancash.bean.payV3;

/**
 * 充值新的接口参数
 */

public class CreateBillOrderReqNew {

    /**
     * A primitive long, so an unset group id reads as 0 rather than null, and so cannot be told
     * apart from an explicit 0.
     */
    private long accountGroupId;      //long 账户组ID
    private String accountNo;          //String 账户编号
    /**
     * Kept as a string rather than a number, so the exact text the caller formats is what gets
     * sent; no rounding happens here.
     */
    private String amount;          //String 充值金额（单位美元） 不可空
    private String couponCode;       //String 优惠码
    private String dataSource;       //String 数据来源
    private String equipmentId;      //String 设备号 表明唯一性 可空
    private String proItemId;        //String 充值项目ID 可空

    public long getAccountGroupId() {
        return accountGroupId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public String getProItemId() {
        return proItemId;
    }

    public void setAccountGroupId(long accountGroupId) {
        this.accountGroupId = accountGroupId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setProItemId(String proItemId) {
        this.proItemId = proItemId;
    }
}
