/*
 * Plain mutable holder for an old password string, a new one in pwd and a long time value, with a
 * getter and setter for each field and no other logic.
 */
package com.mivevan.juancash.util;

public class UpdatePayPwd {
    private String oldPwd;
    private String pwd;
    private long time;

    public String getOldPwd() {
        return this.oldPwd;
    }

    public String getPwd() {
        return this.pwd;
    }

    public long getTime() {
        return this.time;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
