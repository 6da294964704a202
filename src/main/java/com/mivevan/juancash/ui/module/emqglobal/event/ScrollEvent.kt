package com.mivevan.juancash.ui.module.emqglobal.event

/**
 * Posted by a fill-info list when the row at position takes the focus; the screen scrolls to it.
 */
class ScrollEvent(val position: Int)
