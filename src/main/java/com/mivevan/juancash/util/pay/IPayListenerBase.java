/*
 * Generic payment outcomes; T is the third-party result type handed to onThird.
 */
package com.mivevan.juancash.util.pay;

import com.mivevan.juancash.bean.payV3.PayResult;

public interface IPayListenerBase<T> {

    void onFail(int code,String msg);

    void onPayInner(PayResult data);

    void onThird(T data);

    void onError(Throwable e);
}
