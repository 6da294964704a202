package com.mivevan.juancash.ui.module.juancard.event

/**
 * Posted on the EventBus when the card details are to be shown (true) or hidden (false).
 */
class DetailVisibilityEvent(val visible: Boolean)
