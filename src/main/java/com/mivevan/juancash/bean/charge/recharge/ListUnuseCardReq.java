/*
 * Holds one paged query for a user's unused recharge cards: the user id as a long, the page number
 * and the page size. All three default to 0 and are stored unchecked.
 */
package com.mivevan.juancash.bean.charge.recharge;

/**
 * Body of the unused recharge card list request.
 */
public class ListUnuseCardReq {

    private long uid;
    private int pageNum;
    private int pageSize;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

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
