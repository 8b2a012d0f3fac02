// Stand-in for the push service SDK's logger interface.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
	void log(String content);

	void log(String content, Throwable throwable);
}
