// Stand-in for the push service SDK's message.
package com.xiaomi.mipush.sdk;

/**
 * Only title and description here; the SDK's message also carries content and a message id.
 */
public class MiPushMessage {
	private final String title;
	private final String description;

	MiPushMessage(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "MiPushMessage [title=" + title + ", description=" + description + "]";
	}
}
