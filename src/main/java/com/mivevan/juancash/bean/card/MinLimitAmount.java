/*
 * Holds nine amount limits as primitive doubles, set and read through accessors with no checks.
 * Minimum and maximum pairs are never compared, so a minimum above its maximum is stored as given.
 * A limit never set reads as 0.0.
 */
package com.mivevan.juancash.bean.card;

public class MinLimitAmount
{
    /**
     * The three ATM values are independent: nothing here compares the per-transaction maximum with
     * the monthly maximum.
     */
    private double atmMaxAmount;
    private double atmMinAmount;
    private double atmMonthMaxAmount;
    /**
     * Bank, credit recharge, offline remittance and s711 limits are minimums only, with no
     * matching maximum field.
     */
    private double bankMinAmount;
    private double creditRechargeMinAmount;
    /**
     * The emq pair holds both bounds; as doubles, values such as 0.1 are held only approximately.
     */
    private double emqMaxAmount;
    private double emqMinAmount;
    private double offlineRemittanceMinAmount;
    private double s711RechargeMinAmount;

    public double getAtmMaxAmount()
    {
        return atmMaxAmount;
    }

    public double getAtmMinAmount()
    {
        return atmMinAmount;
    }

    public double getAtmMonthMaxAmount()
    {
        return atmMonthMaxAmount;
    }

    public double getBankMinAmount()
    {
        return bankMinAmount;
    }

    public double getCreditRechargeMinAmount()
    {
        return creditRechargeMinAmount;
    }

    public double getEmqMaxAmount()
    {
        return emqMaxAmount;
    }

    public double getEmqMinAmount()
    {
        return emqMinAmount;
    }

    public double getOfflineRemittanceMinAmount()
    {
        return offlineRemittanceMinAmount;
    }

    public double getS711RechargeMinAmount()
    {
        return s711RechargeMinAmount;
    }

    public void setAtmMaxAmount(double atmMaxAmount)
    {
        this.atmMaxAmount = atmMaxAmount;
    }

    public void setAtmMinAmount(double atmMinAmount)
    {
        this.atmMinAmount = atmMinAmount;
    }

    public void setAtmMonthMaxAmount(double atmMonthMaxAmount)
    {
        this.atmMonthMaxAmount = atmMonthMaxAmount;
    }

    public void setBankMinAmount(double bankMinAmount)
    {
        this.bankMinAmount = bankMinAmount;
    }

    public void setCreditRechargeMinAmount(double creditRechargeMinAmount)
    {
        this.creditRechargeMinAmount = creditRechargeMinAmount;
    }

    public void setEmqMaxAmount(double emqMaxAmount)
    {
        this.emqMaxAmount = emqMaxAmount;
    }

    public void setEmqMinAmount(double emqMinAmount)
    {
        this.emqMinAmount = emqMinAmount;
    }

    public void setOfflineRemittanceMinAmount(double offlineRemittanceMinAmount)
    {
        this.offlineRemittanceMinAmount = offlineRemittanceMinAmount;
    }

    public void setS711RechargeMinAmount(double s711RechargeMinAmount)
    {
        this.s711RechargeMinAmount = s711RechargeMinAmount;
    }
}
