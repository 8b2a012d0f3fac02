// Stand-in for the push service SDK's logger interface (obfuscated name a).
package com.xiaomi.a.a.c;

public interface a {
	void a(String content);

	void a(String content, Throwable throwable);
}
