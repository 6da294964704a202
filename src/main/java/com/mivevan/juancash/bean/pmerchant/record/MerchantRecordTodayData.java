/*
 * Groups a date string, a list of MerchantRecord entries and two summary figures, each set
 * separately through plain setters.
 */
package com.mivevan.juancash.bean.pmerchant.record;

import java.util.List;

public class MerchantRecordTodayData {
    private String date;
    /**
     * Not computed from orderList: setting a list of three records leaves orderCount and
     * totalAmount at whatever was last set, 0 and 0.0 by default.
     */
    private int orderCount;
    private List<MerchantRecord> orderList;
    private double totalAmount;

    public String getDate() {
        return this.date;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public List<MerchantRecord> getOrderList() {
        return this.orderList;
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderList(List<MerchantRecord> orderList) {
        this.orderList = orderList;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
