/*
 * Holds, in mutable fields with one getter and setter each, the values of one credit card top-up:
 * the cardholder's name, billing address and e-mail, the card number and expiry, the amount to
 * charge, a time value and a pay password. No method checks or converts a value. Each getter
 * returns just what its setter last stored, and unset fields keep Java defaults (null, 0 or 0.0).
 */
package com.mivevan.juancash.bean.card;

/**
 * Body of a credit card top-up: the card (number RSA-encrypted), the amount and the pay password built from time.
 */
public class CreditCardReq {

    /**
     * Stored as given by the caller; nothing here checks its format or length.
     */
    private String accountNum;
    private String city;
    private String country;
    private String email;
    /**
     * Ints with no range check, so an unset expiry reads as month 0 and year 0 rather than null;
     * both must be filled before the request is used.
     */
    private int expirationMonth;
    private int expirationYear;
    private String firstName;
    private String lastName;
    private String postalCode;
    private String state;
    private String street1;
    /**
     * A double, so a value like 0.1 is not exact in binary; any rounding to cents has to happen
     * where the amount is entered or shown.
     */
    private double rechargeAmount;
    /**
     * A long that stays 0 when setTime is never called.
     */
    private long time;
    private String payPwd;

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
