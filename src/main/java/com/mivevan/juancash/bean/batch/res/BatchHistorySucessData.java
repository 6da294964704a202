/*
 * One page of the batch top-up history: the rows and pageNum, the number of the page returned.
 * Unlike BatchPhoneData, it carries no page count.
 */
package com.mivevan.juancash.bean.batch.res;

import com.mivevan.juancash.bean.batch.BatchHistoryBean;
import java.util.List;

/**
 * A page of the batch top-up history.
 */
public class BatchHistorySucessData {

    private List<BatchHistoryBean> list;
    private int pageNum;

    public List<BatchHistoryBean> getList() {
        return list;
    }

    public void setList(List<BatchHistoryBean> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
