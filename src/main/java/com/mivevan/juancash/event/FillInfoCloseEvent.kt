package com.mivevan.juancash.event

/**
 * Asks the fill-info screen named by target (its simple class name in upper case) to close.
 */
class FillInfoCloseEvent(val target: String)
