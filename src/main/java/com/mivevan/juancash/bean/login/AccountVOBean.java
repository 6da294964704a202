/*
 * Holds the account values as plain fields, each with a getter and setter and no logic. Every
 * field is set independently, and readers get back exactly what was last set. Nothing here checks
 * that uid, level or riskLevel fall in any range.
 */
package com.mivevan.juancash.bean.login;

/**
 * The account part of the login/register reply (accountVO), also pushed by the server (cmd 200003)
 * and kept as the single row of the accountvobean table (see AccountDaoImpl). Boxed fields may be null.
 */
public class AccountVOBean {

    /**
     * dbId is separate from uid. The two are set apart, and nothing here keeps them in step.
     */
    private Long dbId;
    private String banTime;
    private Long errorTimes;
    /**
     * money is a double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double money;
    private String pubKey;
    private boolean savePayPwd;
    /**
     * uid, level and riskLevel are primitives, so an object that was never given them reports 0.
     */
    private long uid;
    private int level;
    private String salt;
    private String receiptCodeUrl;
    private int riskLevel;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getBanTime() {
        return banTime;
    }

    public void setBanTime(String banTime) {
        this.banTime = banTime;
    }

    /**
     * Unboxing this into a long while it is unset throws NullPointerException.
     */
    public Long getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(Long errorTimes) {
        this.errorTimes = errorTimes;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public boolean isSavePayPwd() {
        return savePayPwd;
    }

    public void setSavePayPwd(boolean savePayPwd) {
        this.savePayPwd = savePayPwd;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getReceiptCodeUrl() {
        return receiptCodeUrl;
    }

    public void setReceiptCodeUrl(String receiptCodeUrl) {
        this.receiptCodeUrl = receiptCodeUrl;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }
}
