/*
 * Serializable record of one mobile number with its type and a numeric flag, plus two separately
 * set string fields, flagStr and flagStrEn. Nothing here keeps the two strings in step with flag;
 * each setter changes only its own field.
 */
package com.mivevan.juancash.bean.charge.phone;

import java.io.Serializable;

public class PhoneMobileRecord implements Serializable {
    private int flag;
    private String flagStr;
    private String flagStrEn;
    private String mobile;
    private String type;

    public int getFlag() {
        return flag;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public String getFlagStrEn() {
        return flagStrEn;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public void setFlagStrEn(String flagStrEn) {
        this.flagStrEn = flagStrEn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
