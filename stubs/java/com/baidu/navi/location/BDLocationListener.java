// Stand-in for the navigation SDK's copy of the location listener; no POI search runs here.
package com.baidu.navi.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
