/*
 * Holds the parameters of a paged record query: language, page number and size, a start and end
 * time, a uid, a business id and a country. It only stores the values; no field is checked or
 * converted.
 */
package com.mivevan.juancash.bean.global;

public class RequestGlobalRecordBody {

    private String language;
    /**
     * pageNum and pageSize default to 0 and accept any int, negative included, because the setters
     * do no range checking.
     */
    private int pageNum;
    private int pageSize;
    /**
     * The start and end times are strings, so their format is whatever the caller sets. Left
     * unset, they stay null.
     */
    private String startTime;
    private String endTime;
    private int uid;
    private String businessId;
    private String country;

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

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUid() {
        return uid;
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

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
