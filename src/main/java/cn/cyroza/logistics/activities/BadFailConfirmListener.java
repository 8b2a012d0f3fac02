/*
 * When the dialog is confirmed, removes the current bill's ydh value from the stored bad-fail list
 * if it is there. It then refreshes bill data, reports result code 200 and closes FindBadActivity.
 */
package cn.cyroza.logistics.activities;

import android.content.DialogInterface;

import cn.cyroza.logistics.domain.EnvData;

import java.util.ArrayList;

class BadFailConfirmListener implements DialogInterface.OnClickListener {
	final FindBadActivity activity;
	
	BadFailConfirmListener(FindBadActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	ArrayList<String> list = EnvData.getBadFailList(activity);
		if (list.contains(activity.bill.getYdh())) {
			list.remove(activity.bill.getYdh());
			// The list is written back only when an entry was removed.
			EnvData.setBadFailList(list);
		}
		EnvData.refreshBill(activity);
		activity.setResult(200);
		activity.isUploading = false;
		activity.finish();
    }
}
