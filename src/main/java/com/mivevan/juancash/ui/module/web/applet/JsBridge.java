package com.mivevan.juancash.ui.module.web.applet;

import com.alibaba.fastjson.JSONObject;
import com.zeus.framwork.response.ApiResponse;

/**
 * Contract for sending messages to a page and reporting when it starts and finishes loading.
 */
public interface JsBridge {
    void setCallback(ApiResponse<JSONObject> callback);

    public void sendMessage(String message);

    public void onPageStart();

    public void onPageFinish();
}
