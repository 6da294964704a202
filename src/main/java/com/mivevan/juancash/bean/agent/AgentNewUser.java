/*
 * Bean for one pre-registered user entry: creation time, mobile number and uid. It has only
 * getters and setters, with no validation or derived values.
 */
package com.mivevan.juancash.bean.agent;

public class AgentNewUser {

    private long createTime;
    private String preRegisterMobile;
    private long preRegisterUid;


    public long getCreateTime() {
        return createTime;
    }

    public String getPreRegisterMobile() {
        return preRegisterMobile;
    }

    public long getPreRegisterUid() {
        return preRegisterUid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPreRegisterMobile(String preRegisterMobile) {
        this.preRegisterMobile = preRegisterMobile;
    }

    public void setPreRegisterUid(long preRegisterUid) {
        this.preRegisterUid = preRegisterUid;
    }
}
