/*
 * Two public device fields, set directly, with no accessors or logic.
 */
package com.mivevan.juancash.bean.login;

public class LogoutBean {
    public String deviceId;

    public String deviceName;
}
