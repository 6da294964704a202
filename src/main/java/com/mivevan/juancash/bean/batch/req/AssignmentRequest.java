/*
 * Gathers into one request object, with no validation: an amount, a group code and id, shop and
 * item ids, and a list of phone numbers.
 */
package com.mivevan.juancash.bean.batch.req;

import java.util.List;

public class AssignmentRequest {

    private double amount;
    private String groupCode;
    private long groupId;
    /**
     * The list is stored and returned as the same reference, not copied, so changes a caller makes
     * to it afterwards show up in this request. It stays null until setPhoneList runs.
     */
    private List<String> phoneList;
    private long proItemId;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public long getProItemId() {
        return proItemId;
    }

    public void setProItemId(long proItemId) {
        this.proItemId = proItemId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    private long shopId;
}
