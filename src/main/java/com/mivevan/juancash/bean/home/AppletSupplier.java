/*
 * Serializable pair of strings, an applet business value and an applet id, each set and read
 * through plain accessors. Serializable lets it travel through Java serialization intact.
 */
package com.mivevan.juancash.bean.home;

import java.io.Serializable;

public class AppletSupplier implements Serializable {

    private String appletBusiness;
    private String appletId;

    public String getAppletBusiness() {
        return appletBusiness;
    }

    public String getAppletId() {
        return appletId;
    }

    public void setAppletBusiness(String appletBusiness) {
        this.appletBusiness = appletBusiness;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }
}
