// Stand-in for the push service SDK's message (obfuscated name e).
package com.xiaomi.mipush.sdk;

public class e {
	private final String title;
	private final String description;

	e(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String h() {
		return title;
	}

	public String g() {
		return description;
	}

	@Override
	public String toString() {
		return "e [title=" + title + ", description=" + description + "]";
	}
}
