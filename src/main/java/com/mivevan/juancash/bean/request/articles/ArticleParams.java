/*
 * Paging and search parameters: a page number and size, a key string and a user id, with accessors
 * only.
 */
package com.mivevan.juancash.bean.request.articles;

public class ArticleParams {
    private int pageNumber;
    private int pageSize;
    /**
     * Starts as an empty string rather than null, so a caller that never sets it still gets a
     * non-null value back; setStrKey(null) can still make it null.
     */
    private String strKey = "";
    private Long userId;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStrKey() {
        return strKey;
    }

    public Long getUserId() {
        return userId;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
