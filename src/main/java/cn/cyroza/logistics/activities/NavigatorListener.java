/*
 * Receives Baidu navigation events for BNavigatorActivity. Location, sensor, GPS and yaw callbacks
 * are ignored, the start of navigation dismisses the waiting dialog, and a jump to page 1 or 2
 * finishes the activity.
 */
package cn.cyroza.logistics.activities;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class NavigatorListener implements IBNavigatorListener {
	final BNavigatorActivity activity;
	
	NavigatorListener(BNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyLoacteData(LocData data) {
	}

	@Override
	public void notifyNmeaData(String nmea) {
	}

	@Override
	public void notifySensorData(SensorData data) {
	}

	@Override
	public void notifyViewModeChanged(int mode) {
	}

	@Override
	public void notifyStartNav() {
		BaiduNaviManager.getInstance().dismissWaitProgressDialog();
	}

	@Override
	public void onYawingRequestStart() {
		
	}

	@Override
	public void onYawingRequestSuccess() {
		
	}

	@Override
	public void notifyGPSStatusData(int status) {
	}

	@Override
	public void onPageJump(int page, Object data) {
		// Pages 1 and 2 both end the activity the same way; any other page value is ignored.
		if (1 == page) {
			activity.finish();
		} else if (2 == page) {
			activity.finish();
		}
	}
}
