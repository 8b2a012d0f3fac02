// Stand-in for the map SDK's overlay description; addOverlay turns it into a Marker.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker create();
}
