/*
 * Holds request values: a page number, a page size, a uid and a year, each zero until set.
 */
package com.mivevan.juancash.bean.emq;

public class RequestPayRecordParams {

    /**
     * The fields are public and also reachable through getters and setters, so both routes read
     * and write the same value.
     */
    public int pageNum;
    public int pageSize;
    public long uid;
    public int year;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getUid() {
        return uid;
    }

    public int getYear() {
        return year;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
