package com.mivevan.juancash.event;

/**
 * Final and field-free; only the class itself acts as the signal.
 */
public final class EmptyMessageG {
}
