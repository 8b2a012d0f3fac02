// Stand-in for the location SDK's options: GPS on or off and the scan span (under 1000 ms: one fix).
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Fixes are handed on in the platform's coordinates whatever the type. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
