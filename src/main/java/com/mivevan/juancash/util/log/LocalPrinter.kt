/*
 * Sends text to the app logger under a fixed tag, only while the constant switch is on.
 */
package com.mivevan.juancash.util.log

import com.android.framework.logger.AppLogger

object LocalPrinter {

    private const val zeusLog = true

    fun printLocal(content: String) {
        if (zeusLog) {
            AppLogger.infoWithTag("zeus-tag", content)
        }
    }
}
