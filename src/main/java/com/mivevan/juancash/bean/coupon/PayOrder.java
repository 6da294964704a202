/*
 * Serializable holder of five String fields, all starting null and changed inside the class only
 * through their setters.
 */
package com.mivevan.juancash.bean.coupon;

import java.io.Serializable;

public class PayOrder implements Serializable {
    /**
     * Amount is text here, unlike the double amounts of PayOrderNew; this class neither parses nor
     * checks it.
     */
    private String amount;
    private String dataSource;
    private String equipmentId;
    /**
     * Also a String, whereas PayOrderNew stores proItemId as an int.
     */
    private String proItemId;
    private String serviceFlag;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getProItemId() {
        return proItemId;
    }

    public void setProItemId(String proItemId) {
        this.proItemId = proItemId;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }
}
