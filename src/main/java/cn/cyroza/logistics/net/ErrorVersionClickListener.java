/*
 * Handles the OK button of the version-error dialog from HttpPostTask by opening the login screen
 * and finishing the current screen.
 */
package cn.cyroza.logistics.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.cyroza.logistics.activities.LoginActivity;

class ErrorVersionClickListener implements DialogInterface.OnClickListener {

    final HttpPostTask task;

    ErrorVersionClickListener(HttpPostTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the shared context of the most recently constructed HttpPostTask, not the task
        // stored above; that context must be an Activity or the cast below fails.
        final Intent intent = new Intent(HttpPostTask.lastTaskContext, LoginActivity.class);
        intent.setFlags(0);
        HttpPostTask.lastTaskContext.startActivity(intent);
        ((Activity) HttpPostTask.lastTaskContext).finish();
    }
}
