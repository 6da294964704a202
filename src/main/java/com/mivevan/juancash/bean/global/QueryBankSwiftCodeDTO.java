/*
 * Holds one paged bank search: a page number (named pageNumber here, not pageNum as in the other
 * request bodies), a page size, a country and a bank name. Values are stored unchecked, and an
 * unset bankName stays null.
 */
package com.mivevan.juancash.bean.global;

/**
 * Body of the SWIFT code search: one page of a country's banks, optionally by bank name.
 */
public class QueryBankSwiftCodeDTO {

    private int pageNumber;
    private int pageSize;
    private String country;
    private String bankName;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
