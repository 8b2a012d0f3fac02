// Stand-in for the navigation SDK's navigator listener.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {

    void notifyLoacteData(LocData data);

    void notifyNmeaData(String nmea);

    void notifySensorData(SensorData data);

    void notifyViewModeChanged(int mode);

    void notifyStartNav();

    void onYawingRequestStart();

    void onYawingRequestSuccess();

    void notifyGPSStatusData(int status);

    void onPageJump(int page, Object data);
}
