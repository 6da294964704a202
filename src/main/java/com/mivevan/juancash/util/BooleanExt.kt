package com.mivevan.juancash.util

/** Runs [block] only when this value is false; returns the value for chaining. */
inline fun Boolean.runIfFalse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}
