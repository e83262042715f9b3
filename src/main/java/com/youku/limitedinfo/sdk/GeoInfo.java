/*
 * Reports latitude and longitude as 0.0 on every call, reading no location.
 */
package com.youku.limitedinfo.sdk;

public class GeoInfo {
    public static double getLatitude() {
        return 0;
    }

    public static double getLongitude() {
        return 0;
    }
}
