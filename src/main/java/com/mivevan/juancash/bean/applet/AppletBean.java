/*
 * A Serializable bean of plain fields with getters and setters, holding one applet together with
 * its current version as a nested AppletVersionVoBean. Nothing in it is computed or checked; each
 * field keeps its Java default (0 or null) until it is set.
 */
package com.mivevan.juancash.bean.applet;

import java.io.Serializable;

/**
 * A mini app (applet) as the server lists it and the appletBean table keeps it, with its current version.
 * minlevel is the account level the applet needs.
 */
public class AppletBean implements Serializable {

    /**
     * The fixed serialVersionUID lets objects serialized before a field is added still be read
     * back; changing the number makes those older objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String appId;
    private String organization;
    private String describe;
    private String logoUrl;
    /**
     * createTime is a long while updateTime is a String, so the two times are not held in the same
     * form and cannot be compared directly.
     */
    private long createTime;
    private int type;
    private int status;
    private String updateTime;
    private String appDescribe;
    /**
     * When the reply carries no minlevel, it stays at 0.
     */
    private int minlevel;
    /**
     * This nested bean must be Serializable too, as AppletVersionVoBean is; otherwise serializing
     * an AppletBean fails with NotSerializableException.
     */
    private AppletVersionVoBean appletVersionVo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAppDescribe() {
        return appDescribe;
    }

    public void setAppDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public int getMinlevel() {
        return minlevel;
    }

    public void setMinlevel(int minlevel) {
        this.minlevel = minlevel;
    }

    public AppletVersionVoBean getAppletVersionVo() {
        return appletVersionVo;
    }

    public void setAppletVersionVo(AppletVersionVoBean appletVersionVo) {
        this.appletVersionVo = appletVersionVo;
    }
}
