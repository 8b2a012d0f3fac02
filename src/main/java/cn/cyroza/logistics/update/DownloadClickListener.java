/*
 * Handles the update dialog's OK button by starting the APK download for the URL captured when the
 * dialog was built.
 */
package cn.cyroza.logistics.update;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final AppUpdater updater;
    private final String apkUrl;

    DownloadClickListener(AppUpdater updater, String apkUrl) {
        this.updater = updater;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Called on the dialog's thread, so downLoadApk can safely create the progress dialog
        // there.
        updater.downLoadApk(apkUrl);
    }

}
