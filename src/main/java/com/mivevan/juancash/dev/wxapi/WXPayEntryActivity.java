package com.mivevan.juancash.dev.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import c.g.a.a.b.b_2;
import c.g.a.a.f.f_2;

import com.mivevan.juancash.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends AppCompatActivity implements c.g.a.a.f.d_2 {

    private c.g.a.a.f.c_2 payApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id string is passed exactly as written. payApi must be assigned here before
        // onNewIntent can use it.
        payApi = f_2.a(this, "YOUR_WECHAT_APP_ID");
        payApi.b(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent() returning the latest delivery when this instance
        // is relaunched.
        setIntent(intent);
        payApi.b(intent, this);
    }

    /**
     * Requests are only logged; nothing else happens for them.
     */
    @Override
    public void n(c.g.a.a.b.a_2 req) {
        Log.d("WXPayEntryActivity", "onReq, openId = " + req.b);
        Log.d("WXPayEntryActivity", "onReq, transaction = " + req.a);
    }

    /**
     * Responses of any type other than 5 leave the activity open.
     */
    @Override
    public void B(b_2 resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);
        // 类型 5 为支付回调
        if (resp.b() == 5) {
            c.g.a.a.e.c_2 bean = (c.g.a.a.e.c_2) resp;
            PayResultEvent payResultEvent = new PayResultEvent();
            payResultEvent.setPayResp(bean);
            // An event is posted only for code 0 with a non-empty g. Every other type-5 response
            // closes the activity without posting.
            if (bean.a == 0) {
                if (!TextUtils.isEmpty(bean.g)) {
                    payResultEvent.setExtData(bean.g);
                    EventBus.getDefault().post(payResultEvent);
                }
                finish();
            }
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before the superclass attaches it, so every resource lookup
        // goes through the returned context.
        super.attachBaseContext(com.github.jokar.multilanguages.a.b_2.g(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's configuration over the override, so the override cannot change
        // what that context already set.
        if (overrideConfiguration != null) {
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

}
