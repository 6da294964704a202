/*
 * Carries one url string, which reads back null until setUrl runs.
 */
package com.mivevan.juancash.bean.appupdate;

public class AppUpdateData {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
