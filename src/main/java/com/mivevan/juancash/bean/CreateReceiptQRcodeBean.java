/*
 * A mutable request body with only getters and setters; each field keeps its Java default (uid 0,
 * money 0.0, type 0, remarks and version null) until its setter runs.
 */
package com.mivevan.juancash.bean;

/**
 * Body of the request that creates a receipt QR code.
 */
public class CreateReceiptQRcodeBean {

    private long uid;
    /**
     * money is a double, so an amount such as 0.1 is held as the nearest binary value, not
     * exactly.
     */
    private double money;
    private String remarks;
    private int type;
    private String version;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
