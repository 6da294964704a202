/*
 * Shows a countdown toast that stays longer for longer messages. showMessage skips finishing
 * activities and messages made only of whitespace or control characters. displayToast turns the
 * seconds from calculateDuration into milliseconds and starts a CountdownToast.
 */
package com.android.framework.widget.toast

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity

object ToastHelper {
    // 基础显示时间（秒）
    private const val BASE_SECONDS = 1
    // 最短显示时间
    private const val MIN_SECONDS = 3
    // 最长显示时间
    private const val MAX_SECONDS = 8

    fun calculateDuration(msg: String): Int {
        // Duration is 0.15 seconds per character plus 3, truncated and clamped to 3..8. For
        // example, 10 characters gives 4.5, so 4 seconds. Lengths of 34 or more reach the 8-second
        // cap.
        val length = msg.length * 0.15 + BASE_SECONDS + 2
        val seconds = length.toInt()
        return when {
            seconds < MIN_SECONDS -> MIN_SECONDS
            seconds > MAX_SECONDS -> MAX_SECONDS
            else -> seconds
        }
    }

    fun showMessage(context: Context, msgType: String, msg: String) {
        if (context !is AppCompatActivity || !context.isFinishing) {
            if (!TextUtils.isEmpty(msg)) {
                var startPos = 0
                var endPos = msg.length - 1
                var alreadyFound = false
                // The loop first moves forward past characters <= ' ', then backward past trailing
                // ones. For an all-blank message, startPos passes endPos and the trimmed text is
                // empty.
                while (startPos <= endPos) {
                    val current = msg[if (!alreadyFound) startPos else endPos]
                    val isSpace = current <= ' '
                    if (!alreadyFound) {
                        if (isSpace) {
                            startPos++
                        } else {
                            alreadyFound = true
                        }
                    } else {
                        if (!isSpace) break
                        endPos--
                    }
                }
                val trimmed = msg.subSequence(startPos, endPos + 1).toString()
                if (("" != trimmed)) {
                    // The check uses the trimmed text, but the toast shows the message unchanged.
                    displayToast(context, msgType, msg)
                }
            }
        }
    }

    fun displayToast(context: Context, msgType: String, msg: String) {
        val duration = calculateDuration(msg).times(1000)
        val toast = CountdownToast(context, msgType, msg)
        toast.startCountdown(duration)
    }
}
