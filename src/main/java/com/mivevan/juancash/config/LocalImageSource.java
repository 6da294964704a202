/*
 * Exposes a fixed key string through a getter; the private constructor leaves INSTANCE as the only
 * instance.
 */
package com.mivevan.juancash.config;

public final class LocalImageSource {
    private static String localImageKey = "LOCAL_IMAGE";

    private LocalImageSource() {
    }

    public static String getLocalImageKey() {
        return localImageKey;
    }

    static {
        INSTANCE = new LocalImageSource();
    }

    public static final LocalImageSource INSTANCE;
}
