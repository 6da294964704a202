/*
 * Holds one rate record for a pay method within a scene type, with a creation time. Every field is
 * a primitive or a string, stored and returned unchanged with no conversion or validation.
 */
package com.mivevan.juancash.bean.pay;

/**
 * 汇率
 */

public class RateDataNew {



    /**
     * A primitive long, so an absent value reads as 0, not null; its unit is not fixed by this
     * class.
     */
    private long createTime;
    private int payMethod;
    private String payMethodName;
    /**
     * Kept as a double and never rounded here, so any display formatting is left to the caller.
     */
    private double rate;
    private int sceneType;
    private String sceneTypeName;

    public long getCreateTime() {
        return createTime;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public double getRate() {
        return rate;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getSceneTypeName() {
        return sceneTypeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setSceneTypeName(String sceneTypeName) {
        this.sceneTypeName = sceneTypeName;
    }
}
