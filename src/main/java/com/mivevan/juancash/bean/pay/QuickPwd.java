/*
 * Holds a single quick-password string, set and read unchanged.
 */
package com.mivevan.juancash.bean.pay;

public class QuickPwd {

    private String qpwd;

    public String getQpwd() {
        return qpwd;
    }

    public void setQpwd(String qpwd) {
        this.qpwd = qpwd;
    }
}
