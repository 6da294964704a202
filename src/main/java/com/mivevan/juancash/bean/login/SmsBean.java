package com.mivevan.juancash.bean.login;

/**
 * Reply of the sms, phone change and pay password calls.
 */
public class SmsBean {

    private int code;
    private String msg;
    private DataBean data;

    /**
     * The reply's data part; the callers only wait for success and read nothing from it.
     */
    public static class DataBean {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
