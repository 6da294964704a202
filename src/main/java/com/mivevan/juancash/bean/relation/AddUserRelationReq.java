/*
 * Plain mutable holder for four request values with no validation, so unset fields keep Java
 * defaults: null for note and relationUserId, 0 for relationId and userId.
 */
package com.mivevan.juancash.bean.relation;

/**
 * 添加用户关系请求
 *
 */
public class AddUserRelationReq {
    private String note;
    private int relationId;
    /**
     * Held as text, unlike userId below, which is a long, so comparing the two needs a conversion
     * first.
     */
    private String relationUserId;
    private long userId;
    public String getNote() {
        return note;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public long getUserId() {
        return userId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
