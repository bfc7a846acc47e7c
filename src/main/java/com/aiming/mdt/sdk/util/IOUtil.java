/*
 * Small stream and file helpers: quiet closing, buffered copying, whole-file reads and writes, and
 * a connectivity check. The file helpers log errors and return null or nothing instead of
 * throwing, so callers must check results for null.
 */
package com.aiming.mdt.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelderix.ads.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class IOUtil {
    /**
     * Unavailable when the connectivity service is missing, no network is active, or the active
     * one is not connected.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * A null argument is ignored and an IOException from close is swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }

    /**
     * Separate overload because HttpURLConnection is not Closeable; disconnect stands in for
     * close.
     */
    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is closed, so the caller
     * owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Holds the whole stream in memory before returning it as one array.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Null when the file cannot be read.
     */
    public static byte[] toBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readInputStream(in);
        } catch (IOException e) {
            Logger.logError("read file error", e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Truncates and overwrites the file; a write error is only logged, so the caller is not told
     * of a failure.
     */
    public static void cacheFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Logger.logError("write file error", e);
        } finally {
            close(out);
        }
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String toString(File file, String charset) {
        if (!file.exists()) {
            return null;
        }
        byte[] data = toBytes(file);
        try {
            // The charset-name constructor throws UnsupportedEncodingException, an IOException,
            // for an unknown name, which gives null.
            return data == null ? null : new String(data, charset);
        } catch (IOException e) {
            return null;
        }
    }
}
