/*
 * Builds and sends two kinds of compressed, encrypted POST requests to the host that
 * AdConfigHelper returns for HostType.sdk. requestLoad sends a report to the /lr path and only
 * logs the outcome. loadPlacement asks the /cl path for a campaign and gives the network work to a
 * ReportTask, which answers through a CacheListener. Both collect the same placement size and
 * device fields into a string map and run the network step on LoadExecutor instead of the calling
 * thread. Both stop early when the shell config is missing, the network is unavailable or the host
 * is empty. gzipCompress is shared with ReportTask.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementLoader extends CampaignCache {
    /**
     * Created once when the class loads and returned by getInstance; ReportTask keeps this object
     * so it can call parseCampaignList on it.
     */
    private static final PlacementLoader instance = new PlacementLoader();

    public static PlacementLoader getInstance() {
        return instance;
    }

    /**
     * No listener is involved, so every early exit and every failure shows only in the log.
     * placement must be non-null because its toString runs before any check, and mapp is added to
     * the body only when it is non-empty.
     */
    public void requestLoad(final Context context, PlacementInfo placement, final String mapp, final String reportType) {
        Logger.logDebug(String.format("callLR placement : %s", placement.toString()));
        if (AdConfigHelper.getShellConfig(context) == null) {
            Logger.logDebug("initinfo is null return");
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            Logger.logDebug("network unavailable");
            return;
        }
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            Logger.logDebug("empty host");
            return;
        }
        // reportType is appended to the query string as given, without URL encoding.
        final String url = host + "/lr?v=2&plat=1&mv=127&sdkv=4.6.0&t=" + reportType;
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        // The map is final so the anonymous Runnable can read it; it is turned into JSON,
        // compressed and encrypted on the worker thread, not here.
        final Map<String, String> params = new HashMap<>();
        params.put("pid", placement.getPlacementId());
        params.put("width", Integer.toString(placement.getWidth()));
        params.put("height", Integer.toString(placement.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));
        if (!TextUtils.isEmpty(mapp)) {
            params.put("mapp", mapp);
        }
        // Any Throwable inside is caught and logged, so a failed report never reaches the caller;
        // a non-200 reply is only logged and the response body is never read.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Request body is gzip-compressed, then encrypted
                    byte[] data = AesCipher.encrypt(PlacementLoader.gzipCompress(new JSONObject(params).toString().getBytes(Constants.UTF_8)));
                    // When encryption yields null, the method returns before any connection is
                    // opened, so finally sees a null connection and skips the input-stream close.
                    if (data == null) {
                        Logger.logDebug("build req data error");
                        return;
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setRequestProperty("User-Agent", DeviceParams.getInstance(context).getParam("ua"));
                    // Waits up to 30 seconds to connect and up to 60 seconds for each read.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.connect();
                    OutputStream os = connection.getOutputStream();
                    os.write(data);
                    os.flush();
                    os.close();
                    // The second getResponseCode call inside the log message returns the status
                    // HttpURLConnection already cached and does not send the request again.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.logDebug("callLR : " + (connection.getResponseCode() + " " + connection.getResponseMessage()));
                    }
                } catch (Throwable th) {
                    Logger.logError("callLR error :", th);
                } finally {
                    // For an error status getInputStream can throw an IOException; it is printed
                    // and IOUtil.close still runs afterwards.
                    if (connection != null) {
                        try {
                            connection.getInputStream().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    IOUtil.close(connection);
                }
            }
        };
        // Any Throwable from scheduling is logged and swallowed, so requestLoad itself does not
        // throw because of the executor.
        try {
            LoadExecutor.execute(task);
        } catch (Throwable th) {
            Logger.logError("m load execute error :", th);
        }
    }

    /**
     * Unlike requestLoad, each exit before scheduling calls listener.onCacheError with a short
     * reason, and listener may be null.
     */
    public void loadPlacement(Context context, PlacementInfo placement, CampaignCache.CacheListener listener) {
        Logger.logDebug(String.format("load placement : %s", placement.toString()));
        ConfigStore initInfo = AdConfigHelper.getShellConfig(context);
        if (initInfo == null) {
            if (listener != null) {
                listener.onCacheError("empty init info");
            }
            Logger.logDebug("initinfo is null return");
            return;
        }
        // VPN use blocks loading only while initInfo.getReady() is false; once it is true, a VPN
        // no longer stops the request.
        if (!initInfo.getReady() && DeviceStatus.isVpnUsed()) {
            if (listener != null) {
                listener.onCacheError("vpn not allowed");
            }
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (listener != null) {
                listener.onCacheError("network unavailable");
            }
            return;
        }
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            Logger.logDebug("empty host");
            if (listener != null) {
                listener.onCacheError("empty host");
            }
            return;
        }
        String url = host + "/cl?v=7&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        Map<String, String> params = new HashMap<>();
        String placeId = placement.getPlacementId();
        params.put("pid", placeId);
        params.put("width", Integer.toString(placement.getWidth()));
        params.put("height", Integer.toString(placement.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));
        // A JSONObject is built here, not a plain map, so cids can be added on top of the string
        // fields.
        JSONObject requestData = new JSONObject(params);
        try {
            // cids are added only when getMaxImpr() is non-zero; a JSONException while adding them
            // is logged and the request still goes out without cids.
            AdConfig config = initInfo.findPage(placeId);
            if (config.getMaxImpr() != 0) {
                requestData.put("cids", getCampaignCids(context, config));
            }
        } catch (JSONException e) {
            Logger.logDebug("cids error");
        }
        String userAgent = deviceParams.getParam("ua");
        // ReportTask sends this JSON to url off-thread and reports back through listener with
        // either a campaign or an error string.
        ReportTask task = new ReportTask(this, requestData, listener, url, userAgent);
        try {
            LoadExecutor.execute(task);
        } catch (Throwable th) {
            Logger.logError("load execute error :", th);
            if (listener != null) {
                listener.onCacheError("load execute error");
            }
        }
    }

    /**
     * toByteArray is read only after gzip.close has written the gzip trailer, so a normal run
     * returns a complete stream; on an IOException the error is logged and the bytes written so
     * far are returned instead of throwing.
     */
    static byte[] gzipCompress(byte[] content) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(output);
            gzip.write(content);
            gzip.close();
        } catch (IOException e) {
            Logger.logError("gzip compress error.", e);
        }
        return output.toByteArray();
    }
}
