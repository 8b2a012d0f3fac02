// Stand-in for the navigation SDK's manager: an engine that is ready once initialised and that
// launches the navigator with both route points in a Bundle (keys KEY_FROM, KEY_TO).
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle bundle);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private boolean engineReady;

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /** The engine keeps no data, so the path is not used; the key check always passes. */
    public void initEngine(Activity activity, String path,
            BNaviEngineManager.NaviEngineInitListener initListener, LBSAuthManagerListener authListener) {
        initListener.engineInitStart();
        engineReady = true;
        initListener.engineInitSuccess();
        authListener.onAuthResult(0, "");
    }

    public boolean checkEngineStatus(Context context) {
        return engineReady;
    }

    /** Route options are not used: the navigator states the route from one point to the other. */
    public void launchNavigator(Activity activity, BNaviPoint from, BNaviPoint to, int mode,
            boolean gps, int strategy, OnStartNavigationListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FROM, from);
        bundle.putSerializable(KEY_TO, to);
        listener.onJumpToNavigator(bundle);
    }

    /** No wait dialog is shown, so there is nothing to dismiss. */
    public void dismissWaitProgressDialog() {
    }
}
