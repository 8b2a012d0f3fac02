/*
 * Saves the remember-password check box state under "isRememberPwd" in shared preferences.
 * LoginSuccessCallback reads this flag to decide whether to save or remove the password.
 */
package cn.cyroza.logistics.activities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class RememberPwdCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;
	
	RememberPwdCheckListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	SharedPreferences.Editor editor = activity.prefs.edit();
        if (isChecked) {
        	editor.putBoolean("isRememberPwd", true);
        } else {
        	editor.putBoolean("isRememberPwd", false);
        }
        // Written synchronously, so any later read sees the new value.
        editor.commit();
    }
}
