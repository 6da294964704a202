/*
 * A Serializable bean holding one saved bank card and its holder's address, with getters and
 * setters only. The same class also serves as the list's "add card" row, told apart only by
 * viewType. Nothing in it is checked or derived; each field keeps its Java default (0 or null)
 * until it is set.
 */
package com.mivevan.juancash.bean.card;

import java.io.Serializable;

/**
 * A saved bank card with its holder's address (the bankcard table).
 * viewType 1 marks the local "add card" row of the card list; real cards are 0.
 */
public class BankCard implements Serializable {

    /**
     * The fixed serialVersionUID lets cards serialized before a field change still be read back;
     * changing it makes those older objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and uid are longs, so 0 is what an unset id reads as.
     */
    private long id;
    private long uid;
    /**
     * cardNumber and bankAccountNo are separate fields, and nothing here keeps them in step with
     * each other.
     */
    private String cardNumber;
    private String bankCode;
    private String bankName;
    private String bankAccountName;
    private String bankAccountNo;
    private String username;
    private String city;
    private String province;
    private String country;
    private String zipCode;
    /**
     * remark1 and remark2 are free text fields; this bean gives them no fixed meaning.
     */
    private String remark1;
    private String remark2;
    /**
     * viewType defaults to 0, so a card built from a reply or the table counts as a real card
     * unless it is set to 1.
     */
    private int viewType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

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

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
