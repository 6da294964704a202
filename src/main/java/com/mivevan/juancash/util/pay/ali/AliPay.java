/*
 * Pays through Alipay. pay stamps the request with the app environment, submits it with
 * TradeRequests.submitPay, and passes the server's content string to aliClient when that string is
 * not empty. aliClient runs the Alipay PayTask on an IO thread through an RxJava Observable, then
 * delivers the resulting map, wrapped in AliPayResult, to the listener on the main thread. For a
 * single payment the listener therefore receives onPayInner before onThird.
 */
package com.mivevan.juancash.util.pay.ali;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.payment.api.TradeRequests;
import com.mivevan.juancash.bean.payV3.PayResult;
import com.mivevan.juancash.util.net.LoginValidCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class AliPay implements IPayAli {
    /**
     * The Observable is cold: nothing runs until it is subscribed, and each subscription creates a
     * new PayTask and makes its own payV2 call.
     */
    private Observable<Map<String, String>> getOrderInfo(Activity activity, String dataBean) {
        Observable<Map<String, String>> observable = Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(dataBean, true);
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
        return observable;
    }

    @Override
    public void pay(JSONObject jsonObject, Context context, IAliListenerV3 listener) {
        // Writes into the caller's JSONObject before sending; the value is system=android^version=
        // followed by the name returned by AppUtils.getAppVersionName().
        jsonObject.put("appEnvironment", "system=android^version=" + AppUtils.getAppVersionName());
        new TaskManagerImpl().enqueue(TradeRequests.INSTANCE.submitPay(jsonObject, null), new LoginValidCallback<PayResult>(context,1) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onFailure(int code, String msg, ApiResponse<PayResult> response) {
                super.onFailure(code, msg, response);
                listener.onFail(code, msg);
            }

            @Override
            public void onSuccess(PayResult result) {
                super.onSuccess(result);
                // A null result or empty content reaches neither onPayInner nor aliClient, so the
                // listener gets no callback for that response.
                if (result != null) {
                    String payStr = result.getContent();
                    if (!TextUtils.isEmpty(payStr)) {
                        listener.onPayInner(result);
                        aliClient(payStr, context, listener);
                    }
                }
            }
        });
    }


    public void aliClient(String payStr, Context context, IAliListenerV3 listener) {
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        Observable<Map<String, String>> observable = getOrderInfo((Activity) context, payStr);
        Observer observer = new Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> info) {
                if (info != null) {
                    AliPayResult aliPayResult = new AliPayResult(info);
                    listener.onThird(aliPayResult);
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
        // subscribeOn moves the PayTask call off the main thread, and observeOn brings onNext back
        // to the main thread before the listener is called.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

}
