/*
 * Carries one payment-password check: the password, a timestamp and the user's id, each set and
 * read through plain accessors with no validation.
 */
package com.mivevan.juancash.bean;

public class CheckPayPwd {
    private String pwd;//支付密码
    private long time;
    private long uid;//用户ID

    public String getPwd() {
        return pwd;
    }

    public long getTime() {
        return time;
    }

    public long getUid() {
        return uid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
