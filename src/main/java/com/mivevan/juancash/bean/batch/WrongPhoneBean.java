package com.mivevan.juancash.bean.batch;

/**
 * The first too-short phone number of a typed list and its position; phone stays null when all are fine.
 */
public class WrongPhoneBean {

    private String phone;
    private int position;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
