/*
 * One list entry for UpdateVerifityInfoRequest that links a verification id to a description held
 * as a single String instead of BigDealParams.
 */
package com.mivevan.juancash.bean.verify;

public class UpdateVerifyInfoReqSubParams {
    private int verifityId;
    private String description;

    public String getDescription() {
        return description;
    }

    public int getVerifityId() {
        return verifityId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVerifityId(int verifityId) {
        this.verifityId = verifityId;
    }
}
