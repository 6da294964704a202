/*
 * Carries a closeTarget string as an event with no behavior.
 */
package com.mivevan.juancash.event

class CloseEvent(val closeTarget: String) {

    companion object
}
