/*
 * Sends the user from the upload's activity to the login screen when the dialog button is pressed.
 */
package cn.cyroza.logistics.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements android.content.DialogInterface.OnClickListener
{
	
	LoginRedirectListener(UploadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Reaches the activity through the task's owning reason listener.
		Intent intent = new Intent(owner.owner.activity, LoginActivity.class);
		intent.setFlags(0);
		owner.owner.activity.startActivity(intent);
		owner.owner.activity.finish();
	}

	final UploadTask owner;
}
