/*
 * Pairs one page of day groups with pageCount; an unset list stays null and pageCount reads 0, so
 * a reader must check both before asking for more.
 */
package com.mivevan.juancash.bean.pmerchant.record;

import java.util.List;

/**
 * A page of a shop's records, grouped by day.
 */
public class MerchantRecordData {

    private List<MerchantRecordTodayData> list;
    private int pageCount;

    public List<MerchantRecordTodayData> getList() {
        return list;
    }

    public void setList(List<MerchantRecordTodayData> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
