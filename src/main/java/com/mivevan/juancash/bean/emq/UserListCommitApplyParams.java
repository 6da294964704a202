/*
 * Holds a paged query filter: page number and size, a uid, a start and an end time given as
 * strings, and a list of integer state codes. Every field starts null or zero and is filled
 * through its setter.
 */
package com.mivevan.juancash.bean.emq;

import java.util.List;

public class UserListCommitApplyParams {

    /**
     * The times are kept as plain strings; no format or ordering between start and end is checked
     * here.
     */
    private String endTime;
    private int pageNum;
    private int pageSize;
    private String startTime;
    private List<Integer> states;
    private long uid;

    public String getEndTime() {
        return endTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<Integer> getStates() {
        return states;
    }

    public long getUid() {
        return uid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up here.
     */
    public void setStates(List<Integer> states) {
        this.states = states;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
