package com.android.framework;

/**
 * Switches for development output.
 */
public final class DebugFlags {

    /**
     * Turns the framework's log output (AppLogger) on.
     */
    public static boolean DEBUG = true;

    private DebugFlags() {
    }
}
