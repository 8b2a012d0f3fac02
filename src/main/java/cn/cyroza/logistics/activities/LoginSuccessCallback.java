/*
 * Finishes a login that the server accepted. The JSON reply is parsed into the current JUser. The
 * user name, the password (only while remembering is on) and the raw reply are saved to
 * preferences, a push alias is set, and MainActivity replaces the login screen. A network failure
 * shows a toast instead.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JUser;
import cn.cyroza.logistics.net.HttpPostTask;

import com.xiaomi.mipush.sdk.MiPushClient;

class LoginSuccessCallback extends HttpPostTask {
	final LoginActivity activity;
	
	LoginSuccessCallback(LoginActivity activity, Context context, String data) {
		super(context, data);
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(String result) {
		// The same raw reply is also saved under "jUser" below, so the parsed user and the stored
		// copy come from one response.
		EnvData.setjUser(activity.appState.fromJson(result, JUser.class));
		
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putString("user", activity.userInput.getText().toString());
		// The password is kept only while the user asks for it to be remembered.
		if (activity.prefs.getBoolean("isRememberPwd", false)) {
			editor.putString("pwd", activity.pwdInput.getText().toString());
		} else {
			editor.remove("pwd");
		}
		editor.putString("jUser", result);
		// commit() stores the values synchronously, before MainActivity is started.
		editor.commit();
		
		// 以 "用户ID_用户类型" 作为推送别名
		MiPushClient.setAlias(activity.getApplicationContext(), 
				EnvData.getjUser(activity.getApplicationContext()).getId() + "_" 
				+ EnvData.getjUser(activity.getApplicationContext()).getType(), null);
		
		// Finishing LoginActivity after starting MainActivity means Back from the main screen does
		// not return to login.
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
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
