/*
 * Holds the filters for a trade-history query: page number and size, user id, a time range, an
 * amount range and three type codes. Every field is a boxed type and starts null, so an unset
 * filter stays distinct from a zero value.
 */
package com.mivevan.juancash.bean;

import java.io.Serializable;

/**
 * 功能：查询交易历史
 */
public class RequestHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Unboxing a null pageNum or pageSize into an int throws NullPointerException, so any code
     * that reads them as primitives needs them set first.
     */
    private Integer pageNum;//当前页码
    private Integer pageSize;//数据数
    private Long uid;//用户ID
    /**
     * startTime and endTime are not ordered or validated by this class.
     */
    private Long startTime;//起始时间
    private Long endTime;//截至时间
    /**
     * minMoney and maxMoney are not checked against each other, so a minimum above the maximum is
     * stored as given.
     */
    private Double minMoney;//金额小值
    private Double maxMoney;//金额大值
    private Integer tradeType;//交易类型
    private Integer payMethod; //支付方式
    private Integer type;//类型

    /**
     * Static accessor for the serialization id; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Double getMaxMoney() {
        return maxMoney;
    }

    public Double getMinMoney() {
        return minMoney;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMaxMoney(Double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setMinMoney(Double minMoney) {
        this.minMoney = minMoney;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
