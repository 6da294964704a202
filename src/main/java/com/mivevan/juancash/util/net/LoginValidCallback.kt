/*
 * Wraps another callback and forwards its before, success, complete and error events once wrap has
 * set it. Server message boxes are shown through DialogBoxHelp only for request type 0 and only
 * when a context exists. A failure opens a logout jump dialog when the response is expired or
 * disabled, and otherwise goes to HttpCodeUtils together with the wrapped callback and request
 * type.
 */
package com.mivevan.juancash.util.net

import android.content.Context
import com.android.framework.widget.bean.DialogBox
import com.zeus.framwork.callback.Callback
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.help.DialogBoxHelp
import com.mivevan.juancash.util.user.LogoutHelp

/**
 * 用于检测登陆是否真的登录了
 *
 * 用于全局逻辑控制的回调
 */
open class LoginValidCallback<T> : Callback<T> {
    private var mCallback: Callback<T>? = null
    private var mContext: Context? = null
    /**
     * Defaults to 0, which allows message dialogs and is also passed to caseCode; any other type
     * set by the two-argument constructor suppresses those dialogs.
     */
    private var mRequestType = 0

    constructor(context: Context?) {
        mContext = context
    }

    constructor(context: Context?, type: Int) {
        mContext = context
        mRequestType = type
    }

    override fun onBefore() {
        if (mCallback != null) {
            mCallback!!.onBefore()
        }
    }

    override fun onMessageShow(dialogBox: DialogBox) {
        if (mRequestType == 0) {
            if (mContext != null) {
                DialogBoxHelp.showDialog(mContext!!, dialogBox)
            }
        }
    }

    override fun onSuccess(data: T?) {
        if (mCallback != null) {
            mCallback!!.onSuccess(data)
        }
    }

    override fun onSuccess2(response: ApiResponse<T>?, data: T, message: String?) {}
    override fun onComplete() {
        if (mCallback != null) {
            mCallback!!.onComplete()
        }
    }

    override fun onFailure(code: Int, message: String?, response: ApiResponse<T>?) {//根据错误码判断
        // A missing context drops the failure entirely, and the wrapped callback gets nothing for
        // it either.
        if (mContext == null) return
        if (response != null && response.isExpired) {
            LogoutHelp.showJumpDialog(0, mContext!!)
        } else if (response != null && response.isDisabled) {
            LogoutHelp.showJumpDialog(1, mContext!!)
        } else {
            HttpCodeUtils.caseCode(code, mContext!!, message, mCallback, mRequestType)
        }
    }

    override fun onError(e: Throwable?) {
        if (mCallback != null) {
            mCallback!!.onError(e)
        }
    }

    /**
     * Returns this wrapper, which must be what the request registers for the checks above to run.
     */
    open fun wrap(callback: Callback<T>): Callback<T> {
        mCallback = callback
        return this
    }

    companion object {
        fun <T> wrap(context: Context?, callback: Callback<T>): Callback<T> {
            return LoginValidCallback<T>(context).wrap(callback)
        }

        fun <T> wrap(context: Context?, callback: Callback<T>, requestType: Int): Callback<T> {
            return LoginValidCallback<T>(context, requestType).wrap(callback)
        }
    }
}
