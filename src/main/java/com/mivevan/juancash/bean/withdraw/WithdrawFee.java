/*
 * Holds a bank card number string and a boxed Double amount. Either field stays null until set, so
 * callers must check before unboxing the amount.
 */
package com.mivevan.juancash.bean.withdraw;

public class WithdrawFee {

    private String bankCardNo;
    private Double withdrawAmount;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public Double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setWithdrawAmount(Double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
