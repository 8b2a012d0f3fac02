// Stand-in for the push service SDK's command result.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
	private final String command;
	private final int code;
	private final String reason;

	MiPushCommandMessage(String command, int code, String reason) {
		this.command = command;
		this.code = code;
		this.reason = reason;
	}

	public String getCommand() {
		return command;
	}

	/** The result code, 0 on success. */
	public int getResultCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
