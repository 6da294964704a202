/*
 * Wraps another callback and forwards its before, success, complete and error events once wrap has
 * set it; until then those events are dropped. Failures are not forwarded directly: an expired or
 * disabled response opens a logout jump dialog, and any other code goes to HttpCodeUtils with the
 * wrapped callback and request type. Message dialogs and the second success event are ignored.
 */
package com.mivevan.juancash.util.net

import android.content.Context
import com.android.framework.widget.bean.DialogBox
import com.zeus.framwork.callback.Callback
import com.zeus.framwork.response.ApiResponse
import com.mivevan.juancash.util.user.LogoutHelp

/**
 * Wraps a callback, forwarding its events and handling expired or disabled users and error codes.
 */
open class FullCallback<T> : Callback<T> {
    /**
     * Stays null until wrap is called, and each forwarding method checks it first.
     */
    private var mCallback: Callback<T>? = null
    private var mContext: Context? = null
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

    override fun onMessageShow(dialogBox: DialogBox?) {}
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
        // Without a context no dialog or code handling can run, so the failure is dropped.
        if (mContext == null) return
        // Expired is checked before disabled, so a response flagged as both shows dialog type 0.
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
     * Returns this wrapper, not the given callback, so the wrapper is what gets registered.
     */
    open fun wrap(callback: Callback<T>): Callback<T> {
        mCallback = callback
        return this
    }

    companion object {
        fun <T> wrap(context: Context?, callback: Callback<T>): Callback<T> {
            return FullCallback<T>(context).wrap(callback)
        }

        fun <T> wrap(context: Context?, callback: Callback<T>, requestType: Int): Callback<T> {
            return FullCallback<T>(context, requestType).wrap(callback)
        }
    }
}
