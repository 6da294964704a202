/*
 * Turns server-issued WeChat prepay data into a WeChat SDK payment request and hands it to the
 * installed WeChat app. If the installed app is too old to pay, it reports the failure through the
 * listener instead. The payment outcome is not returned here: sendReq only dispatches the request.
 */
package com.mivevan.juancash.util.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pay.wx.AppPayDataBean;
import com.mivevan.juancash.bean.pay.wx.WxReqData;
import com.mivevan.juancash.util.pay.ali.IAliListenerV3;

public class WechatClient {
    public static void wxClient(WxReqData reqData, Context mContex, IAliListenerV3 callback, String bizType, String appId) {

        IWXAPI reqChannel = WXAPIFactory.createWXAPI(mContex, "YOUR_WECHAT_APP_ID");
        // lowest WeChat app version that supports payment
        boolean isPaySupported = reqChannel.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // When the installed app's supported API level is below the pay threshold, code 111 and a
        // localized install message go to onFail, and no request is sent.
        if (!isPaySupported) {
            callback.onFail(111, mContex.getString(R.string.juancash_common_wechat_install_error));
        } else {
            PayReq request = new PayReq();
            AppPayDataBean bean = reqData.getAppPayData();
            // Every PayReq field is copied unchanged from the server bean. The sign was computed
            // by the server, so these values must reach WeChat exactly as received.
            request.appId = bean.getAppid();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.packageValue = bean.getPackageX();
            request.sign = bean.getSign();
            // extData tags the request with a fixed prefix plus bizType, so bizType "ORDER" gives
            // "JUANCASHORDER". WeChat returns extData with its payment response.
            request.extData = "JUANCASH" + bizType;

            reqChannel.sendReq(request);
        }
    }

}
