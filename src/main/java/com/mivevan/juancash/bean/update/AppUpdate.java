/*
 * Describes one available app update: version name and code, an update type, a download URL, two
 * long time values and a list of text lines. It holds data only; nothing here compares versions or
 * acts on the update type.
 */
package com.mivevan.juancash.bean.update;

import java.util.List;

/**
 * Implementing Cloneable lets Object.clone copy this bean without throwing
 * CloneNotSupportedException; such a copy is shallow, so both objects would share the same
 * contents list.
 */
public class AppUpdate implements Cloneable {

    private int id;
    private String versionName;
    private int versionCode;
    private int updateType;
    private String downUrl;
    private long effectiveTime;
    private long createTime;
    /**
     * Stored and returned as the same list reference, with no copy, and null until setContents is
     * called.
     */
    private List<String> contents;

    public List<String> getContents() {
        return contents;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public int getId() {
        return id;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
