package com.mivevan.juancash.bean;

/**
 * Body of the request that reads a receipt QR code by its url.
 */
public class ReceiveQRcodeBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
