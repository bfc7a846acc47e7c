/*
 * Sends debug output to android.util.Log behind a static switch that starts on. All output goes
 * out at debug level, even from logError, and setLoggingEnabled logs its own change whatever the
 * switch was.
 */
package com.pelderix.ads;

import android.util.Log;

public class Logger {
	private static boolean loggingEnabled = true;

	public static void setLoggingEnabled(boolean enabled) {
		Log.d("", (enabled ? "enable" : "disable") + " logger");
		loggingEnabled = enabled;
	}

	public static void logDebug(String msg) {
		if (loggingEnabled) Log.d("", msg);
	}
	public static void logDebugWithTag(String tag, String msg) {
		if (loggingEnabled) Log.d(""+tag, msg);
	}

	public static void logError(String msg, Throwable tr) {
		if (loggingEnabled) {
			Log.d("", msg, tr);
		}
	}
}
