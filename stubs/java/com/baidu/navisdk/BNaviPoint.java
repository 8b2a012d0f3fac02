// Stand-in for the navigation SDK's route point; Serializable so it travels in a Bundle.
package com.baidu.navisdk;

import java.io.Serializable;

/**
 * Only BD09_MC exists here; the navigation SDK's enum also offers GCJ02 and WGS84.
 */
public class BNaviPoint implements Serializable {

    public enum CoordinateType {
        BD09_MC
    }

    private final double longitude;
    private final double latitude;
    private final String name;
    private final CoordinateType type;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.type = type;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return name + " (" + latitude + ", " + longitude + " " + type + ")";
    }
}
