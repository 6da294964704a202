/*
 * Holds a withdrawal amount, proc id and page version like the plain fee request, and adds uid,
 * channel code and product id, all filled through setters.
 */
package com.mivevan.juancash.bean.pages.dpay;

public class DWithdrawFeeRequestV3 {

    /**
     * The Long and Double fields start null, so an unset uid, productId or withdrawAmount is
     * distinguishable from zero. Unboxing an unset getter result into a primitive throws
     * NullPointerException.
     */
    private Long uid;
    private String channelCode;
    private Long productId;
    /**
     * For example, setWithdrawAmount(100.0) boxes the value, and getWithdrawAmount() returns null
     * until that call.
     */
    private Double withdrawAmount;
    private String procId;
    private String pageVersion;

    public String getChannelCode() {
        return channelCode;
    }

    public String getPageVersion() {
        return pageVersion;
    }

    public String getProcId() {
        return procId;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getUid() {
        return uid;
    }

    public Double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setWithdrawAmount(Double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
