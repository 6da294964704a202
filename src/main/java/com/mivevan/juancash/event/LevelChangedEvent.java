package com.mivevan.juancash.event;

/**
 * Posted when the user's level changed; Mine shows the new level icon. Final and field-free; only the class itself acts as the signal.
 */
public final class LevelChangedEvent {
}
