// Stand-in for the logging library's logger factory: one shared logger.
package com.google.code.microlog4android;

public class LoggerFactory {
	private static final Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}
}
