// Stands in for the openad library's location value: a fix from android.location or from its parts.
package org.openad.extension;

import android.location.Location;

public class OpenAdLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final String provider;
    private final long time;
    private final float speed;

    public OpenAdLocation(Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(),
                location.getProvider(), location.getTime(), location.getSpeed());
    }

    public OpenAdLocation(double latitude, double longitude, double altitude, float accuracy, String provider,
            long time, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.time = time;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }
}
