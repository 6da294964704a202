/*
 * Pairs a Gson JsonObject with a String through plain getters and setters; both start null and the
 * setters store whatever they receive.
 */
package com.mivevan.juancash.bean.common;

import com.google.gson.JsonObject;

public class Copier {
    JsonObject Data;
    String Activity;

    public String getActivity() {
        return Activity;
    }

    public JsonObject getData() {
        return Data;
    }

    public void setActivity(String activity) {
        Activity = activity;
    }

    public void setData(JsonObject data) {
        Data = data;
    }
}
