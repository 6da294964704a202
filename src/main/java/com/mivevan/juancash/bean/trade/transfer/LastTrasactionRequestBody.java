package com.mivevan.juancash.bean.trade.transfer;

/**
 * Body of the request for the users the current user last transferred to, one page at a time.
 */
public class LastTrasactionRequestBody {

    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
