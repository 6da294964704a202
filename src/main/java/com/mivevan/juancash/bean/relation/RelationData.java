/*
 * Plain mutable record of one stored relation: its own id and creation time, the related user's
 * id, a note, and a list of JContact entries for that related user. Values are only stored and
 * returned, and nothing here derives or checks them.
 */
package com.mivevan.juancash.bean.relation;

import com.mivevan.juancash.bean.contact.JContact;

import java.util.List;

public class RelationData {
    private long createTime;
    private int id;
    private String note;
    private int relationId;
    private String relationUserId;
    /**
     * The getter returns this same list reference, so changes made through it are seen by this
     * object; it is null until set.
     */
    private List<JContact> relationUserInf;
    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public List<JContact> getRelationUserInf() {
        return relationUserInf;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setRelationUserInf(List<JContact> relationUserInf) {
        this.relationUserInf = relationUserInf;
    }
}
