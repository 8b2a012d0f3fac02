/*
 * Passes map marker taps to the fragment's bill selection only while selection mode is on; it
 * returns true for every tap, whether or not selection mode is on.
 */
package cn.cyroza.logistics.bill;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final ScheduleMapFragment mapFragment;

    MarkerClickListener(ScheduleMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // the marker's z-index is the bill's position in allBills
        if (mapFragment.isSelecting) {
            mapFragment.selectBill(marker.getZIndex());
        }
        return true;
    }

}
