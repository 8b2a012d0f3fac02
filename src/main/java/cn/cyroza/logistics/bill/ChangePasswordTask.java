/*
 * Posts a password change request and, on success, shows a long toast, opens the login screen and
 * finishes the current activity. PasswordChangeListener builds the request body, and this task
 * reaches the setting fragment through that listener.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.activities.LoginActivity;
import cn.cyroza.logistics.net.HttpPostTask;

class ChangePasswordTask extends HttpPostTask {

	final PasswordChangeListener listener;
	
	ChangePasswordTask(PasswordChangeListener listener, Context context, String body) {
		super(context, body);
		this.listener = listener;
	}

	@Override
	protected void onSuccess(String result) {
		Toast.makeText(this.listener.settingFragment.getActivity(),
				this.listener.settingFragment.getResources().getString(R.string.change_success),
				Toast.LENGTH_LONG).show();
		this.listener.settingFragment.startActivity(new Intent(
				this.listener.settingFragment.getActivity(), LoginActivity.class));
		// Finishing after starting LoginActivity takes the current activity off the back stack,
		// leaving the login screen on top.
		this.listener.settingFragment.getActivity().finish();
	}

	@Override
	protected void onErrorCode(String result) {

	}

	@Override
	protected void onFailure(String result) {

	}
}
