/*
 * Mutable holder for a device's submitted log: model, phone type, submitted text and version
 * string, read and written only through plain accessors with no checks.
 */
package com.mivevan.juancash.bean.log;

public class ClientSubmitLogQuery {

    private String model;
    /**
     * A primitive int, so it reads 0 until set, unlike the String fields, which stay null.
     */
    private int phoneType;
    private String submitInfo;
    private String versions;

    public String getModel() {
        return model;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public String getVersions() {
        return versions;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setSubmitInfo(String submitInfo) {
        this.submitInfo = submitInfo;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}
