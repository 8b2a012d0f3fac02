/*
 * Reloads the fragment's dispatched bills and redraws its markers each time a broadcast with the
 * bill-for-map action arrives; the fragment registers it in initReceiver.
 */
package cn.cyroza.logistics.bill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cyroza.logistics.domain.EnvData;

class MapReceiver extends BroadcastReceiver {

	final ScheduleMapFragment mapFragment;
	
	MapReceiver(ScheduleMapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(EnvData.ACTION_MESSAGE_BILL_FORMAP.equals(action)){
			mapFragment.loadBills();
		}
	}

}
