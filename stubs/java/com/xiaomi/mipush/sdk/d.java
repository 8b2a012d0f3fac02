// Stand-in for the push service SDK's command result (obfuscated name d).
package com.xiaomi.mipush.sdk;

public class d {
	private final String command;
	private final int code;
	private final String reason;

	d(String command, int code, String reason) {
		this.command = command;
		this.code = code;
		this.reason = reason;
	}

	public String a() {
		return command;
	}

	/** The result code, 0 on success. */
	public int c() {
		return code;
	}

	public String d() {
		return reason;
	}
}
