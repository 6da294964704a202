package com.mivevan.juancash.util.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Callbacks of GPSLocationManager.
 */
public interface GPSLocationListener {
    /** A new fix. */
    void UpdateLocation(Location location);

    /** The provider's status changed, as reported by the system. */
    void UpdateStatus(String provider, int status, Bundle extras);

    /**
     * GPS state: 0 turned on, 1 turned off, 2 out of service, 3 temporarily unavailable,
     * 4 available.
     */
    void UpdateGPSProviderStatus(int gpsStatus);
}
