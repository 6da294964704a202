package com.mivevan.juancash.util;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

/**
 * Hands a position or a route to a map app installed on the phone.
 */
public class MapUtils {
    /**
     * Shows the map around the given position. A null location does nothing.
     */
    public static void findMaps(Activity activity, Location location) {
        if (location == null) {
            return;
        }
        openMap(activity, Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude()
                + "?q=" + location.getLatitude() + "," + location.getLongitude()));
    }

    /**
     * Shows the route from start to end. Either being null does nothing.
     */
    public static void findMaps(Activity activity, Location start, Location end) {
        if (start == null || end == null) {
            return;
        }
        openMap(activity, Uri.parse("http://maps.google.com/maps?saddr=" + start.getLatitude() + "," + start.getLongitude()
                + "&daddr=" + end.getLatitude() + "," + end.getLongitude()));
    }

    private static void openMap(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without a map app there is nothing to open.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
