// Stand-in for the push service SDK's logger setup (obfuscated name b): keeps the logger the stand-in writes to.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class b {
	private static com.xiaomi.a.a.c.a logger;

	public static void a(Context context, com.xiaomi.a.a.c.a newLogger) {
		logger = newLogger;
	}

	static void log(String content) {
		if (logger != null)
			logger.a(content);
		else
			Log.d("mipush", content);
	}
}
