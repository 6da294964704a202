/*
 * A plain reply bean for one number of a batch; every field, amount included, is a String, so the
 * amount comes as text and has to be parsed before any arithmetic.
 */
package com.mivevan.juancash.bean.batch.res;

/**
 * One phone number of a batch top-up: state "0" waiting, "1" done, "2" failed (message says why).
 */
public class BatchPhoneBean {

    private String phoneNumber;
    private String amount;
    /**
     * state is a String, so the codes are matched as text ("1"), not as ints; stateName holds the
     * text for display.
     */
    private String state;
    private String stateName;
    private String message;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
