/*
 * Builds the pay dialog from an order and routes its result. newInstance reparses the Gson
 * object's JSON text into a fastjson object and stores it under keyPayResult; the two optional
 * values go into the arguments only when non-null, and nothing is stored for them otherwise.
 */
package com.mivevan.juancash.ui.module.businesspay.pay.dialog

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.mivevan.juancash.bean.payV3.PayResult
import com.mivevan.juancash.ui.module.businesspay.PayResultCallback

/**
 * The pay dialog for an order the server answered as a Gson object: the OpenPayDialogFragment
 * flow, whose result goes to the listener or callback set here.
 */
class PayDialog : OpenPayDialogFragment() {

    fun setOnResultListener(listener: (String?, Int, PayResult?) -> Unit) {
        // Adapts the Kotlin lambda to PayResultCallback so both setters end in the same
        // setPayCallback.
        setPayCallback(PayResultCallback { msg, code, result -> listener(msg, code, result) })
    }

    fun setPayResultCallback(callback: PayResultCallback) {
        setPayCallback(callback)
    }

    companion object {
        fun newInstance(order: JsonObject, jumpAppletSuccess: Boolean? = null, from: String? = null): PayDialog {
            val args = Bundle()
            val dialog = PayDialog()
            // The reparse is needed because a Gson JsonObject is not Serializable, while the
            // parsed fastjson object is.
            args.putSerializable(OpenPayDialogFragment.keyPayResult, JSON.parseObject(order.toString()))
            if (jumpAppletSuccess != null) {
                args.putBoolean(OpenPayDialogFragment.keyJumpAppletSuccess, jumpAppletSuccess)
            }
            if (from != null) {
                args.putString(OpenPayDialogFragment.keyFrom, from)
            }
            dialog.arguments = args
            return dialog
        }

        fun create(order: JsonObject): PayDialog = newInstance(order)
    }
}
