// Stand-in for the logging library's logger: each debug line, with a timestamp, goes to android.util.Log and
// is appended to the log file once one is set.
package com.google.code.microlog4android;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private File logFile;

	Logger() {
	}

	public synchronized void setLogFile(File file) {
		logFile = file;
	}

	public synchronized void debug(Object message) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " DEBUG " + message;
		Log.d("microlog", line);
		if (logFile == null)
			return;
		try {
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(line + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("microlog", "cannot write " + logFile, e);
		}
	}
}
