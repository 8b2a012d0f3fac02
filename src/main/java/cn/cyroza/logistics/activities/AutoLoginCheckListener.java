/*
 * Saves the auto-login check box state under "isLoginAuto" in the activity's shared preferences
 * each time it changes.
 */
package cn.cyroza.logistics.activities;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;
	
	AutoLoginCheckListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	SharedPreferences.Editor editor = activity.prefs.edit();
        if (isChecked) {
        	editor.putBoolean("isLoginAuto", true);
        } else {
        	editor.putBoolean("isLoginAuto", false);
        }
        // commit() writes the value synchronously, so the stored flag is up to date as soon as
        // this callback returns.
        editor.commit();
    }
}
