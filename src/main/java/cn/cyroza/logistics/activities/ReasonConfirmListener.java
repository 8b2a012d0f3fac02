/*
 * Confirms a typed reason by hiding the keyboard, adding the reason and the app version to the
 * request object it was given, and starting an UploadTask with that object.
 */
package cn.cyroza.logistics.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.cyroza.logistics.domain.EnvData;

import org.json.JSONException;
import org.json.JSONObject;

class ReasonConfirmListener implements android.content.DialogInterface.OnClickListener
{

	ReasonConfirmListener(FindBadActivity activity, EditText input, JSONObject params)
	{
		this.activity = activity;
		this.input = input;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			// These puts change the caller's JSONObject itself and overwrite earlier values, so a
			// second click uploads the same object again.
			params.put("reason", input.getText().toString());
			params.put("appVersion",
					EnvData.getVersionName(activity.getApplicationContext()));
			new UploadTask(this, params).execute(new String[0]);
		} catch (JSONException e)
		{
			// If a put fails, no upload starts and the error is only printed.
			e.printStackTrace();
		}
	}

	final FindBadActivity activity;
	private final EditText input;
	private final JSONObject params;
}
