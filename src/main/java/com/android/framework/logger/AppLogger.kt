/*
 * Sends debug, info, warning and error messages to android.util.Log only when the enabled flag is
 * true. Overloads without a tag use the fixed "Logger" tag. Both log(tag, msg) and debug(tag, msg)
 * write at debug level.
 */
package com.android.framework.logger

import android.util.Log
import com.android.framework.DebugFlags

/**
 * 统一日志管理
 */
object AppLogger {
    /**
     * The logger itself, for callers that reach it as AppLogger.instance (Java and Kotlin).
     */
    @JvmField
    val instance: AppLogger = this
    private val TAG = "Logger"
    /**
     * Copied once when the object initializes, and nothing here reassigns it.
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

    fun debug(tag: String, msg: String) {
        debugWithTag(tag, msg)
    }

    fun info(tag: String, msg: String) {
        infoWithTag(tag, msg)
    }

    fun error(tag: String, msg: String) {
        errorWithTag(tag, msg)
    }

    fun log(tag: String, msg: String) {
        debugWithTag(tag, msg)
    }
}
