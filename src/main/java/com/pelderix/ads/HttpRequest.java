/*
 * Sends one HTTP GET or POST with HttpURLConnection and passes the outcome to a Callback as a JSON
 * report. Both methods use 30-second connect and 60-second read timeouts. When an AdData's mid is
 * 2, they also add the Client-SDK header and an optional Authorization header. Each records the
 * request headers before connecting and decodes the reply as UTF-8. A 200 reply goes to onSuccess,
 * and so does a POST reply of 500 from a URL containing "session" when mid is 2; other statuses
 * and thrown errors go to onFailure. IOUtil closes the connection in the finally block.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建请求
 */

class HttpRequest {

    /**
     * The work runs on the calling thread until the reply is read or a timeout fires. If callback
     * is null, the request still runs but its result is dropped.
     */
    static void get(String reqUrl, final Callback callback, AdData data, String authorization) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(reqUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestProperty("Connection", "close");
            connection.setUseCaches(false);

            // Client-SDK is sent only when mid is 2, and Authorization only when its value is also
            // non-empty.
            if (data != null && data.getMid() == 2) {
                connection.setRequestProperty("Client-SDK", data.getClientSdk());
                if (!TextUtils.isEmpty(authorization)) {
                    connection.setRequestProperty("Authorization", authorization);
                }
            }
            // This is read before connect(), because HttpURLConnection throws
            // IllegalStateException for this call once connected; buildReport records the map as
            // the request headers.
            Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            //发起请求
            connection.connect();
            //处理结果
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                IOUtil.copy(inputStream, bos);
                // The body is decoded as UTF-8 whatever charset the response declares.
                String content = bos.toString("UTF-8");
                bos.close();
                inputStream.close();
                if (callback != null) {
                    callback.onSuccess(buildReport(reqUrl, "", connection, requestHeaders, content));
                }
            } else {
                if (callback != null) {
                    // On a non-200 status the report content is the status message, not the
                    // response body.
                    callback.onFailure(buildReport(reqUrl, "", connection, requestHeaders, connection.getResponseMessage()));
                }
            }
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions end up here, such as a
            // malformed URL or a timeout; the report carries at most the message under the key
            // request error.
            t.printStackTrace();
            if (callback != null) {
                try {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("request error", t.getMessage());
                    callback.onFailure(errorJson);
                } catch (JSONException ex) {
                    Logger.logError("json error", ex);
                }
            }
        } finally {
            IOUtil.close(connection);
        }
    }

    /**
     * Maps the media type code to a Content-Type: 0 gives JSON, 1 form-encoded and 2 raw bytes,
     * and any other value, such as 5, falls back to JSON.
     */
    private static String contentType(int type) {
        String ret;
        switch (type) {
            case 0:
                ret = "application/json";
                break;
            case 1:
                ret = "application/x-www-form-urlencoded";
                break;
            case 2:
                ret = "application/octet-stream";
                break;
            default:
                ret = "application/json";
                break;
        }
        return ret;
    }

    /**
     * Unlike get(), this sends content as the body, encoded with Constants.UTF_8; a null content
     * throws inside the try, so the caller gets onFailure.
     */
    static void post(String reqUrl, int mediaType, String content, final Callback callback, AdData data, String authorization) {
        HttpURLConnection connection = null;
        URL url;
        try {
            url = new URL(reqUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type", contentType(mediaType));
            if (data != null && data.getMid() == 2) {
                connection.setRequestProperty("Client-SDK", data.getClientSdk());
                if (!TextUtils.isEmpty(authorization)) {
                    connection.setRequestProperty("Authorization", authorization);
                }
            }
            Map<String, List<String>> requestHeaders;
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Captured before connect() for the same reason as in get().
            requestHeaders = connection.getRequestProperties();
            connection.connect();
            // The body is written and the stream closed before getResponseCode(), which waits for
            // the server's reply.
            OutputStream os = connection.getOutputStream();
            os.write(content.getBytes(Constants.UTF_8));
            os.close();
            int code = connection.getResponseCode();
            Logger.logDebug("code:" + code);
            Logger.logDebug("url:" + url);
            Logger.logDebug("content:" + content);
            if (code == HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    // The stream is read only when a callback exists, so with a null callback a
                    // 200 body is never read.
                    InputStream is = connection.getInputStream();

                    ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
                    IOUtil.copy(is, bs);
                    String json = bs.toString("UTF-8");
                    bs.close();
                    is.close();

                    callback.onSuccess(buildReport(reqUrl, content, connection, requestHeaders, json));
                }
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR && data != null && data.getMid() == 2 && reqUrl.contains("session")) {
                // session requests answered with 500 still report the error body as a result
                if (callback != null) {
                    // A 500 reply keeps its body in the error stream, because getInputStream()
                    // throws for error statuses.
                    InputStream is = connection.getErrorStream();
                    ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
                    IOUtil.copy(is, bs);
                    String json = bs.toString("UTF-8");
                    bs.close();
                    is.close();
                    callback.onSuccess(buildReport(reqUrl, content, connection, requestHeaders, json));
                }
            } else if (callback != null) {
                // Any other status is a failure, reported with its status message as in get().
                callback.onFailure(buildReport(reqUrl, content, connection, requestHeaders, connection.getResponseMessage()));
            }
        } catch (Throwable t) {
            if (callback != null) {
                try {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("request error", t.getMessage());
                    callback.onFailure(errorJson);
                } catch (JSONException ex) {
                    Logger.logError("json error", ex);
                }
            }
        } finally {
            IOUtil.close(connection);
        }
    }

    /**
     * Builds {req: {url, headers, content}, resp: {headers, content}}. Request headers go in as
     * the map object, while response headers are stored as the map's toString() text. For get()
     * the request content is an empty string.
     */
    private static JSONObject buildReport(String url, String content, HttpURLConnection connection, Map<String, List<String>> requestHeaders, String respStr) {
        JSONObject report = new JSONObject();

        JSONObject request = new JSONObject();
        JSONObject response = new JSONObject();

        try {
            request.put("url", url);
            request.put("headers", requestHeaders);
            request.put("content", content);

            response.put("headers", connection.getHeaderFields().toString());
            response.put("content", respStr);

            report.put("req", request);
            report.put("resp", response);

        } catch (JSONException e) {
            // The report is still returned after this, possibly without req or resp, since both
            // are added last.
            Logger.logDebug("report errpr");
        }

        return report;
    }

    /**
     * Methods are invoked on the thread that called get() or post(). An exception thrown from
     * onSuccess is caught by the request's handler, which then calls onFailure as well.
     */
    public interface Callback {
        void onSuccess(JSONObject report);

        void onFailure(JSONObject report);
    }

}
