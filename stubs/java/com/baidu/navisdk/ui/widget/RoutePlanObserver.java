// Stand-in for the navigation SDK's route plan observer; with no offline data to fetch here, it
// never asks its listener to open the downloader.
package com.baidu.navisdk.ui.widget;

public class RoutePlanObserver {

    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }

    private final IJumpToDownloadListener downloadListener;

    public RoutePlanObserver(IJumpToDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
