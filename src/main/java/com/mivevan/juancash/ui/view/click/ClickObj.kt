/*
 * Adds a throttled click listener to any View, keeping the delay and the last click time in the
 * view's own tags, so no outside state is needed.
 */
package com.mivevan.juancash.ui.view.click

import com.mivevan.juancash.R
import android.view.View

// 防止暴力点击,如果在延迟时间内,再次点击无效
fun<T : View> T.clickWithTrigger(delay: Long = 500, block: (T) -> Unit) {
    triggerDelay = delay
    setOnClickListener {
        if (clickEnable()) {
            block(this)
        }
    }
}

/**
 * 单独将View点击事件初始化和判断是否可以进行点击提取到外部
 */
private var<T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 0
    set(value) {
        setTag(R.id.triggerLastTimeKey, value)
    }

/**
 * Unset, this reads as -1, so every click passes.
 */
private var<T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else -1
    set(value) {
        setTag(R.id.triggerDelayKey, value)
    }

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    val lastTime = this.triggerLastTime
    val delayTIme = this.triggerDelay

    if (currentClickTime - lastTime >= delayTIme) {
        flag = true
    }

    // The time is stored even for a rejected click, so the gap counts from the latest tap. With
    // 500 ms, taps 300 and 700 ms after an accepted one are both rejected, since 700 − 300 = 400.
    this.triggerLastTime = currentClickTime

    return flag
}
