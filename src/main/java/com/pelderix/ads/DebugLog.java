/*
 * Sends debug messages to Android's log under the tag cast, and drops them while a static switch,
 * on by default, is turned off.
 */
package com.pelderix.ads;

import android.util.Log;

public class DebugLog {
    private static boolean loggingEnabled = true;

    public static void setLoggingEnabled(boolean enabled) {
        String str;
        if (enabled) {
            str = "enable";
        } else {
            str = "disable";
        }
        // This announcement is logged even when switching logging off, because it bypasses the
        // flag and runs before the flag changes.
        Log.d("cast", new StringBuilder().append(str).append(" logger").toString());
        loggingEnabled = enabled;
    }

    public static void logDebug(String message) {
        if (loggingEnabled) {
            Log.d("cast", message);
        }
    }

    public static void logThrowable(String message, Throwable e) {
        if (loggingEnabled) {
            Log.d("cast", message, e);
        }
    }
}
