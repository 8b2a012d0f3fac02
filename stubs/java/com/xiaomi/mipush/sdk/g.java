// Stand-in for the push service SDK's receiver base class (obfuscated name g): turns the stand-in's broadcasts
// into message and command-result callbacks; the base versions do nothing.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class g extends BroadcastReceiver {
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	public static final String ACTION_MESSAGE_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
	public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		e message = new e(intent.getStringExtra("title"), intent.getStringExtra("description"));
		if (ACTION_RECEIVE_MESSAGE.equals(action)) {
			a(context, message);
		} else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
			c(context, message);
		} else if (ACTION_MESSAGE_CLICKED.equals(action)) {
			b(context, message);
		} else if (ACTION_COMMAND_RESULT.equals(action)) {
			d command = new d(intent.getStringExtra("command"), intent.getIntExtra("code", 0), intent.getStringExtra("reason"));
			a(context, command);
			if ("register".equals(command.a()))
				b(context, command);
		}
	}

	/** A pass-through message. */
	public void a(Context context, e message) {
	}

	/** A notification was clicked. */
	public void b(Context context, e message) {
	}

	/** A notification arrived. */
	public void c(Context context, e message) {
	}

	/** A command result, the register command's too. */
	public void a(Context context, d command) {
	}

	/** The register result. */
	public void b(Context context, d command) {
	}
}
