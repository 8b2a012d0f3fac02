// Stand-in for the navigation SDK's copy of the location client: the location SDK's client, with
// fixes handed on as this package's BDLocation.
package com.baidu.navi.location;

import android.content.Context;

public class LocationClient {

    private final com.baidu.location.LocationClient client;

    public LocationClient(Context context) {
        client = new com.baidu.location.LocationClient(context);
    }

    public void registerLocationListener(final BDLocationListener listener) {
        client.registerLocationListener(new com.baidu.location.BDLocationListener() {
            @Override
            public void onReceiveLocation(com.baidu.location.BDLocation location) {
                listener.onReceiveLocation(new BDLocation(location));
            }
        });
    }

    public void setLocOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
