/*
 * Wraps the list of recent cash-in entries; getList returns null until setList is called, so
 * callers check before looping.
 */
package com.mivevan.juancash.bean.cashin;

import java.util.List;

/**
 * Reply of the recent cash-in list.
 */
public class CashInData {

    private List<CashInListBean> list;

    public List<CashInListBean> getList() {
        return list;
    }

    public void setList(List<CashInListBean> list) {
        this.list = list;
    }
}
