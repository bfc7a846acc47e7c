/*
 * Fetches the bytes behind a URL, first from a file cache named by a hash of the URL and otherwise
 * by an HTTP GET run through LoadExecutor, and reports the outcome through Callback. A cache hit
 * calls back on the caller's thread before load returns. A miss returns at once and calls back
 * later from the submitted runnable, after the downloaded bytes are written to the cache.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceLoader {
    /**
     * Eagerly created shared instance; the class keeps no fields, so every caller shares only the
     * cache directory.
     */
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    public interface Callback {
        void onLoaded(byte[] buffer);

        void onError(String message);
    }

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The callback may be null, in which case results and errors are dropped silently.
     */
    public void load(Context context, String url, Callback callback) {
        byte[] cached = readCache(context, url);
        if (cached == null) {
            try {
                download(context, url, callback);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                Logger.logError("load Bitmap error", e);
            }
            return;
        }
        if (callback != null) {
            callback.onLoaded(cached);
        }
    }

    private void download(final Context context, final String url, final Callback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.setUseCaches(true);
                    // Timeouts are in milliseconds: 30 s to connect, 60 s between reads.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.connect();
                    // Only 200 counts as success; a 404 yields onError with "response error 404
                    // Not Found".
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
                        IOUtil.copy(inputStream, buffer);
                        inputStream.close();
                        // The connection is also closed again in finally, so every path releases
                        // it.
                        connection.disconnect();
                        byte[] bufferReference = buffer.toByteArray();
                        // The cache is written before the callback, so a later load of the same
                        // URL is served from the file.
                        writeCache(context, bufferReference, url);
                        if (callback != null) {
                            callback.onLoaded(bufferReference);
                        }
                    } else if (callback != null) {
                        String message = connection.getResponseCode() + " " + connection.getResponseMessage();
                        callback.onError(String.format("response error %s", message));
                    }
                } catch (Exception e) {
                    Logger.logError("cl " + e.toString(), e);
                    if (callback != null) {
                        callback.onError(String.format("response error %s", e.toString()));
                    }
                } finally {
                    IOUtil.close(connection);
                }
            }
        };
        try {
            LoadExecutor.execute(runnable);
        } catch (Exception e) {
            Logger.logError("load execute error " + e.toString(), e);
            if (callback != null) {
                callback.onError("execute error");
            }
        }
    }

    private void writeCache(Context context, byte[] data, String url) {
        // The same URL always hashes to the same file name, so a new download overwrites that
        // entry.
        IOUtil.cacheFile(new File(FileUtil.getRootFile(context), HashUtil.hashUtf8(url)), data);
    }

    // Returns the cached bytes for the url, or null when nothing is cached yet.
    private byte[] readCache(Context context, String url) {
        File file = new File(FileUtil.getRootFile(context), HashUtil.hashUtf8(url));
        // A cached file counts as a hit whatever its age or size.
        if (file.exists()) {
            return IOUtil.toBytes(file);
        }
        return null;
    }
}
