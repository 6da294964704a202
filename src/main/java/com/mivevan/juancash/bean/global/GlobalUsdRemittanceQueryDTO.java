/*
 * Carries the filter and paging fields of a remittance list query: an ID, country, segment,
 * status, user filters, a date range and a page position. It has only getters and setters with no
 * validation, defaults or conversion, so callers must set each field they need before the object
 * is handed on.
 */
package com.mivevan.juancash.bean.global;

import java.util.List;

public class GlobalUsdRemittanceQueryDTO {
    private String businessId;
    private String country;
    private String endTime;
    private String language;
    /**
     * Both page fields default to 0 when unset; nothing here decides whether numbering starts at 0
     * or 1.
     */
    private int pageNumber;
    private int pageSize;
    private long payOrderId;
    private String segment;
    /**
     * startTime and endTime are plain strings; neither their format nor whether startTime precedes
     * endTime is checked.
     */
    private String startTime;
    private int status;
    private long uid;
    /**
     * uids holds Integer values while uid is a long, so a value above Integer.MAX_VALUE fits in
     * uid but not in uids.
     */
    private List<Integer> uids;
    private String userKeyword;

    public String getBusinessId() {
        return businessId;
    }

    public String getCountry() {
        return country;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLanguage() {
        return language;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public String getSegment() {
        return segment;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public List<Integer> getUids() {
        return uids;
    }

    public String getUserKeyword() {
        return userKeyword;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setUids(List<Integer> uids) {
        this.uids = uids;
    }

    public void setUserKeyword(String userKeyword) {
        this.userKeyword = userKeyword;
    }
}
