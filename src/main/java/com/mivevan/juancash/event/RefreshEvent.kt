package com.mivevan.juancash.event

/**
 * Turns pull-to-refresh of the payee list on or off.
 */
class RefreshEvent(val enabled: Boolean)
