/*
 * Posts a logout request built by SettingFragment. On success it opens the login screen and
 * finishes the current activity. When the post fails it shows a long toast asking the user to
 * check the network.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.net.HttpPostTask;

class LogoutTask extends HttpPostTask {
	
	final SettingFragment settingFragment;
	
	LogoutTask(SettingFragment settingFragment, Context context, String body) {
		super(context, body);
		this.settingFragment = settingFragment;
	}

	@Override
	protected void onSuccess(String result) {
		this.settingFragment.startActivity(new Intent(this.settingFragment.getActivity(),
				LoginActivity.class));
		// Finishing after starting LoginActivity removes the current activity, so pressing back
		// does not return to it.
		this.settingFragment.getActivity().finish();
	}

	@Override
	protected void onErrorCode(String result) {
		
	}

	@Override
	protected void onFailure(String result) {
		Toast.makeText(this.settingFragment.getActivity(), this.settingFragment.getResources().getString(R.string.logout_failed_check_network),
					Toast.LENGTH_LONG)
				.show();
	}
	
}
