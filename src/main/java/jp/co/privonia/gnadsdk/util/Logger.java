/*
 * Writes to Android's log under the fixed tag GNAdSDK, prefixing each message with a bracketed
 * caller tag and dropping those below the adjustable level.
 */
package jp.co.privonia.gnadsdk.util;

import android.util.Log;

public class Logger {
	private final String tag;
	private int logLevel;

	public Logger(String tag, int level) {
		this.tag = tag;
		logLevel = level;
	}

	/**
	 * Returns println's result, or -1 when filtered; at level Log.WARN, info returns -1.
	 */
	private int printLog(int priority, String tag, String msg) {
		if (priority >= logLevel) {
			return Log.println(priority, "GNAdSDK", "[" + tag + "] " + msg);
		}
		return -1;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public int setLogLevel(int logLevel) {
		this.logLevel = logLevel;
		return logLevel;
	}

	public int info(String tag, String msg) {
		return printLog(Log.INFO, tag, msg);
	}

	public int error(String tag, String msg, Throwable e) {
		// The stack trace follows msg with no separator.
		String logText = msg + Log.getStackTraceString(e);
		return printLog(Log.ERROR, tag, logText);
   }

	public int warn(String tag, String msg) {
		return printLog(Log.WARN, tag, msg);
	}
}
