/*
 * Mutable withdrawal request with an amount, the sender account name and number, free-text
 * introduce and purpose, the receiver's card number, bank code, name and bank name, a nested
 * receiver address and the user id. It has no parcel or serialization code and no checks, so every
 * field is stored and returned exactly as set.
 */
package com.mivevan.juancash.bean.card;

public class WithdrawBankReq
{
    /**
     * Primitive double, so unlike BankReq's Double it cannot be null and reads 0.0 when never set.
     */
    private double amount;
    private String bankAccountName;
    private String bankAccountNo;

    private String introduce;
    private String purpose;
    private String receiveBankCardNo;
    //bank code
    private String receiveBankCode;
    private String receiveName;
    private String receiveBankName;

    /**
     * Same ReceiveAddrBean type that PayeeData holds, so a payee's address object can be assigned
     * here as is.
     */
    private ReceiveAddrBean receiveAddress;

    /**
     * Defaults to 0 when never set.
     */
    private long userId;

    public double getAmount()
    {
        return amount;
    }

    public String getBankAccountName()
    {
        return bankAccountName;
    }

    public String getBankAccountNo()
    {
        return bankAccountNo;
    }

    public String getIntroduce()
    {
        return introduce;
    }

    public String getPurpose()
    {
        return purpose;
    }

    public ReceiveAddrBean getReceiveAddress()
    {
        return receiveAddress;
    }

    public String getReceiveBankCardNo()
    {
        return receiveBankCardNo;
    }

    public String getReceiveBankCode()
    {
        return receiveBankCode;
    }

    public String getReceiveBankName()
    {
        return receiveBankName;
    }

    public String getReceiveName()
    {
        return receiveName;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setBankAccountName(String bankAccountName)
    {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNo(String bankAccountNo)
    {
        this.bankAccountNo = bankAccountNo;
    }

    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    public void setPurpose(String purpose)
    {
        this.purpose = purpose;
    }

    public void setReceiveAddress(ReceiveAddrBean receiveAddress)
    {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveBankCardNo(String receiveBankCardNo)
    {
        this.receiveBankCardNo = receiveBankCardNo;
    }

    public void setReceiveBankCode(String receiveBankCode)
    {
        this.receiveBankCode = receiveBankCode;
    }

    public void setReceiveBankName(String receiveBankName)
    {
        this.receiveBankName = receiveBankName;
    }

    public void setReceiveName(String receiveName)
    {
        this.receiveName = receiveName;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }
}
