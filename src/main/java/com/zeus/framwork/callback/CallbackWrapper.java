/*
 * Forwards each Callback method unchanged to the wrapped delegate, so a subclass can override one
 * method, call super, and add its own step, as TaskManagerImpl does for onComplete. A null
 * delegate fails on the first forwarded call.
 */
package com.zeus.framwork.callback;

import com.android.framework.widget.bean.DialogBox;
import com.zeus.framwork.response.ApiResponse;

/**
 * 当前类其实是一个装饰类，被装饰对象是Callback
 */

public class CallbackWrapper<T> implements Callback<T> {

    protected Callback<T> delegate;

    public CallbackWrapper(Callback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBefore() {
        delegate.onBefore();
    }

    @Override
    public void onSuccess(T data) {
        delegate.onSuccess(data);
    }

    @Override
    public void onSuccess2(ApiResponse<T> response, T data, String dialogBoxType) {
        delegate.onSuccess2(response, data, dialogBoxType);
    }

    @Override
    public void onFailure(int code, String msg, ApiResponse<T> response) {
        delegate.onFailure(code, msg, response);
    }

    @Override
    public void onError(Throwable t) {
        delegate.onError(t);
    }

    @Override
    public void onMessageShow(DialogBox msg) {
        delegate.onMessageShow(msg);
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }

}
