/*
 * Holds the four values of a recent cash-in query: a version string, the page number and size, and
 * an area. Setters store values unchecked. pageNum and pageSize stay 0 and the strings stay null
 * until set, so all four need to be filled before the body is sent.
 */
package com.mivevan.juancash.bean.cashin;

/**
 * Body of the recent cash-in list request; versionCode is the page config version.
 */
public class RecentCashInParams {

    private String versionCode;
    private int pageNum;
    private int pageSize;
    private String area;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
