package com.mivevan.juancash.bean.global;

/**
 * Body of the global payee list request: one page of the user's payees for a country and segment.
 */
public class RequestGlobalPayeeBody {

    private int pageNum;
    private int pageSize;
    private String country;
    private String segment;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }
}
