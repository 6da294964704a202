/*
 * Wraps the system LocationManager. start registers one listener with a single provider, and that
 * listener forwards fixes, status changes and GPS on/off events to the caller's
 * GPSLocationListener, using the codes GPSLocationListener defines. stop clears the caller's
 * listener and unregisters from the system, so later callbacks are dropped. Each getInstances call
 * builds a new manager, so start and stop have to be called on the same instance for the updates
 * to end.
 */
package com.mivevan.juancash.util.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location updates from GPS (the network provider while GPS is off), passed to a
 * GPSLocationListener until stop(). The caller holds the location permission.
 */
public class GPSLocationManager {
    /**
     * Updates come at most every 2000 ms; a distance of 0 means movement never holds an update
     * back.
     */
    private static final long MIN_TIME = 2000;
    private static final float MIN_DISTANCE = 0;

    private final LocationManager locationManager;
    private GPSLocationListener gpsListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // gpsListener is null before start and after stop, and an update arriving then is
            // ignored.
            if (gpsListener != null) {
                gpsListener.UpdateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (gpsListener == null) {
                return;
            }
            gpsListener.UpdateStatus(provider, status, extras);
            // Any other status value reaches the caller only through UpdateStatus, with no GPS
            // status code.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    gpsListener.UpdateGPSProviderStatus(2);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    gpsListener.UpdateGPSProviderStatus(3);
                    break;
                case LocationProvider.AVAILABLE:
                    gpsListener.UpdateGPSProviderStatus(4);
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Only the GPS provider's switch is reported, even when updates come from the network
            // provider.
            if (gpsListener != null && LocationManager.GPS_PROVIDER.equals(provider)) {
                gpsListener.UpdateGPSProviderStatus(0);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (gpsListener != null && LocationManager.GPS_PROVIDER.equals(provider)) {
                gpsListener.UpdateGPSProviderStatus(1);
            }
        }
    };

    private GPSLocationManager(Context context) {
        // The application context is used, so the manager keeps no reference to the activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSLocationManager getInstances(Activity activity) {
        return new GPSLocationManager(activity);
    }

    @SuppressLint("MissingPermission")
    public void start(GPSLocationListener listener) {
        gpsListener = listener;
        if (locationManager == null) {
            return;
        }
        try {
            // GPS is chosen when it is on and also when both providers are off; network only when
            // GPS is off and network is on. E.g. GPS off and network on picks network.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // The main looper delivers every callback on the main thread, whichever thread called
            // start.
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission or no such provider on this device: no updates come.
            e.printStackTrace();
        }
    }

    public void stop() {
        // Cleared first, so a callback already on its way no longer reaches the caller.
        gpsListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
