/*
 * Handles the OK button of the change password dialog. It checks that the new password is exactly
 * six characters. It then builds a JSON request with the device id, the user's phone, both
 * passwords, a millisecond timestamp and the app version, and posts it with ChangePasswordTask. A
 * wrong length shows a toast and sends nothing.
 */
package cn.cyroza.logistics.bill;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.domain.JUser;

import org.json.JSONObject;

class PasswordChangeListener implements DialogInterface.OnClickListener {
	
	final SettingFragment settingFragment;
	/**
	 * Both fields come from SettingFragment's dialog; the constructor takes the new field first.
	 */
	private final EditText newPwdField;
	private final EditText oldPwdField;
	
	PasswordChangeListener(SettingFragment settingFragment, EditText new_pwd, EditText old_pwd) {
		this.settingFragment = settingFragment;
		this.newPwdField = new_pwd;
		this.oldPwdField = old_pwd;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			JUser user = EnvData.getjUser(this.settingFragment.getActivity());
			String new_password = this.newPwdField.getText().toString();
			// Only the length is checked: "12345" and "1234567" are rejected, any six characters
			// pass, and the old password is sent as typed.
			if (new_password.length() == 6) {
				// 联网操作
				TelephonyManager tm = (TelephonyManager) this.settingFragment.getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				JSONObject json = new JSONObject();
				json.put("snId", tm.getDeviceId());
				json.put("jkId", "mtms001");
				json.put("mkId", "1007");
				json.put("phone", user.getPhone());// 司机账号
				json.put("password", this.oldPwdField.getText().toString());// 旧密码
				json.put("newpassword", this.newPwdField.getText().toString());// 新密码
				json.put("sjId", System.currentTimeMillis() + "");
				json.put("appVersion", EnvData.getVersionName(this.settingFragment.getActivity()));
				new ChangePasswordTask(this,
						this.settingFragment.getActivity(), json.toString())
						.execute(EnvData.getCHANGE_PWD_URL(this.settingFragment.getActivity()));
			} else {
				Toast.makeText(this.settingFragment.getActivity(), this.settingFragment.getResources().getString(R.string.enter_password_six),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception while building the request is printed, and nothing is sent.
			e.printStackTrace();
		}
	}

}
