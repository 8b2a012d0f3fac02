/*
 * Runs one upload in the background and reports the outcome on screen. onPreExecute shows a
 * loading dialog and sets the activity's isUploading flag. doInBackground encrypts the payload and
 * passes it, with the compressed image file, to the activity's uploadImage. onPostExecute hands
 * the returned string to showResult, which clears the flag and updates the stored list of bills
 * whose upload failed.
 */
package cn.cyroza.logistics.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.cyroza.logistics.R;
import cn.cyroza.logistics.domain.EnvData;
import cn.cyroza.logistics.net.CryptoUtil;
import cn.cyroza.logistics.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends AsyncTask{

	UploadTask(ReasonConfirmListener owner, JSONObject payload)
	{
		this.owner = owner;
		this.payload = payload;
	}

	protected String sendRequest(String... params)
	{
		String payloadCrypted = CryptoUtil.encrypt(payload.toString());
		return owner.activity.uploadImage(owner.activity.compressedImageFile, payloadCrypted);
	}

	@Override
	protected void onPreExecute() {
		// The loading dialog is skipped while the activity is finishing, so loadingDialog can stay
		// null and showResult checks for that.
		if(!owner.activity.isFinishing()){
			
			loadingDialog = LoadingDialog.show(owner.activity, R.string.pro_loading, true);
		}
		owner.activity.isUploading = true;
		super.onPreExecute();
	}
	
	protected void showResult(String result)
	{
		if (null != loadingDialog && loadingDialog.isShowing()  ) {
			// Errors from dismiss are swallowed so the flag reset and the result handling below
			// still run.
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			
			loadingDialog = null;
		}
		owner.activity.isUploading = false;
		try
		{
			// A null result counts as failure: the bill's getYdh value is added once to the
			// persisted fail list and the bill data is refreshed, and a later success removes it
			// again.
			if (null == result)
			{
				Toast.makeText(
						owner.activity,
						owner.activity.getResources().getString(
								R.string.uploading_failure),
						Toast.LENGTH_SHORT).show();
				ArrayList<String> badFailList = EnvData.getBadFailList(owner.activity);
				if (!badFailList.contains(owner.activity.bill.getYdh())) {
		            badFailList.add(owner.activity.bill.getYdh());
		            EnvData.setBadFailList(badFailList);
		            EnvData.refreshBill(owner.activity);
		        }
			} else
			{
				JSONObject resultObject = new JSONObject(result);
				// error_version is checked before error_code; its dialog cannot be cancelled and
				// its OK button goes to the login screen.
				if (resultObject.has("error_version"))
					{
					new AlertDialog.Builder(owner.activity)
					.setMessage(resultObject.getString("error_version"))
					.setCancelable(false)
					.setPositiveButton(
							owner.activity.getResources().getString(
									R.string.button_ok),
							new LoginRedirectListener(this)).show();
					Toast.makeText(owner.activity, resultObject.getString("error_version"), Toast.LENGTH_SHORT).show();
					} else if (resultObject.has("error_code"))
				{
					Toast.makeText(owner.activity, resultObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(
							owner.activity,
							owner.activity.getResources().getString(
									R.string.uploading_succeed),
							Toast.LENGTH_SHORT).show();
					ArrayList<String> badFailList = EnvData.getBadFailList(owner.activity);
					if (badFailList.contains(owner.activity.bill.getYdh())) {
                        badFailList.remove(owner.activity.bill.getYdh());
                        EnvData.setBadFailList(badFailList);
                    }
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	
	@Override
	protected Object doInBackground(Object... params)
	{
		// The cast holds because execute is called with a String array, which Java passes through
		// as the varargs array itself.
		return sendRequest((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showResult((String) result);
	}

	private LoadingDialog loadingDialog;
	final ReasonConfirmListener owner;
	private final JSONObject payload;
}
