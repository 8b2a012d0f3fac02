/*
 * Hides the soft keyboard when the user-name field reports an unspecified editor action, using
 * that field's window token.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class UserNameEditorListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	UserNameEditorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			// InputMethodManager控制键盘
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.userInput.getWindowToken(), 0);
		}
		// Returning true consumes every editor action, including the ones that do not hide the
		// keyboard.
		return true;
	}
}
