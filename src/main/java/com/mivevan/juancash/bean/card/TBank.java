package com.mivevan.juancash.bean.card;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A bank of the ATM branch list, indexed by the first letter of its name in the side index bar.
 */
public class TBank extends BaseIndexPinyinBean {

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

    /**
     * The index letter and the sort order come from the bank name.
     */
    @Override
    public String getTarget() {
        return bankName == null ? "" : bankName;
    }
}
