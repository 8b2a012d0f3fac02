/*
 * Drives the in-app update flow. downLoad starts CheckUpdateThread, which calls the subclass's
 * getUpdataInfo off the UI thread and stores the returned URL in downPath. If that URL is non-null
 * and isDown is true, UpdateHandler shows the update dialog. OK leads to downLoadApk, which shows
 * a progress dialog and starts ApkDownloadThread to download the file and launch the installer.
 * Cancel goes to the login screen. context, isDown, downPath and handler are package fields shared
 * with these helper classes.
 */
package cn.cyroza.logistics.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.cyroza.logistics.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 更新应用程序父类，可定制url
 * 1.先验证版本是否更新
 * 2.提示可以更新
 * 3.下载新版本
 *
 */
public abstract class AppUpdater {

    public static final String UPDATA_NAME = "example_app.apk";
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = 1024 * 1024;

    /**
     * Static, so setMessage on one updater changes the dialog text for every instance. The
     * constructor's message argument is not stored here.
     */
    private static String message; //弹出更新对话框时的提示消息

    Context context;

    /**
     * Must be set to true with setDown before downLoad, or no update dialog is shown even when a
     * URL is returned.
     */
    boolean isDown;

    private final int UPDATA_SUCCESS = 0;
    static final int DOWN_ERROR = 1;
    static final int SHOW_DIALOG = 2;

    String downPath;


    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);

    public AppUpdater(Context context, String message) {
        this.context = context;
    }

    private String getVersionName() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * 获取服务器中的更新信息，有更新时弹出提示
     */
    public void downLoad() {
        // Cleared first, so the handler sees only the URL from this check.
        downPath = null;
        new CheckUpdateThread(this).start();
    }

    /**
     * apk有更新，提示是否更新
     *
     * @param apkUrl apk的下载地址
     */
    protected void showUpdataDialog(final String apkUrl) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.version_update);
        builder.setMessage(getMessage());
        builder.setPositiveButton(R.string.button_ok, new DownloadClickListener (this, apkUrl));
        // Cancel opens the login screen and finishes the host Activity; the dialog cannot be
        // dismissed any other way.
        builder.setNegativeButton(R.string.button_cancel, new LoginClickListener (this));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示下载apk进度
     *
     * @param apkUrl apk的下载地址
     */
    @SuppressLint("InflateParams")
    protected void downLoadApk(String apkUrl) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本升级");
        final View loadingView = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        final ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.pb_update_progress);
        builder.setView(loadingView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Downloading runs on its own thread; the progress bar and dialog are passed along so the
        // thread can update and close them.
        new ApkDownloadThread(this, apkUrl, progressBar, dialog).start();
    }

    /**
     * Formats a byte count with at most two decimals. For example, 0 or less gives "0M", 512 gives
     * "512B", 1536 gives "1.5K", 5000000 / 1048576 = 4.768… gives "4.77M", and 1048576 gives "1M".
     */
    public static CharSequence getSize(long value) {
        if (value <= 0) {
            return "0M";
        }
        if (value >= MB_2_BYTE) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format((double) value / MB_2_BYTE))
                    .append("M");
        } else if (value >= KB_2_BYTE) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format((double) value / KB_2_BYTE))
                    .append("K");
        } else {
            return new StringBuilder(String.valueOf(value)).append("B").toString();
        }
    }

    public static File getFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            // The name is appended with no separator, so fileName must start with "/", as
            // "/updata.apk" does.
            file = new File(filePath + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path segment; a missing parent makes it fail
                // quietly, as does any error caught below.
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 从服务器获取apk文件
     *
     * @param path        apk的path
     * @param progressBar 下载进度条
     * @return 下载后的文件，sdcard不可用时为null
     * @throws IOException
     */
    public File getFileFromServer(String path, ProgressBar progressBar) throws IOException {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; a server that stalls after connecting can block
            // reading indefinitely.
            conn.setConnectTimeout(5 * 1000);
            // 获取到文件的大小
            progressBar.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            // Always writes to "updata.apk" in the external storage root and overwrites any
            // earlier download.
            File file = getFilePath(Environment.getExternalStorageDirectory().toString(), "/updata.apk");
            FileOutputStream fos = new FileOutputStream(file, false);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies 1024 bytes at a time and moves the bar to the running total. The maximum is
            // the Content-Length, which is -1 when the server omits it.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // 获取当前下载量
                progressBar.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            // Returned when external storage is not mounted; installApk then receives null.
            return null;
        }
    }

    /**
     * 安装apk
     *
     * @param file 要安装的apk文件
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取更新信息
     *
     * @return apk的下载地址，没有更新时为null
     */
    public abstract String getUpdataInfo();

    public String getMessage() {
        return message;
    }


    public void setMessage(String msg) {
        // Writes the static field, so the change reaches every updater.
        message = msg;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

}
