/*
 * Plain holder for large-transaction parameters, with each attribute kept as a pair of strings,
 * one Chinese and one English. Getters and setters copy references with no validation.
 * UpdateVerifyInfoReqSub carries one of these as its structured description.
 */
package com.mivevan.juancash.bean.verify;

/**
 * 大额交易参数
 */
public class BigDealParams {

    /**
     * 用户契合金融交易频率
     */
    private String trancsationFrequency;

    /**
     * 用户契合金融交易频率(英文)
     */
    private String trancsationFrequencyEn;

    /**
     * 用户契合金融交易范围（中文）
     */
    private String transactionRange;

    /**
     * 用户契合金融交易范围（英文）
     */
    private String transactionRangeEn;

    /**
     * 用户契合金融交易类型（中文）
     */
    private String transactionType;

    /**
     * 用户契合金融交易类型（英文）
     */
    private String transactionTypeEn;

    /**
     * Every getter returns the stored reference as is, so a field that was never set yields null
     * rather than an empty string.
     */
    public String getTrancsationFrequency() {
        return trancsationFrequency;
    }

    public String getTrancsationFrequencyEn() {
        return trancsationFrequencyEn;
    }

    public String getTransactionRange() {
        return transactionRange;
    }

    public String getTransactionRangeEn() {
        return transactionRangeEn;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionTypeEn() {
        return transactionTypeEn;
    }

    /**
     * Setters accept null and overwrite without comparing values. No pairing between a Chinese
     * field and its English partner is enforced, so one can be set while the other stays null.
     */
    public void setTrancsationFrequency(String trancsationFrequency) {
        this.trancsationFrequency = trancsationFrequency;
    }

    public void setTrancsationFrequencyEn(String trancsationFrequencyEn) {
        this.trancsationFrequencyEn = trancsationFrequencyEn;
    }

    public void setTransactionRange(String transactionRange) {
        this.transactionRange = transactionRange;
    }

    public void setTransactionRangeEn(String transactionRangeEn) {
        this.transactionRangeEn = transactionRangeEn;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionTypeEn(String transactionTypeEn) {
        this.transactionTypeEn = transactionTypeEn;
    }
}
