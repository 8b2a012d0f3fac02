/*
 * Saves the auto-login checkbox state under the "isLoginAuto" preference, which SettingFragment
 * reads to set the box's initial check.
 */
package cn.cyroza.logistics.bill;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class LoginAutoListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment settingFragment;
	
	LoginAutoListener(SettingFragment settingFragment) {
		this.settingFragment = settingFragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = this.settingFragment.prefs.edit();
		if (isChecked) {
			editor.putBoolean("isLoginAuto", true);
		} else {
			editor.putBoolean("isLoginAuto", false);
		}
		// commit writes synchronously, so the value is stored before the handler returns.
		editor.commit();
	}

}
