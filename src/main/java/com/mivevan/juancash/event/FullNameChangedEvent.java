package com.mivevan.juancash.event;

/**
 * Posted after the user's full name changed; Mine shows the new name. Final and field-free; only the class itself acts as the signal.
 */
public final class FullNameChangedEvent {
}
