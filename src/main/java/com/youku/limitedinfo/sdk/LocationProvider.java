/*
 * Exposes location calls with the parameter lists of Android's LocationManager methods, but none
 * reaches the system: the last known location is always null, and both update requests return
 * without registering the listener, so it is never called.
 */
package com.youku.limitedinfo.sdk;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

public class LocationProvider {
    public static Location getLastKnownLocation(String provider) {
        return null;
    }

    public static void requestLocationUpdates(long minTime,
                                              float minDistance, Criteria criteria,
                                              LocationListener listener, Looper looper) {
    }

    public static void requestLocationUpdates(String provider, long minTime, float minDistance,
                                              LocationListener listener) {

    }
}
