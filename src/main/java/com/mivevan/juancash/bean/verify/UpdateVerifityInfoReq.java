/*
 * Request body that pairs an account type with a list of per-verification entries. Each entry
 * carries a structured BigDealParams description rather than a plain string, and the list is
 * stored and returned by reference.
 */
package com.mivevan.juancash.bean.verify;

import java.util.List;

public class UpdateVerifityInfoReq {
    private String accountType;
    private List<UpdateVerifyInfoReqSub> descList;

    public UpdateVerifityInfoReq() {
    }

    public String getAccountType() {
        return accountType;
    }

    public List<UpdateVerifyInfoReqSub> getDescList() {
        return descList;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDescList(List<UpdateVerifyInfoReqSub> descList) {
        this.descList = descList;
    }
}
