/*
 * One list entry for UpdateVerifityInfoReq that links a verification id to a BigDealParams object.
 * The int id defaults to 0 and the description to null until they are set.
 */
package com.mivevan.juancash.bean.verify;

public class UpdateVerifyInfoReqSub {
    private int verifityId;
    private BigDealParams description;

    public UpdateVerifyInfoReqSub() {
    }

    public BigDealParams getDescription() {
        return description;
    }

    public int getVerifityId() {
        return verifityId;
    }

    public void setDescription(BigDealParams description) {
        this.description = description;
    }

    public void setVerifityId(int verifityId) {
        this.verifityId = verifityId;
    }
}
