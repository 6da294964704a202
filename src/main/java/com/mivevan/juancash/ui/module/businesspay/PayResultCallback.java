package com.mivevan.juancash.ui.module.businesspay;

import com.mivevan.juancash.bean.payV3.PayResult;

/**
 * 支付结果回调接口
 */
public interface PayResultCallback {
    /**
     * 支付结果回调
     */
    void onPayResult(String message, int code, PayResult result);
}
