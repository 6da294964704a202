/*
 * Outcome callbacks for IPay: a failure code, an inner result, a WeChat start with an order id, or
 * an error.
 */
package com.mivevan.juancash.util.pay;

import com.mivevan.juancash.bean.payV3.PayResult;

public interface IPayListener {
    void onFail(int code);

    void onPayInner(PayResult data);

    void onStartWechat(long orderId);

    void onError();
}
