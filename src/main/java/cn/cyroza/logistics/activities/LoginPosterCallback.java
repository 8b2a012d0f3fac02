/*
 * Handles the poster request sent from the login screen. A successful reply is parsed with Gson
 * into a PosterBean, and if its newAdd list is not empty, PosterUiUpdater shows the posters on the
 * UI thread. A failed request shows a toast asking the user to check the network, and error codes
 * are ignored.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.PosterBean;
import cn.cyroza.logistics.net.HttpPostTask;

class LoginPosterCallback extends HttpPostTask {	
	final LoginActivity activity;
	
	LoginPosterCallback(LoginActivity activity, Context context, String data) {
		super(context, data);
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(String result) {
		PosterBean posterBean = new com.google.gson.Gson().fromJson(result, PosterBean.class);
		// This check is what lets PosterUiUpdater read element 0 of newAdd without a bounds check.
		if (!posterBean.getNewAdd().isEmpty()) {
			activity.runOnUiThread(new PosterUiUpdater(this, posterBean));
		}
	}

	@Override
	protected void onErrorCode(String errorCode) {
		
	}

	@Override
	protected void onFailure(String exMsg) {
		Toast.makeText(activity.getApplicationContext(), 
				activity.getResources().getString(R.string.login_failure_check_network), 
				Toast.LENGTH_LONG).show();
	}
}
