/*
 * The location client is created, configured and started in onCreate. Each fix reaches the inner
 * listener, which builds a JSON body and starts a new post task to the location URL. The task
 * class is static, so it holds no reference to the service. Its outcome is only logged. onBind
 * returns null, so the service is only started, never bound.
 */
package cn.cyroza.logistics.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.AppLog;
import cn.cyroza.logistics.net.HttpPostTask;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONObject;

/**
 * Location reporting: while running, posts the driver's location to the server at every fix of
 * its location client. The client stops when the service is destroyed.
 */
public class LocationService extends Service {

	private LocationClient locationClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new ReportListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 1000 * 60 * 2 = 120000 ms, so the client is asked for a fix about every two minutes.
		option.setScanSpan(1000 * 60 * 2);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onDestroy() {
		// Stops only a client that is running.
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	private class ReportListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix sends nothing.
			if (location == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject();
				// If getjUser returns null, getId throws here, the catch below takes it and this
				// fix is not sent.
				json.put("driverId", EnvData.getjUser(LocationService.this).getId());
				// Longitude and latitude are sent as strings, made by concatenating them with "".
				json.put("longitude", location.getLongitude() + "");
				json.put("latitude", location.getLatitude() + "");
				// The current time in milliseconds goes in as sjId, also as a string.
				json.put("sjId", System.currentTimeMillis() + "");
				json.put("appVersion", EnvData.getVersionName(LocationService.this));
				new LocationReportTask(LocationService.this, json.toString())
						.execute(EnvData.getSEND_LOCATION_URL(LocationService.this));
			} catch (Exception e) {
				// Any failure while building or starting the report is printed, and only this fix
				// is skipped.
				e.printStackTrace();
			}
		}
	}

	private static class LocationReportTask extends HttpPostTask {

		LocationReportTask(Context context, String data) {
			super(context, data, false);
		}

		@Override
		protected void onSuccess(String result) {
			AppLog.debug("LocationService", "location sent: " + result);
		}

		@Override
		protected void onFailure(String result) {
			AppLog.debug("LocationService", "location not sent");
		}

		/**
		 * An error code from the server is ignored, without logging.
		 */
		@Override
		protected void onErrorCode(String result) {
		}
	}
}
