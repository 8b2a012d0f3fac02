/*
 * Opens the PosterGridView screen from the login activity when the poster entry view is clicked.
 */
package cn.cyroza.logistics.activities;

import android.content.Intent;
import android.view.View;

class PosterEntryListener implements View.OnClickListener {
	final LoginActivity activity;
	
	PosterEntryListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getBaseContext(), PosterGridView.class));
	}
}
