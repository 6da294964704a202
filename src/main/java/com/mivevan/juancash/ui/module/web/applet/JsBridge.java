package com.mivevan.juancash.ui.module.web.applet;

import com.alibaba.fastjson.JSONObject;
import com.zeus.framwork.response.ApiResponse;

/**
 * What an applet's authorization tells the page: a login or KYC grant agreed or refused.
 */
public interface JsBridge {
    void onKycAuthAgreed(ApiResponse<JSONObject> response);

    public void onLoginAgreed(String code);

    public void onKycAuthRefused();

    public void onLoginRefused();
}
