/*
 * Fetches a URL into a file in a given folder and returns that file, or null on any failure. The
 * two convenience overloads funnel into the URL one: the String-url form turns a malformed url
 * into a logged null, and the File-dir form passes the folder's path. Data lands first in name +
 * ".tmp" and is renamed into place only after the copy has finished. The finally block always
 * deletes the temp name, so a failed or partial download leaves nothing under either name.
 */
package com.aiming.mdt.sdk.shell;

import com.aiming.mdt.sdk.util.IOUtil;
import com.pelderix.ads.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous downloads into a named file. Callers run it off the main thread.
 */
public class DownloadWorker {
    /**
     * The class holds no other fields, so this one eagerly built instance serves every caller at
     * once.
     */
    private static final DownloadWorker instance = new DownloadWorker();

    public static DownloadWorker getInstance() {
        return instance;
    }

    public File download(File dir, String name, String url) {
        return download(dir.getPath(), name, url);
    }

    public File download(String dir, String name, String url) {
        try {
            return download(dir, name, new URL(url));
        } catch (Exception e) {
            Logger.logError("download error", e);
            return null;
        }
    }

    /**
     * GETs the url into dir/name through a temp file, so the name only ever holds a whole file.
     * Returns null on any failure or a status other than 200.
     */
    public File download(String dir, String name, URL url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // The temp file sits beside the target; a leftover from an earlier run is truncated when
        // FileOutputStream opens it.
        File temp = new File(dir, name + ".tmp");
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            // getResponseCode sends the request; any status but 200, for example 404 or 206,
            // returns null before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.logDebug("download " + url + " : " + connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            IOUtil.copy(in, out);
            // Closed before the rename so every byte has reached the file; the second close in
            // finally then has no effect.
            out.close();
            File file = new File(dir, name);
            // renameTo reports failure by returning false, not by throwing, so that case gives
            // null and finally still removes the temp file.
            if (temp.renameTo(file)) {
                return file;
            }
            return null;
        } catch (Exception e) {
            Logger.logError("download error", e);
            return null;
        } finally {
            IOUtil.close(in);
            IOUtil.close(out);
            IOUtil.close(connection);
            // After a successful rename the temp name no longer exists and this delete does
            // nothing; otherwise it removes the partial file.
            temp.delete();
        }
    }
}
