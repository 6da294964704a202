/*
 * Holds one page of remittance records with the total page count; the list is null and pageCount
 * is 0 until set, so both need checking.
 */
package com.mivevan.juancash.bean.emq;

import java.util.List;

/**
 * A page of the user's EMQ remittance records.
 */
public class EmqRecordListBean {

    private List<EmqRecord> list;
    private int pageCount;

    public List<EmqRecord> getList() {
        return list;
    }

    public void setList(List<EmqRecord> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
