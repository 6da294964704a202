/*
 * Holds one saved credit card as mutable fields with a getter and setter each, plus a list-row
 * kind in viewType. It implements Serializable, and every field is a String, a boxed Long or an
 * int, so Java serialization can write and read the whole object with no extra code.
 */
package com.mivevan.juancash.bean.card.creditcard;

import java.io.Serializable;

/**
 * A saved credit card (the creditcard table); realNum is the card number as shown, accountNum as stored.
 * viewType 1 marks the local "add card" row of the card list; real cards are 0.
 */
public class CreditCard implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable after compatible changes; change it only when
     * older serialized cards must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it can be null for a card that has no id yet, unlike the int fields, which
     * default to 0.
     */
    private Long id;
    private String accountNum;
    private String realNum;
    private String city;
    private String country;
    private String email;
    /**
     * No range check here; an unset month or year reads as 0.
     */
    private int expirationMonth;
    private int expirationYear;
    private String firstName;
    private String lastName;
    private String postalCode;
    private String state;
    private String street1;
    /**
     * Any new instance starts at 0 because int fields default to 0, so only an explicit
     * setViewType call changes its row kind.
     */
    private int viewType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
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

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
