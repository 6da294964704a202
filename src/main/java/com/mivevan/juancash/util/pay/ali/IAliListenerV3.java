/*
 * Alipay listener that fixes the third-party result type to AliPayResult.
 */
package com.mivevan.juancash.util.pay.ali;

import com.mivevan.juancash.util.pay.IPayListenerBase;

public interface IAliListenerV3 extends IPayListenerBase<AliPayResult> {
    void onThird(AliPayResult data);
}
