/*
 * Shows a Baidu map with the live traffic layer on, zoomed to level 16 and moved to the latitude
 * and longitude stored in EnvData.
 */
package cn.cyroza.logistics.activities;

import android.app.Activity;
import android.os.Bundle;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class TrafficMapActivity extends Activity {

	private MapView mapView;
	private BaiduMap baiduMap;

	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_mark_red);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficmap);
		mapView = (MapView) findViewById(R.id.bmapTraffic);
		// The zoom is applied at once and then the centre is animated, so the map zooms first and
		// then moves to the stored position.
		baiduMap = mapView.getMap();
		// 开启实时路况图层
		baiduMap.setTrafficEnabled(true);
		// 设置地图缩放级别
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// 移动至当前位置
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				Double.valueOf(EnvData.getLatitude(this)), Double
						.valueOf(EnvData.getLongitude(this)))));

	}
}
