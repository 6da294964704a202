/*
 * Pairs a page string with a map of string keys to string values, both stored and returned as
 * given by plain accessors.
 */
package com.mivevan.juancash.bean.order;

import java.util.HashMap;

public class LinkBean {

    private String androidPage;
    private HashMap<String, String> androidValue;

    public String getAndroidPage() {
        return androidPage;
    }

    public void setAndroidPage(String androidPage) {
        this.androidPage = androidPage;
    }

    public HashMap<String, String> getAndroidValue() {
        return androidValue;
    }

    public void setAndroidValue(HashMap androidValue) {
        this.androidValue = androidValue;
    }
}
