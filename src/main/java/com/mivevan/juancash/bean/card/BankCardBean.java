/*
 * Serializable bank-card record that adds ids, account holder name and number, a creation time
 * kept as a String, a remark and a viewType to what it inherits from Bank. Each field is read and
 * written only through its own getter and setter, with no checks.
 */
package com.mivevan.juancash.bean.card;

import java.io.Serializable;

public class BankCardBean extends Bank implements Serializable {

    private long id;
    private long uid;
    private String bankAccountName;
    private String bankAccountNo;
    /**
     * createTime is stored as text; no parsing or format check happens here.
     */
    private String createTime;

    private String remark2;
    /**
     * A plain int that is 0 on a new instance until setViewType changes it.
     */
    private int viewType;


    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getRemark2() {
        return remark2;
    }

    public long getUid() {
        return uid;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
