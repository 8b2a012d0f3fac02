// Stand-in for the navigation SDK's copy of the location options.
package com.baidu.navi.location;

public class LocationClientOption extends com.baidu.location.LocationClientOption {

    /** Only the GPS flag chooses the provider here. */
    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }
}
