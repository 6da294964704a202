package com.mivevan.juancash.bean.card;

import java.io.Serializable;

/**
 * A bank that cards can be added for or withdrawn to.
 */
public class Bank implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
