/*
 * Posts the chosen delivery order through HttpPostTask and reacts to the result. On success it
 * ends the fragment's selection mode, lists the submitted bills, clears the need-order flag,
 * broadcasts the bill action and restarts LocationService. On failure it shows a network toast.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.adapter.BillScheduleAdapter;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JBillMessage;
import cn.cyroza.logistics.net.HttpPostTask;
import cn.cyroza.logistics.service.LocationService;

import java.util.ArrayList;
import java.util.List;

class ScheduleUploadTask extends HttpPostTask {

	final ScheduleMapFragment mapFragment;

	ScheduleUploadTask(ScheduleMapFragment mapFragment, Context context, String info) {
		super(context, info);
		this.mapFragment = mapFragment;
	}

	@Override
	protected void onSuccess(String result) {
		mapFragment.scheduleList.setVisibility(View.VISIBLE);
		mapFragment.changeLabel.setVisibility(View.GONE);
		mapFragment.isSelecting = false;
		mapFragment.titleLayout.setVisibility(View.VISIBLE);
		mapFragment.confirmedBills.addAll(mapFragment.selectedBills);
        List<JBillMessage> bills=new ArrayList<JBillMessage>();
        bills.addAll(mapFragment.selectedBills);
        // The list shows only the bills picked in this round, all as assigned rows, with an empty
        // unassigned part.
        mapFragment.scheduleList
				.setAdapter(new BillScheduleAdapter(mapFragment.getActivity(),
						bills, new ArrayList<JBillMessage>()));
		mapFragment.showMapChangeButton.setVisibility(View.VISIBLE);
		// With the flag false, the fragment's schedule button no longer enters selection mode.
		EnvData.setNeedOrder(false);
		Intent intent = new Intent(EnvData.ACTION_MESSAGE_BILL);
		mapFragment.getActivity().sendBroadcast(intent);
		intent=new Intent(mapFragment.getActivity(),
				LocationService.class);
		// Stopping and then starting the service restarts it whether or not it was running.
		mapFragment.getActivity().stopService(intent);
		mapFragment.getActivity().startService(intent);
	}

	@Override
	protected void onFailure(String errorMsg) {
		Toast.makeText(
				mapFragment.getActivity(),
                mapFragment.getResources().getString(
								R.string.uploading_failure_check_network),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onErrorCode(String errorCode) {
	}

}
