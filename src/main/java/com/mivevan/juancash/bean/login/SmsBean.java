package com.mivevan.juancash.bean.login;

/**
 * Reply of the sms, phone change and pay password calls; the callers take only its data part.
 */
public class SmsBean {

    /**
     * The reply's data part; the callers only wait for success and read nothing from it.
     */
    public static class DataBean {
    }
}
