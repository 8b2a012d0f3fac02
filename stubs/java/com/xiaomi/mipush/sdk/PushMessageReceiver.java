// Stand-in for the push service SDK's receiver base class: turns the stand-in's broadcasts
// into message and command-result callbacks; the base versions do nothing.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	public static final String ACTION_MESSAGE_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
	public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MiPushMessage message = new MiPushMessage(intent.getStringExtra("title"), intent.getStringExtra("description"));
		if (ACTION_RECEIVE_MESSAGE.equals(action)) {
			onReceivePassThroughMessage(context, message);
		} else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
			onNotificationMessageArrived(context, message);
		} else if (ACTION_MESSAGE_CLICKED.equals(action)) {
			onNotificationMessageClicked(context, message);
		} else if (ACTION_COMMAND_RESULT.equals(action)) {
			MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra("command"), intent.getIntExtra("code", 0), intent.getStringExtra("reason"));
			onCommandResult(context, command);
			if ("register".equals(command.getCommand()))
				onReceiveRegisterResult(context, command);
		}
	}

	/** A pass-through message. */
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	/** A notification was clicked. */
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	/** A notification arrived. */
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	/** A command result, the register command's too. */
	public void onCommandResult(Context context, MiPushCommandMessage command) {
	}

	/** The register result. */
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
	}
}
