/*
 * Same shape as UpdateVerifityInfoReq, an account type plus a list of entries, but each entry is
 * an UpdateVerifyInfoReqSubParams whose description is a plain String.
 */
package com.mivevan.juancash.bean.verify;

import java.util.List;

public class UpdateVerifityInfoRequest {
    private String accountType;

    private List<UpdateVerifyInfoReqSubParams> descList;

    public String getAccountType() {
        return accountType;
    }

    public List<UpdateVerifyInfoReqSubParams> getDescList() {
        return descList;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDescList(List<UpdateVerifyInfoReqSubParams> descList) {
        this.descList = descList;
    }
}
