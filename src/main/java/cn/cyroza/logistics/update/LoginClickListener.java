/*
 * Handles the update dialog's Cancel button: skips the update, opens the login screen and finishes
 * the host Activity.
 */
package cn.cyroza.logistics.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.cyroza.logistics.activities.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {

    final AppUpdater updater;

    LoginClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        final Intent intent = new Intent(updater.context, LoginActivity.class);
        intent.setFlags(0);
        // The updater's context must be an Activity, because the next line casts it to finish the
        // screen that was showing the dialog.
        updater.context.startActivity(intent);
        ((Activity)updater.context).finish();
        // Dismissed after finish so the dialog does not outlive the closed screen.
        dialogInterface.dismiss();
    }

}
