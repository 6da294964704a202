package com.mivevan.juancash.util.pay.wechat;

import android.content.Context;

import c.g.a.a.e.b_2;
import c.g.a.a.f.c_2;
import c.g.a.a.f.f_2;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pay.wx.AppPayDataBean;
import com.mivevan.juancash.bean.pay.wx.WxReqData;
import com.mivevan.juancash.util.pay.ali.IAliListenerV3;

/**
 * Builds a WeChat payment request from the server's pay data and sends it, or reports failure
 * through the callback when the installed WeChat is too old.
 */
public class WechatClient {
    public static void wxClient(WxReqData reqData, Context mContex, IAliListenerV3 callback, String bizType, String appId) {

        c_2 reqChannel = f_2.a(mContex, "YOUR_WECHAT_APP_ID");
        // lowest WeChat app version that supports payment
        boolean isPaySupported = reqChannel.c() >= 570425345;
        if (!isPaySupported) {
            callback.onFail(111, mContex.getString(R.string.juancash_common_wechat_install_error));
        } else {
            b_2 request = new b_2();
            // The bean must be non-null, because its getters are called with no check.
            AppPayDataBean bean = reqData.getAppPayData();
            request.c_4 = bean.getAppid();
            request.d = bean.getPartnerid();
            request.e = bean.getPrepayid();
            request.f = bean.getNoncestr();
            request.g = bean.getTimestamp();
            request.h = bean.getPackageX();
            request.i = bean.getSign();
            // A null bizType is concatenated as the text "null".
            request.j = "JUANCASH" + bizType;

            reqChannel.a(request);
        }
    }

}
