/*
 * A Serializable bean of plain fields describing one applet version, with getters and setters
 * only; it travels nested inside AppletBean. Each field keeps its Java default until it is set.
 */
package com.mivevan.juancash.bean.applet;

import java.io.Serializable;

/**
 * One version of an applet: where its pages load from (url) and its version number and text.
 */
public class AppletVersionVoBean implements Serializable {

    /**
     * Fixed so that serialized versions written before a field change still read back; changing it
     * breaks reading those.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int appletId;
    private String url;
    /**
     * versionNum is an int and version a String; ordering by versionNum avoids string order, in
     * which "10" sorts before "9".
     */
    private int versionNum;
    private String version;
    private String versionDescribe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppletId() {
        return appletId;
    }

    public void setAppletId(int appletId) {
        this.appletId = appletId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDescribe() {
        return versionDescribe;
    }

    public void setVersionDescribe(String versionDescribe) {
        this.versionDescribe = versionDescribe;
    }
}
