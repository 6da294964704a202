/*
 * Carries one page of day groups plus pageCount; with nothing set, list is null and pageCount is
 * 0, and no check here guards either case.
 */
package com.mivevan.juancash.bean.pmerchant.record.product;

import java.util.List;

/**
 * A page of agent access / settlement records, grouped by day.
 */
public class AgentAccessData {

    private List<AgentAccessTodayData> list;
    private int pageCount;

    public List<AgentAccessTodayData> getList() {
        return list;
    }

    public void setList(List<AgentAccessTodayData> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
