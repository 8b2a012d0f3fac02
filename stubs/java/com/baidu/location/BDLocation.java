// Stand-in for the location SDK's fix: a platform Location's latitude, longitude and accuracy.
package com.baidu.location;

import android.location.Location;

/**
 * Holds only a position and radius, while the SDK's fix also reports a location type.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(Location fix) {
        this(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
    }

    protected BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
