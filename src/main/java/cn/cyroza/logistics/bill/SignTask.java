/*
 * Posts the scanned sign-in or location request built by SettingFragment.onActivityResult and
 * reports the outcome in a long toast. The fragment's userType picks the wording. Type "2" uses
 * the positioning success and location failure messages, and any other type uses the sign
 * messages.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.net.HttpPostTask;

class SignTask extends HttpPostTask {
	
	final SettingFragment settingFragment;
	
	SignTask(SettingFragment settingFragment, Context context, String body) {
		super(context, body);
		this.settingFragment = settingFragment;
	}

	@Override
	protected void onSuccess(String result) {
		String msg = this.settingFragment.getResources().getString(R.string.sign_success);
		// userType is read when the request completes, so the fragment's current value decides the
		// text.
		if ("2".equals(this.settingFragment.userType)) {
			msg = this.settingFragment.getResources().getString(
					R.string.positioning_success);
		}
		Toast.makeText(this.settingFragment.getActivity(), msg,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onErrorCode(String result) {
		
	}

	@Override
	protected void onFailure(String result) {
		String msg = this.settingFragment.getResources().getString(R.string.sign_failed);
		if ("2".equals(this.settingFragment.userType)) {
			msg = this.settingFragment.getResources().getString(
					R.string.location_failure);
		}
		Toast.makeText(this.settingFragment.getActivity(), msg,
				Toast.LENGTH_LONG).show();
	}
	
}
