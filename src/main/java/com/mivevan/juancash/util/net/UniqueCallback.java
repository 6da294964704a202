/*
 * Reports a verification request as success with data, as an error code, or as failure.
 */
package com.mivevan.juancash.util.net;

import com.mivevan.juancash.bean.verify.VerifyData;

public interface UniqueCallback {
    void onSuccess(VerifyData resultData);

    void onErrorCode(int code);

    void onFailed();
}
