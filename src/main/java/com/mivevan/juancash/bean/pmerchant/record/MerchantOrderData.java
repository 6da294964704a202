/*
 * Carries one merchant order as a plain mutable holder: each private field has one getter that
 * returns it unchanged and one setter that overwrites it, with no checks, conversion or derived
 * values. Amounts come in three forms: primitive doubles, a nullable Double, and Strings inside
 * the nested ExtraDataBean, so callers convert them themselves. Wrapper-typed fields stay null
 * until set, while primitive ones read as 0 or 0.0, so an unset fee cannot be told apart from a
 * fee of zero.
 */
package com.mivevan.juancash.bean.pmerchant.record;

import com.mivevan.juancash.bean.order.ShowVo;

import java.util.List;

public class MerchantOrderData {
    /**
     * Holds the caller's list itself, and the getter hands back that same reference, so a change
     * made through either side is seen by both.
     */
    private List<ShowVo> clientShowVO;
    /**
     * Primitive, so it reads 0.0 before setCommissionFee is called; money and serviceFee behave
     * the same way.
     */
    private double commissionFee;
    private Integer dateId;
    /**
     * Null until setExtraData is called, so callers must check it before reading the strings
     * inside.
     */
    private ExtraDataBean extraData;
    private String mark;
    private double money;
    private Long orderId;
    private String payName;
    private String paySource;
    /**
     * The three paySource fields are kept separately; nothing here fills the suffixed ones from
     * paySource or keeps them in step.
     */
    private String paySource_en;
    private String paySource_zhCN;
    private Long payTime;
    private Integer payUid;
    /**
     * Unlike money, this is a Double and may be null; assigning a null getRealMoney() result to a
     * double throws NullPointerException on unboxing.
     */
    private Double realMoney;
    private double serviceFee;
    private Integer settlementStatus;
    private String settlementStatusShow;
    private Integer shopOrderType;
    /**
     * status and statusShow are set independently, so changing the status code does not update
     * statusShow; settlementStatus and settlementStatusShow work the same way.
     */
    private Integer status;
    private String statusShow;

    public List<ShowVo> getClientShowVO() {
        return this.clientShowVO;
    }

    public double getCommissionFee() {
        return this.commissionFee;
    }

    public Integer getDateId() {
        return this.dateId;
    }

    public ExtraDataBean getExtraData() {
        return this.extraData;
    }

    public String getMark() {
        return this.mark;
    }

    public double getMoney() {
        return this.money;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public String getPayName() {
        return this.payName;
    }

    public String getPaySource() {
        return this.paySource;
    }

    public String getPaySource_en() {
        return this.paySource_en;
    }

    public String getPaySource_zhCN() {
        return this.paySource_zhCN;
    }

    public Long getPayTime() {
        return this.payTime;
    }

    public Integer getPayUid() {
        return this.payUid;
    }

    public Double getRealMoney() {
        return this.realMoney;
    }

    public double getServiceFee() {
        return this.serviceFee;
    }

    public Integer getSettlementStatus() {
        return this.settlementStatus;
    }

    public String getSettlementStatusShow() {
        return this.settlementStatusShow;
    }

    public Integer getShopOrderType() {
        return this.shopOrderType;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getStatusShow() {
        return this.statusShow;
    }

    public void setClientShowVO(List<ShowVo> clientShowVO) {
        this.clientShowVO = clientShowVO;
    }

    public void setCommissionFee(double commissionFee) {
        this.commissionFee = commissionFee;
    }

    public void setDateId(Integer dateId) {
        this.dateId = dateId;
    }

    public void setExtraData(ExtraDataBean extraData) {
        this.extraData = extraData;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPaySource_en(String paySource_en) {
        this.paySource_en = paySource_en;
    }

    public void setPaySource_zhCN(String paySource_zhCN) {
        this.paySource_zhCN = paySource_zhCN;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public void setPayUid(Integer payUid) {
        this.payUid = payUid;
    }

    public void setRealMoney(Double realMoney) {
        this.realMoney = realMoney;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setSettlementStatus(Integer settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public void setSettlementStatusShow(String settlementStatusShow) {
        this.settlementStatusShow = settlementStatusShow;
    }

    public void setShopOrderType(Integer shopOrderType) {
        this.shopOrderType = shopOrderType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusShow(String statusShow) {
        this.statusShow = statusShow;
    }

    /**
     * Nested holder whose three values are Strings rather than numbers, so a value such as "12.50"
     * stays text until a caller parses it, and a non-numeric string only fails at that point.
     */
    public static class ExtraDataBean {
        private String income;
        private String serviceFee;
        private String userServiceFee;

        public String getIncome() {
            return this.income;
        }

        public String getServiceFee() {
            return this.serviceFee;
        }

        public String getUserServiceFee() {
            return this.userServiceFee;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setUserServiceFee(String userServiceFee) {
            this.userServiceFee = userServiceFee;
        }
    }
}
