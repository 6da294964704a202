/*
 * Request body with one withdrawal amount; the boxed Double may be null, unlike a primitive.
 */
package com.mivevan.juancash.bean.card;

public class BankReq
{
    private Double withdrawAmount;

    public Double getWithdrawAmount()
    {
        return withdrawAmount;
    }

    public void setWithdrawAmount(Double withdrawAmount)
    {
        this.withdrawAmount = withdrawAmount;
    }
}
