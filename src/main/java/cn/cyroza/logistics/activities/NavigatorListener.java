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
	public void notifyNmeaData(String paramString) {
	}

	@Override
	public void notifySensorData(SensorData data) {
	}

	@Override
	public void notifyViewModeChanged(int paramInt) {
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
	public void notifyGPSStatusData(int paramInt) {
	}

	@Override
	public void onPageJump(int paramInt, Object paramObject) {
		if (1 == paramInt) {
			activity.finish();
		} else if (2 == paramInt) {
			activity.finish();
		}
	}
}
