/*
 * Holds the filter and paging values for a query in a mutable holder with one unchecked getter and
 * setter per field. It mixes primitive and wrapper types: pageNumber and pageSize are ints that
 * read 0 when unset, while every other field reads null until set. A single uid and a uids list
 * sit side by side, and nothing here makes them agree.
 */
package com.mivevan.juancash.bean.pmerchant.record;

import java.util.List;

public class MerchantQRReq {
    private Long beginTime;
    private Long endTime;
    private String name;
    /**
     * Boolean, not boolean, so it has three states (null when unset, true or false); using it
     * unset as an if condition throws NullPointerException on unboxing.
     */
    private Boolean needSttlement;
    private String orderId;
    private String orderType;
    /**
     * Primitive int, so a request that never sets it cannot be told apart from one that asks for
     * page 0; pageSize likewise reads 0 when unset.
     */
    private int pageNumber;
    private int pageSize;
    private String paySource;
    private String payType;
    /**
     * Stored as a Long, unlike the Integer settlementStatus in MerchantOrderData, so comparing the
     * two needs a numeric conversion rather than equals, since
     * Long.valueOf(1).equals(Integer.valueOf(1)) is false.
     */
    private Long settlementStatus;
    private Long shopId;
    private String shopIdOrName;
    private Integer status;
    private String supplier;
    private Long uid;
    /**
     * Integer elements while uid is a Long; the list is stored and returned by reference, not
     * copied.
     */
    private List<Integer> uids;

    public Long getBeginTime() {
        return this.beginTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getNeedSttlement() {
        return this.needSttlement;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getPaySource() {
        return this.paySource;
    }

    public String getPayType() {
        return this.payType;
    }

    public Long getSettlementStatus() {
        return this.settlementStatus;
    }

    public Long getShopId() {
        return this.shopId;
    }

    public String getShopIdOrName() {
        return this.shopIdOrName;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getSupplier() {
        return this.supplier;
    }

    public Long getUid() {
        return this.uid;
    }

    public List<Integer> getUids() {
        return this.uids;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedSttlement(Boolean needSttlement) {
        this.needSttlement = needSttlement;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSettlementStatus(Long settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopIdOrName(String shopIdOrName) {
        this.shopIdOrName = shopIdOrName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUids(List<Integer> uids) {
        this.uids = uids;
    }
}
