/*
 * Serializable bill row carrying the same order fields as OrderRecord in boxed types, plus a start
 * and end timestamp, income and expense totals and a month header string. Nothing here computes
 * those extra values; callers set them through the setters, and every boxed or String field stays
 * null until set.
 */
package com.mivevan.juancash.bean.order;

import java.io.Serializable;

/**
 * Serializable needs every field type to be serializable as well; all fields here are String,
 * boxed numbers or primitives, which are.
 */
public class BillOrderData implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1123341234L;

    /**
     * Boxed types let a missing value stay null; code that unboxes one, e.g. double m = getMoney()
     * on an unset row, throws NullPointerException.
     */
    private Long creationTime;
    private String icon;
    private Double money;
    private String orderId;
    private String payCategory;
    private String payCategoryDescribe;
    private String payMethod;
    private String payMethodDescribe;
    private String payOrderId;
    private String payStatus;
    private String payStatusDescribe;
    private String payType;
    private String payTypeDescribe;
    private Long paymentTime;
    /**
     * processingTime is a Long here, whereas OrderRecord holds the same field as a String.
     */
    private Long processingTime;
    private Double realMoney;
    private String subject;
    private String tradeStatus;
    private String tradeStatusDescribe;
    /**
     * Because uid is a Long, passing getUid() straight to OrderRecord.setUid(long) throws
     * NullPointerException when it is null.
     */
    private Long uid;

    /**
     * startTimeL and endTimeL are nullable and separate from creationTime and paymentTime; the
     * class never checks that start comes before end.
     */
    private Long startTimeL;// 开始时间戳
    private Long endTimeL;// 结束时间戳

    /**
     * inCome and expenses are primitive doubles, so they read 0.0 until set and cannot show
     * absence the way the boxed fields can; they are not derived from money or realMoney here.
     */
    private double inCome;// 收入
    private double expenses;// 支出

    /**
     * monthHead is plain text with no format enforced by this class.
     */
    private String monthHead;  // 头部月份

    public Long getCreationTime() {
        return creationTime;
    }

    public Long getEndTimeL() {
        return endTimeL;
    }

    public double getExpenses() {
        return expenses;
    }

    public String getIcon() {
        return icon;
    }

    public double getInCome() {
        return inCome;
    }

    public Double getMoney() {
        return money;
    }

    public String getMonthHead() {
        return monthHead;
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

    public Long getPaymentTime() {
        return paymentTime;
    }

    public Long getProcessingTime() {
        return processingTime;
    }

    public Double getRealMoney() {
        return realMoney;
    }

    public Long getStartTimeL() {
        return startTimeL;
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

    public Long getUid() {
        return uid;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setEndTimeL(Long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public void setExpenses(double expenses) {
        this.expenses = expenses;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInCome(double inCome) {
        this.inCome = inCome;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setMonthHead(String monthHead) {
        this.monthHead = monthHead;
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

    public void setPaymentTime(Long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProcessingTime(Long processingTime) {
        this.processingTime = processingTime;
    }

    public void setRealMoney(Double realMoney) {
        this.realMoney = realMoney;
    }

    public void setStartTimeL(Long startTimeL) {
        this.startTimeL = startTimeL;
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

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
