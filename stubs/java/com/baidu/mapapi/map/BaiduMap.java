// Stand-in for the map SDK's map controller: shows its state and its markers on its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    OnMarkerClickListener markerClickListener;
    private boolean trafficEnabled;
    private float zoom;
    private LatLng center;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        showState();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            center = update.target;
        }
        showState();
    }

    /** Applied at once: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** One line: centre (lat, lng), zoom, traffic on/off. */
    private void showState() {
        view.showState("center " + (center == null ? "-" : "(" + center.latitude + ", " + center.longitude + ")")
                + "  zoom " + (zoom % 1 == 0 ? String.valueOf((int) zoom) : String.valueOf(zoom))
                + "  traffic " + (trafficEnabled ? "on" : "off"));
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.create();
        view.show(marker);
        return marker;
    }

    public void clear() {
        view.clearMarkers();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }
}
