/*
 * Carries paging values and a start and end time for one search as a mutable bean with unchecked
 * setters.
 */
package com.mivevan.juancash.bean.envelope.req;

/**
 * 搜索接口请求参数
 */

public class PacketSearchParams {

    /**
     * The times are plain Strings, and no parsing or ordering check happens here, so a start after
     * the end passes through unchanged.
     */
    private String endTime;
    /**
     * Both paging ints default to 0 when not set.
     */
    private int pageNumber;
    private int pageSize;
    private String startTime;
    private long uid;

    public String getEndTime() {
        return endTime;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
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

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
