/*
 * Mutable record of one order in a bill listing, pairing each coded field (category, method, pay
 * status, pay type, trade status) with its own describe text. It holds two amounts, two times as
 * long and a processing time as a String. Nothing in the class ties a code to its describe text or
 * money to realMoney; each setter stores its argument unchanged.
 */
package com.mivevan.juancash.bean.juancard;

/**
 * 订单记录
 */

public class OrderRecord {
    /**
     * Primitive long, so an unset creation time reads 0 rather than null; the same holds for
     * paymentTime and uid.
     */
    private long creationTime;
    private String icon;
    /**
     * money and realMoney are both double, so sums of amounts can carry binary rounding, e.g. 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double money;
    private String orderId;
    /**
     * Each coded string field has a matching describe field; setting one does not update the
     * other, so a caller must set both to keep them in step.
     */
    private String payCategory;
    private String payCategoryDescribe;
    private String payMethod;
    private String payMethodDescribe;
    private String payOrderId;
    private String payStatus;
    private String payStatusDescribe;
    private String payType;
    private String payTypeDescribe;
    private long paymentTime;
    /**
     * Unlike creationTime and paymentTime, the processing time is a String here, while
     * BillOrderData keeps it as a Long, so copying between them needs a parse that throws
     * NumberFormatException on non-numeric text.
     */
    private String processingTime;
    private double realMoney;
    private String subject;
    private String tradeStatus;
    private String tradeStatusDescribe;
    /**
     * uid is a primitive long here but a nullable Long in BillOrderData; passing a null from there
     * into setUid throws NullPointerException on unboxing.
     */
    private long uid;

    public long getCreationTime() {
        return creationTime;
    }

    public String getIcon() {
        return icon;
    }

    public double getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCategory() {
        return payCategory;
    }

    public String getPayCategoryDescribe() {
        return payCategoryDescribe;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayMethodDescribe() {
        return payMethodDescribe;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayStatusDescribe() {
        return payStatusDescribe;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeDescribe() {
        return payTypeDescribe;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public String getSubject() {
        return subject;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeStatusDescribe() {
        return tradeStatusDescribe;
    }

    public long getUid() {
        return uid;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayCategory(String payCategory) {
        this.payCategory = payCategory;
    }

    public void setPayCategoryDescribe(String payCategoryDescribe) {
        this.payCategoryDescribe = payCategoryDescribe;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMethodDescribe(String payMethodDescribe) {
        this.payMethodDescribe = payMethodDescribe;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusDescribe(String payStatusDescribe) {
        this.payStatusDescribe = payStatusDescribe;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeDescribe(String payTypeDescribe) {
        this.payTypeDescribe = payTypeDescribe;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeStatusDescribe(String tradeStatusDescribe) {
        this.tradeStatusDescribe = tradeStatusDescribe;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
