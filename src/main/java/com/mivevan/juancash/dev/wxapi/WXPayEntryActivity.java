/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * then calls onReq or onResp on this activity. A successful payment with extData is forwarded to
 * screens through a PayResultEvent on the default EventBus. attachBaseContext and
 * applyOverrideConfiguration keep the language chosen through MultiLanguage.
 */
package com.mivevan.juancash.dev.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.mivevan.juancash.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends AppCompatActivity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI payApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        payApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one and not the first
        // launch intent.
        setIntent(intent);
        payApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        // Requests from WeChat are only logged; no reply is sent.
        Log.d("WXPayEntryActivity", "onReq, openId = " + req.openId);
        Log.d("WXPayEntryActivity", "onReq, transaction = " + req.transaction);
    }

    /**
     * Responses of any type other than COMMAND_PAY_BY_WX leave the activity open.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // 类型 5 为支付回调
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The type check above makes this response a PayResp.
            com.tencent.mm.opensdk.modelpay.PayResp bean = (com.tencent.mm.opensdk.modelpay.PayResp) resp;
            PayResultEvent payResultEvent = new PayResultEvent();
            payResultEvent.setPayResp(bean);
            // An event is posted only for code 0 with a non-empty extData. Every other payment response
            // closes the activity without posting.
            if (bean.errCode == 0) {
                if (!TextUtils.isEmpty(bean.extData)) {
                    payResultEvent.setExtData(bean.extData);
                    EventBus.getDefault().post(payResultEvent);
                }
                finish();
            }
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.github.jokar.multilanguages.library.MultiLanguage.setLocal(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Copies the base context's configuration, which carries the locale set in
            // attachBaseContext, so the override does not reset the language.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

}
