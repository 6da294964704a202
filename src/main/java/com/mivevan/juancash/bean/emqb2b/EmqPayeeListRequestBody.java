package com.mivevan.juancash.bean.emqb2b;

/**
 * Body of the B2B payee list request: one page of the user's payees for a country and remittance type.
 */
public class EmqPayeeListRequestBody {

    private int pageNum;
    private int pageSize;
    private long uid;
    private String country;
    private String type;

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
