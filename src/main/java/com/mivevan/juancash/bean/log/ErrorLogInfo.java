/*
 * Mutable record of one error log entry that pairs the submitted text and version with an id and a
 * creation time; it has no logic beyond accessors.
 */
package com.mivevan.juancash.bean.log;

public class ErrorLogInfo {
    /**
     * Boxed Long and Integer here, so createTime and id stay null until set instead of defaulting
     * to 0.
     */
    private Long createTime;
    private Integer id;
    /**
     * Held as a String here, whereas ClientSubmitLogQuery keeps phoneType as an int.
     */
    private String phoneType;
    private String submitInfo;
    private String versions;

    public ErrorLogInfo() {
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public String getVersions() {
        return versions;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setSubmitInfo(String submitInfo) {
        this.submitInfo = submitInfo;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}
