/*
 * Plain holder for a name, an amount and a time, all kept as strings, plus two int page-type
 * values. The class does no parsing, formatting or validation, so amount and time hold whatever
 * text the setters receive.
 */
package com.mivevan.juancash.bean.global;

public class RemitNoDoneBean {
    private String name;
    private String amount;//金额
    private String time;//时间
    /**
     * pageType and netErrorPageType default to 0 and are only stored and returned here.
     */
    private int pageType;
    private int netErrorPageType;

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getNetErrorPageType() {
        return netErrorPageType;
    }

    public int getPageType() {
        return pageType;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetErrorPageType(int netErrorPageType) {
        this.netErrorPageType = netErrorPageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
