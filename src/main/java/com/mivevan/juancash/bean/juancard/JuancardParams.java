/*
 * Mutable holder for the filters of a wallet bill query: a user id, a page number and size, a time
 * window given as two strings, a pay type, a list of pay sources and an amount range. Setters
 * store values unchecked, so a negative page or a minimum above the maximum is kept as given.
 */
package com.mivevan.juancash.bean.juancard;

import java.util.List;

/**
 * 卷钱包账单查询参数
 */
public class JuancardParams {

    private long uid;
    private int pageNum;
    private int pageSize;
    private String startTime;
    private String endTime;
    /**
     * The pay type, source list and amount bounds can be null, unlike uid, pageNum and pageSize,
     * which read 0 until set.
     */
    private Integer payType;
    private List<String> paySource;
    private Double minAmount;
    private Double maxAmount;

    public String getEndTime() {
        return endTime;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes these parameters too.
     */
    public List<String> getPaySource() {
        return paySource;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getUid() {
        return uid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPaySource(List<String> paySource) {
        this.paySource = paySource;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
