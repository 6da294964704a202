/*
 * Pays a scanned code through WeChat in two steps: pay asks TradeRepository.qrTransfer for WeChat
 * request data, and on success wxClient copies that data into a PayReq and sends it to the
 * installed WeChat app. Server failures and request errors are forwarded to the IPayListener. Each
 * callback runs the base LoginValidCallback handling before it notifies the listener.
 */
package com.mivevan.juancash.util.pay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.pay.wx.AppPayDataBean;
import com.mivevan.juancash.bean.pay.wx.WxReqData;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.util.ToastUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;

public class WechatPay implements IPay {
    private void wxClient(WxReqData resultData, Context context, IPayListener listener) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // 支持支付所需的最低微信版本
        boolean mFlag = wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        // If the installed WeChat is too old, a toast is shown, the listener receives both onError
        // and onFail with code 111, and no request is sent.
        if (!mFlag) {
            listener.onError();
            ToastUtils.makeText(context.getString(R.string.nor_weixinIsOld));
            listener.onFail(111);
            return;
        }
        PayReq request = new PayReq();
        AppPayDataBean data = resultData.getAppPayData();
        // Every PayReq field is copied one-to-one from the server's AppPayDataBean; nothing is
        // computed on the client.
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.packageValue = data.getPackageX();
        request.sign = data.getSign();
        request.extData = "app data"; // optional
        // The order id reaches the listener before sendReq, so the listener already has it when
        // WeChat takes over.
        listener.onStartWechat(resultData.getOrderId());
        wxapi.sendReq(request);

    }

    @Override
    public void pay(String qrCode, double transAmount, Context context, IPayListener listener) {
        // Each pay call creates a new TaskManagerImpl to run the transfer request.
        new TaskManagerImpl().enqueue(TradeRepository.qrTransfer(qrCode, transAmount), new LoginValidCallback<WxReqData>(context) {
            @Override
            public void onSuccess(WxReqData resultData) {
                super.onSuccess(resultData);
                wxClient(resultData, context, listener);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError();
            }

            @Override
            public void onFailure(int code, String msg, ApiResponse<WxReqData> response) {
                super.onFailure(code, msg, response);
                listener.onFail(code);
            }
        });
    }
}
