/*
 * Carries a long receiveId and a String token as a plain mutable bean, and neither setter checks
 * its argument.
 */
package com.mivevan.juancash.bean.envelope.activity;

public class ReceiveRedPacketParams {

    /**
     * 接收红包id
     */
    private long receiveId;
    /**
     * 用户令牌
     */
    private String token;

    public long getReceiveId() {
        return receiveId;
    }

    public String getToken() {
        return token;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    /**
     * Accepts null, and getToken then returns that null unchanged.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
