/*
 * Holds the request for buying a bill: an amount in US dollars plus an optional coupon code, data
 * source, device id and top-up item id. The amount is kept as a string, so this class does no
 * parsing or rounding.
 */
package com.mivevan.juancash.bean.payV3;

/**
 * 购买账单
 */

public class CreateBillOrderReq {
    /**
     * Per its comment the fee is already included, so callers must not add a service fee to this
     * value again before sending it.
     */
    private String amount; //账单金额（单位美元） （已经计算了手续费） 不可空
    private String couponCode; //优惠码 可空
    private String dataSource; //数据来源 可空
    private String equipmentId; //设备号 可空
    private String proItemId; //充值项目ID 可空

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
