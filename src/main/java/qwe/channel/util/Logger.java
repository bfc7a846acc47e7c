/*
 * Sends warnings and errors to the Android log; format prefixes a non-null seq, so msg "x" with
 * seq "7" becomes "[seq:7] x".
 */
package qwe.channel.util;

import android.util.Log;

public class Logger {

    public static void warn(String tag, String msg, String seq) {
        Log.w(tag, format(msg, seq));
    }

    public static void error(String tag, String msg, String seq, Throwable tr) {
        Log.e(tag, format(msg, seq), tr);
    }

    private static String format(String msg, String seq) {
        return seq == null ? msg : "[seq:" + seq + "] " + msg;
    }
}
