/*
 * Top-level pay request that wraps a TransferReqBean together with a coupon code, a delayKyc flag
 * and a time value.
 */
package com.mivevan.juancash.bean.emq.create;

public class EmqPayParams {

    private String couponCode;
    /**
     * Boxed Boolean, so it can stay null, which is distinct from false.
     */
    private Boolean delayKyc;
    /**
     * Primitive long, so an unset time is 0.
     */
    private long time;
    private TransferReqBean transferReq;

    public String getCouponCode() {
        return couponCode;
    }

    public Boolean getDelayKyc() {
        return delayKyc;
    }

    public long getTime() {
        return time;
    }

    public TransferReqBean getTransferReq() {
        return transferReq;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDelayKyc(Boolean delayKyc) {
        this.delayKyc = delayKyc;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTransferReq(TransferReqBean transferReq) {
        this.transferReq = transferReq;
    }
}
