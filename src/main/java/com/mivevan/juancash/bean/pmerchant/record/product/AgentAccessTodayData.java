/*
 * Groups a day's order entries: a date string, an order count, a list of AgentAccessRecord and a
 * total amount, each kept as a separate field.
 */
package com.mivevan.juancash.bean.pmerchant.record.product;

import java.util.List;

public class AgentAccessTodayData {
    private String date;
    /**
     * orderCount and totalAmount are stored as given rather than derived from shopOrderVOList, so
     * nothing here keeps them equal to the list's size or sum.
     */
    private int orderCount;
    private List<AgentAccessRecord> shopOrderVOList;
    private double totalAmount;

    public String getDate() {
        return date;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public List<AgentAccessRecord> getShopOrderVOList() {
        return shopOrderVOList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setShopOrderVOList(List<AgentAccessRecord> shopOrderVOList) {
        this.shopOrderVOList = shopOrderVOList;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
