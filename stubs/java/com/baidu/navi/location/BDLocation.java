// Stand-in for the navigation SDK's copy of the location fix.
package com.baidu.navi.location;

public class BDLocation extends com.baidu.location.BDLocation {

    BDLocation(com.baidu.location.BDLocation fix) {
        super(fix.getLatitude(), fix.getLongitude(), fix.getRadius());
    }
}
