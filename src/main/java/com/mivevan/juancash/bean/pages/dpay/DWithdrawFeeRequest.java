/*
 * Mutable holder for a withdrawal amount, a proc id and a page version, filled through setters.
 */
package com.mivevan.juancash.bean.pages.dpay;

public class DWithdrawFeeRequest {

    /**
     * Primitive double, so an unset amount reads as 0.0 rather than null.
     */
    private double withdrawAmount;
    private String procId;
    private String pageVersion;

    public String getPageVersion() {
        return pageVersion;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getProcId() {
        return procId;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }
}
