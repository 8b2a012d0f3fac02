/*
 * Debug logging goes through a static level: debug writes only when the level is 0 or below, and
 * the static block sets it to 3, so calls write nothing.
 */
package cn.cyroza.logistics.net;

import android.util.Log;

public class AppLog {
    static private int logLevel = 0;
    private static String TAG = "Logistics";

    static {
        logLevel = 3;
    }

    public static final void debug(String tag, String msg) {
        if (logLevel <= 0)
            Log.d(tag, msg);
    }

}
