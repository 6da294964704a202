/*
 * One page of saved bill accounts; pageCount gives the number of pages, so a caller can stop
 * asking for more pages once it has reached that one.
 */
package com.mivevan.juancash.bean.bill;

import java.util.List;

/**
 * A page of the user's saved bill accounts.
 */
public class AccountListBean {

    private List<BillAccountVO> list;
    private int pageCount;

    public List<BillAccountVO> getList() {
        return list;
    }

    public void setList(List<BillAccountVO> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
