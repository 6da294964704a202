package com.mivevan.juancash.bean.batch.res;

import java.util.List;

/**
 * A page of the phone numbers of a batch top-up.
 */
public class BatchPhoneData {

    private List<BatchPhoneBean> list;
    private int pageCount;

    public List<BatchPhoneBean> getList() {
        return list;
    }

    public void setList(List<BatchPhoneBean> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
