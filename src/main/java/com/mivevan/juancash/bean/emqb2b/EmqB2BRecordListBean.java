/*
 * Wraps one list of remittance records; it is null until setList is called, so callers check it
 * first.
 */
package com.mivevan.juancash.bean.emqb2b;

import java.util.List;

/**
 * A page of remittance records.
 */
public class EmqB2BRecordListBean {

    private List<EmqB2BRecordBean> list;

    public List<EmqB2BRecordBean> getList() {
        return list;
    }

    public void setList(List<EmqB2BRecordBean> list) {
        this.list = list;
    }
}
