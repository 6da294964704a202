/*
 * Bundles a paged, filtered query as plain values, with no checks or defaults beyond Java's own.
 */
package com.mivevan.juancash.bean.trade.remittance;

import java.util.List;

/**
 *{  uid, //用户id
 *   pageNum, //页数
 *   pageSize, //页大小
 *   states, //订单状态列表
 *   startTime, //申请时间
 *   endTime,//申请结束时间
 *}
 */
public class ApplyReq {
   private long uid;
   private int pageNum;
   private int pageSize;
   private List<Integer> states;
   /**
    * The time bounds are boxed Long so they can stay null when no range is given, unlike uid,
    * pageNum and pageSize, which default to 0. A caller unboxing getStartTime or getEndTime into a
    * long must check for null first.
    */
   private Long startTime;
   private Long endTime;

    public Long getEndTime() {
        return endTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getStates() {
        return states;
    }

    public long getUid() {
        return uid;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStates(List<Integer> states) {
        this.states = states;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
