/*
 * Pairs one page of records with pageCount; when unset, list is null and pageCount reads 0, so
 * callers should guard both before paging further.
 */
package com.mivevan.juancash.bean.msg;

import com.mivevan.juancash.bean.PushMsg.RecordBean;
import java.util.List;

/**
 * A page of the user's message records.
 */
public class RecordData {

    private List<RecordBean> list;
    private int pageCount;

    public List<RecordBean> getList() {
        return list;
    }

    public void setList(List<RecordBean> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
