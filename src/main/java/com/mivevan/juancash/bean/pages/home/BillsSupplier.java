/*
 * Carries three string attributes of a bill: item type, pay source and pay version. It stores and
 * returns them unchanged, with no checks or defaults.
 */
package com.mivevan.juancash.bean.pages.home;

/**
 * 账单数据
 */

public class BillsSupplier {

    private String itemType;   //类型
    private String paySource;  //来源
    private String payVersion; //版本

    public String getItemType() {
        return itemType;
    }

    public String getPaySource() {
        return paySource;
    }

    public String getPayVersion() {
        return payVersion;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setPayVersion(String payVersion) {
        this.payVersion = payVersion;
    }
}
