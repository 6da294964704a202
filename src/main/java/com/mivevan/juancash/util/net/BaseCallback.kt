/*
 * Gives network callbacks empty defaults for every event except success, which subclasses must
 * supply. Errors show a toast chosen by exception type and then print the stack trace.
 */
package com.mivevan.juancash.util.net

import com.android.framework.widget.bean.DialogBox
import com.zeus.framwork.callback.Callback
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.util.ToastUtils
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 基类回调
 */
abstract class BaseCallback<T> : Callback<T> {
    override fun onBefore() {
    }

    abstract override fun onSuccess(data: T?)

    override fun onSuccess2(response: ApiResponse<T>?, data: T, message: String?) {
    }

    override fun onFailure(code: Int, message: String?, response: ApiResponse<T>?) {}

    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
        // The default text covers any other throwable, and a null one too; only connect and
        // timeout failures get their own text.
        var message = "The network deserted."
        if (e is ConnectException) {
            message = "The network is not available for the time being. "
        } else if (e is SocketTimeoutException) {
            message = "Connection to server timed out"
        }
        ToastUtils.makeText(message)
        e?.printStackTrace()
    }

    companion object {
        var TAG = "BaseCallback"
    }
}
