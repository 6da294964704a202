/*
 * Carries one recharge by card: user id, card number, card password and a timestamp, serializable
 * so it can be stored or passed on.
 */
package com.mivevan.juancash.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    /**
     * Fixed at 1L so Java serialization accepts saved instances across rebuilds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private long uid;// 用户ID
    private String cardId;// 卡号
    private String pwd;// 密码
    private long time;

    public String getCardId() {
        return cardId;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTime() {
        return time;
    }

    public long getUid() {
        return uid;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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
