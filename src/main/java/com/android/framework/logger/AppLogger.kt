package com.android.framework.logger

import android.util.Log
import com.android.framework.DebugFlags

/**
 * 统一日志管理
 */
object AppLogger {
    private val TAG = "Logger"
    /**
     * Read once, when the object is first used. Every method does nothing while this is false.
     */
    private var enabled = DebugFlags.DEBUG
    fun debugWithTag(tag: String, msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
    }

    fun warnWithTag(tag: String, msg: String) {
        if (enabled) {
            Log.w(tag, msg)
        }
    }

    fun errorWithTag(tag: String, msg: String) {
        if (enabled) {
            Log.e(tag, msg)
        }
    }

    fun infoWithTag(tag: String, msg: String) {
        if (enabled) {
            Log.i(tag, msg)
        }
    }

    fun debug(msg: String) {
        debugWithTag(TAG, msg)
    }

    fun error(msg: String) {
        errorWithTag(TAG, msg)
    }
}
