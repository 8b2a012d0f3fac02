/*
 * Carries results from the update worker threads back to the handler's thread: a download error
 * becomes a long toast, and a found update opens the update dialog.
 */
package cn.cyroza.logistics.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cyroza.logistics.R;

class UpdateHandler extends Handler {

    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only DOWN_ERROR and SHOW_DIALOG are acted on; any other what value is ignored.
        switch (msg.what) {
            case AppUpdater.DOWN_ERROR:
                Toast.makeText(updater.context, updater.context.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
                break;
            case AppUpdater.SHOW_DIALOG:
                // Reads downPath when the message is handled, which is the URL that
                // CheckUpdateThread stored before sending it.
                updater.showUpdataDialog(updater.downPath);
                break;
        }
    }

}
