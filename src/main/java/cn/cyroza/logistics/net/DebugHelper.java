package cn.cyroza.logistics.net;

import android.content.Context;

import cn.cyroza.logistics.domain.EnvData;

import com.google.code.microlog4android.LoggerFactory;

import java.io.File;

/**
 * Points the debug logger at EnvData.debugFile, the file the debug console shows.
 */
public class DebugHelper {

	private static DebugHelper instance;

	public static DebugHelper getInstance() {
		if (instance == null)
			instance = new DebugHelper();
		return instance;
	}

	public void init(Context context) {
		LoggerFactory.getLogger().setLogFile(new File(EnvData.debugFile));
	}
}
