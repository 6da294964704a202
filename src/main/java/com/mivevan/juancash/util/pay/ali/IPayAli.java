/*
 * Contract for an Alipay payment built from a request JSONObject, with the outcome reported to
 * IAliListenerV3.
 */
package com.mivevan.juancash.util.pay.ali;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface IPayAli {
    void pay(JSONObject jsonObject, Context context, IAliListenerV3 listener);
}
