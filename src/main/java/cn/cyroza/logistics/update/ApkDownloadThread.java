/*
 * A worker thread that downloads the APK through AppUpdater and, after a fixed pause, starts the
 * install screen and dismisses the progress dialog. Any exception in these steps is reported to
 * the updater's handler as DOWN_ERROR.
 */
package cn.cyroza.logistics.update;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;

class ApkDownloadThread extends Thread {

    private final ProgressBar progressBar;
    private final AlertDialog dialog;
    private final String apkUrl;
    final AppUpdater updater;

    ApkDownloadThread(AppUpdater updater, String apkUrl, ProgressBar progressBar, AlertDialog dialog) {
        this.updater = updater;
        this.apkUrl = apkUrl;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            File file = updater.getFileFromServer(apkUrl, progressBar);
            // Waits 3000 ms after the download finishes before starting the install.
            sleep(3000);
            updater.installApk(file);
            dialog.dismiss();
        } catch (Exception e) {
            // Any exception, including one from installing a null file when storage is
            // unavailable, becomes DOWN_ERROR; the handler shows the failure toast on its own
            // thread.
            Message msg = new Message();
            msg.what = AppUpdater.DOWN_ERROR;
            updater.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

}
