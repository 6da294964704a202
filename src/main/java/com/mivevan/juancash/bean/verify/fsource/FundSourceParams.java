/*
 * Holds a list of integer choices and a free-text string in plain fields. Both fields stay null
 * until their setters are called.
 */
package com.mivevan.juancash.bean.verify.fsource;

import java.util.List;

public class FundSourceParams {
    private List<Integer> choose;

    private String other;

    public List<Integer> getChoose() {
        return choose;
    }

    public String getOther() {
        return other;
    }

    public void setChoose(List<Integer> choose) {
        this.choose = choose;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
