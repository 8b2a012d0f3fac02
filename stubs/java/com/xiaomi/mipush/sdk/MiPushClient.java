// Stand-in for the push service SDK's client: registration and alias, answered to the
// app's receiver as command-result broadcasts (no push server can be reached here).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The regId is a random UUID kept in shared preferences rather than one issued by the push server.
 * Every command is answered with code 0, and setAlias ignores its category.
 */
public class MiPushClient {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, String appId, String appKey) {
		String regId = getRegId(context);
		if (regId == null) {
			regId = UUID.randomUUID().toString();
			prefs(context).edit().putString("regId", regId).putString("appId", appId).commit();
		}
		Logger.log("register appId=" + appId + " regId=" + regId);
		answer(context, "register");
	}

	public static void setAlias(Context context, String alias, String category) {
		prefs(context).edit().putString("alias", alias).commit();
		Logger.log("set-alias " + alias);
		answer(context, "set-alias");
	}

	public static String getRegId(Context context) {
		return prefs(context).getString("regId", null);
	}

	private static void answer(Context context, String command) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
		intent.setPackage(context.getPackageName());
		intent.putExtra("command", command);
		intent.putExtra("code", 0);
		context.sendBroadcast(intent);
	}
}
