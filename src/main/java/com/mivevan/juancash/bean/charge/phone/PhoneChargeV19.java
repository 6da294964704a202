/*
 * Serializable record for one product in a MobileProductList: amount, description, id, pay code
 * and product item. It also holds two booleans, isChecked and isHide, which are reached through
 * isChecked/setChecked and isHide/setHide. Because it is Serializable, it travels with
 * MobileProductList whenever that list is serialized.
 */
package com.mivevan.juancash.bean.charge.phone;

import java.io.Serializable;

public class PhoneChargeV19 implements Serializable {
    private double amount;
    private String description;
    private long id;
    private String payCode;
    private String proItem;
    /**
     * Both flags default to false. They are included when the object is serialized, since they are
     * not transient.
     */
    private boolean isChecked;
    private boolean isHide;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getProItem() {
        return proItem;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setProItem(String proItem) {
        this.proItem = proItem;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
