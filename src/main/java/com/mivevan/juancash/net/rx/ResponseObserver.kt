/*
 * Maps each ApiResponse onto Callback calls. On subscribe it calls onBefore. Each response then
 * gets onComplete, any dialog message, and finally success or failure. A stream error gets
 * onComplete followed by onError.
 */
package com.mivevan.juancash.net.rx

import android.text.TextUtils
import com.zeus.framwork.callback.Callback
import com.zeus.framwork.response.ApiResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 请求回调封装
 */
open class ResponseObserver<T>  constructor(private var callback: Callback<T>?) : Observer<ApiResponse<T>> {
    override fun onNext(res: ApiResponse<T>) {
        // onComplete runs before the outcome callbacks, so completion is signalled before success
        // or failure is handled.
        callback?.onComplete()
        if (res.dialog != null) {
            callback?.onMessageShow(res.dialog)
        }
        if (res.isSuccess) {
            val dialogBoxType: String? = res.dialogBoxType
            // An empty, COMMON or NONE dialog type calls onSuccess with the data only; any other
            // type calls onSuccess2 with the whole response and its type.
            if (TextUtils.isEmpty(dialogBoxType) || TextUtils.equals(dialogBoxType, "COMMON") || TextUtils.equals(dialogBoxType, "NONE")) {
                callback?.onSuccess(res.data)
            } else {
                callback?.onSuccess2(res, res.data, res.dialogBoxType)
            }
        } else {
            callback?.onFailure(res.code, res.message, res)
        }
    }

    override fun onSubscribe(d: Disposable) {
        callback?.onBefore()
    }

    /**
     * Left empty, because the callback's onComplete is already called from onNext and onError.
     */
    override fun onComplete() {}
    override fun onError(e: Throwable) {
        callback?.onComplete()
        callback?.onError(e)
    }

    companion object
}
