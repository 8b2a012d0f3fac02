// Stand-in for the map SDK's initializer: keeps the application context the map factories use.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
