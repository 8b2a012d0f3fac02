/*
 * Runs the subclass's update check off the UI thread and, when a URL comes back and downloading is
 * allowed, asks the handler to show the update dialog.
 */
package cn.cyroza.logistics.update;

import android.os.Message;

class CheckUpdateThread extends Thread {

    final AppUpdater updater;

    CheckUpdateThread(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // 调用方法获取服务器中版本信息
        updater.downPath = updater.getUpdataInfo();
        // A null URL means there is no update; with isDown false the check runs but nothing is
        // shown.
        if (updater.downPath != null && updater.isDown) {
            Message msg = new Message();
            msg.what = AppUpdater.SHOW_DIALOG;
            updater.handler.sendMessage(msg);
        }
    }

}
