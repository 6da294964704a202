package com.mivevan.juancash.bean.common.pload;

import java.util.List;

/**
 * One page of a paged list reply: the items, the page number and how many pages there are.
 */
public class PageData<T> {

    private List<T> list;
    private int pageNum;
    private int pageCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
