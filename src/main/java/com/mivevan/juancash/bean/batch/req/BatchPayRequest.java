/*
 * Bundles an id, a pay password string and a long time value for one request. The setters store
 * values as given, with no checks.
 */
package com.mivevan.juancash.bean.batch.req;

public class BatchPayRequest {
    private long id;
    private String payPwd;
    private long time;

    public long getId() {
        return id;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public long getTime() {
        return time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
