/*
 * Runs a payment in two stages. First it submits params to the trade backend through
 * TradeRequests. When the backend answers with a PayResult whose content is WeChat prepay JSON, it
 * parses that into AppPayDataBean and passes it to WechatClient to open WeChat. Outcomes reach the
 * caller's IAliListenerV3: onPayInner on each successful response, onFail for backend failures,
 * and onError for transport errors or unparsable JSON. The same params object supplies both the
 * request body and the businessType and appId read after the response.
 */
package com.mivevan.juancash.util.pay.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.bean.pay.wx.AppPayDataBean;
import com.mivevan.juancash.bean.pay.wx.WxReqData;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.payment.api.TradeRequests;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.pay.ali.IAliListenerV3;
import com.mivevan.juancash.util.pay.ali.IPayAli;


public class WechatPayV3 implements IPayAli {


    @Override
    public void pay(JSONObject params, final Context mContext, final IAliListenerV3 listener) {

        TaskManagerImpl taskManager = new TaskManagerImpl();
        LoginValidCallback reqCallBack = new LoginValidCallback<PayResult>(mContext, 1) {
            @Override
            public void onSuccess(PayResult responseBean) {
                super.onSuccess(responseBean);
                // onPayInner fires before any checks, so the listener sees even a null or empty
                // result. In those cases nothing else is called and WeChat is not opened.
                listener.onPayInner(responseBean);
                if (responseBean != null) {
                    String wxResultData = responseBean.getContent();
                    if (!TextUtils.isEmpty(wxResultData)) {
                        try {
                            Gson gson = new Gson();
                            AppPayDataBean data = gson.fromJson(wxResultData, AppPayDataBean.class);
                            WxReqData reqData = new WxReqData();
                            reqData.setAppPayData(data);
                            // businessType and appId come from the original request params, not
                            // from the response. A missing key yields null, so extData would
                            // become "JUANCASHnull".
                            String bizType = params.getString("businessType");
                            String appId = params.getString("appId");

                            WechatClient.wxClient(reqData, mContext, listener, bizType, appId);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            listener.onError(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onFailure(int code, String message, ApiResponse<PayResult> response) {
                // Backend rejection passes the code and message straight to the listener without
                // calling super, unlike onSuccess and onError.
                listener.onFail(code, message);
            }

        };

        // The request is handed to the task manager with the callback above. All results arrive
        // through that callback, none through the return of pay.
        taskManager.enqueue(TradeRequests.INSTANCE.submitPay(params, null), reqCallBack);

    }



}
