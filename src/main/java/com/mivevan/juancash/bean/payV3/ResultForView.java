/*
 * Groups the values of one result in a plain bean: six display fields plus a business id and type,
 * each read and written through a getter and setter that store values unchanged. Nothing is
 * computed or validated here. sucessText and timeText are held as finished strings rather than as
 * a flag or a time value.
 */
package com.mivevan.juancash.bean.payV3;

public class ResultForView {
    /**
     * Stored as a double, so an unset instance reports 0.0, and any rounding for display is up to
     * the caller.
     */
    private double payAmount;
    private String sucessText;
    private String timeText;
    private String receiveName;
    private String receiveOrganization;
    private String receiveAcount;

    /**
     * Kept as a String here, unlike the long businessId in RefundParams, so moving a value between
     * the two needs a parse.
     */
    private String businessId;

    private String businessType;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getReceiveAcount() {
        return receiveAcount;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveOrganization() {
        return receiveOrganization;
    }

    public String getSucessText() {
        return sucessText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setReceiveAcount(String receiveAcount) {
        this.receiveAcount = receiveAcount;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveOrganization(String receiveOrganization) {
        this.receiveOrganization = receiveOrganization;
    }

    public void setSucessText(String sucessText) {
        this.sucessText = sucessText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
