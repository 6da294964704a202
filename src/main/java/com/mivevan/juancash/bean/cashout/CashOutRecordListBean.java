/*
 * Wraps the list of recent cash-out records; the list is null until setList is called, so check it
 * before iterating.
 */
package com.mivevan.juancash.bean.cashout;

import java.util.List;

/**
 * Reply of the recent cash-out list.
 */
public class CashOutRecordListBean {

    private List<CashOutRecord> list;

    public List<CashOutRecord> getList() {
        return list;
    }

    public void setList(List<CashOutRecord> list) {
        this.list = list;
    }
}
