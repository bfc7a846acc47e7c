/*
 * A single shared instance whose doNetRequest returns at once and runs the request on
 * LoadExecutor. The status code and message are written back into the NetworkInfo passed in, so
 * callers read results from that object; the response body is never read. The callback runs on the
 * same worker thread after the connection is closed.
 */
package com.aiming.mdt.sdk.common.network;

import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs a NetworkInfo on LoadExecutor and tells the callback, which may be null.
 */
public class NetworkExecutor {
    private static final NetworkExecutor instance = new NetworkExecutor();

    public static NetworkExecutor getInstance() {
        return instance;
    }

    public void doNetRequest(Context context, final NetworkInfo info, final NetCallback callback) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                Exception error = null;
                try {
                    connection = (HttpURLConnection) new URL(info.url).openConnection();
                    connection.setRequestMethod(info.method);
                    // The connect waits up to 30 s and each read up to 60 s before failing into
                    // onFail.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    if (info.headers != null) {
                        for (Map.Entry<String, String> header : info.headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // A body is written only when reqContent is set, even for a GET built with
                    // one.
                    if (info.reqContent != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(info.reqContent);
                        out.close();
                    }
                    // Any HTTP status, 404 or 500 included, lands here and goes to onResp. Only
                    // I/O and setup errors reach onFail.
                    info.responseCode = connection.getResponseCode();
                    info.respMsg = connection.getResponseMessage();
                } catch (Exception e) {
                    error = e;
                    // On failure the message becomes the exception text, and responseCode keeps
                    // its earlier value, which is 0 for a fresh NetworkInfo.
                    info.respMsg = e.toString();
                } finally {
                    IOUtil.close(connection);
                }
                // Called outside the try, so a callback's own exception never turns into onFail.
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onResp(info);
                } else {
                    callback.onFail(info, error);
                }
            }
        });
    }
}
