/*
 * Hides the soft keyboard when the password field reports an unspecified editor action.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	PasswordEditorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_UNSPECIFIED hides the keyboard; other actions are still consumed.
		if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.pwdInput.getWindowToken(), 0);
		}
		// Returning true marks every editor action as handled, so the default handling for the
		// action does not run.
		return true;
	}
}
