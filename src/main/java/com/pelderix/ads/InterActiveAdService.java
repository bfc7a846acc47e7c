/*
 * Fetches interactive ad campaigns for a placement from the sdk host and caches them.
 * loadPlacement hands back a cached campaign that has not expired; otherwise it builds a JSON
 * request from the placement size and device fields and hands it to a LoadTask on the shell's
 * executor, which reports back through the CacheListener. preload runs on the calling thread: it
 * picks a page with pop space 3, fetches and saves that page's campaign list when no unexpired
 * campaign is cached, then preloads the first resource of the cached campaign. Both paths first
 * pass checkAvailability.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose cache lookup, saving, parsing and cid helpers (getCachedCampaign, saveCampaigns,
 * parseCampaignList, getCampaignCids) are inherited rather than defined here.
 */
public class InterActiveAdService extends CampaignCache {

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so every
     * caller gets the same instance without explicit locking.
     */
    private static final class InstanceHolder {
        private static final InterActiveAdService ourInstance = new InterActiveAdService();
    }

    private InterActiveAdService() {
    }

    public static InterActiveAdService getInstance() {
        return InstanceHolder.ourInstance;
    }

    /**
     * Returns without waiting: it either notifies the listener (cache hit or a failed availability
     * check) or submits a LoadTask that reports later; with a null listener all outcomes are only
     * logged.
     */
    public void loadPlacement(Context context, PlacementInfo placementInfo, CacheListener cacheListener) {
        Logger.logDebug(String.format("load placement : %s", placementInfo.toString()));
        ConfigStore shellConfig = AdConfigHelper.getShellConfig(context);
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (checkAvailability(context, shellConfig, host, cacheListener)) {
            return;
        }
        // A cached campaign is reused only while now is strictly before its expireAt; with
        // expireAt 1000 and now 1000 this falls through to a network request.
        AdInfo2 cachedCampaign = getCachedCampaign(context, placementInfo.getPlacementId());
        if (cachedCampaign != null) {
            if (System.currentTimeMillis() < cachedCampaign.getExpireAt()) {
                Logger.logDebug("use cache campaign :" + cachedCampaign.getCampaignId());
                if (cacheListener != null) {
                    cacheListener.onCampaignCached(cachedCampaign);
                }
                return;
            }
        }
        // This path sends v=7, and LoadTask gzips and then encrypts the body; requestCampaign
        // sends v=6 and encrypts the JSON string without gzip.
        String url = host + "/cl?v=7&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        // Every value, width and height included, goes into the JSON as a string.
        HashMap hashMap = new HashMap();
        String placementId = placementInfo.getPlacementId();
        hashMap.put("pid", placementId);
        hashMap.put("width", Integer.toString(placementInfo.getWidth()));
        hashMap.put("height", Integer.toString(placementInfo.getHeight()));
        hashMap.put("device_id", deviceParams.getParam("gaid"));
        hashMap.put("con_type", DeviceParams.getConnectionType(context));
        hashMap.put("maker", deviceParams.getParam("device_manufacturer"));
        hashMap.put("model", deviceParams.getParam("model"));
        hashMap.put("brand", deviceParams.getParam("brand"));
        hashMap.put("osv", deviceParams.getParam("os_version"));
        JSONObject requestJson = new JSONObject(hashMap);
        try {
            AdConfig page = shellConfig.findPage(placementId);
            // cids is added only for pages with a nonzero max impression limit; a JSONException
            // just drops the field and the request still goes out.
            if (page.getMaxImpr() != 0) {
                requestJson.put("cids", getCampaignCids(context, page));
            }
        } catch (JSONException e) {
            Logger.logDebug("cids error");
        }
        // The user agent is read here on the caller's thread and passed in, so the task needs no
        // Context.
        LoadTask loadTask = new LoadTask(this, requestJson, cacheListener, url, deviceParams.getParam("ua"));
        // Any Throwable from submission is turned into a listener error instead of propagating to
        // the caller.
        try {
            LoadExecutor.execute(loadTask);
        } catch (Throwable th) {
            Logger.logError("load execute error :", th);
            if (cacheListener != null) {
                cacheListener.onCacheError("load execute error");
            }
        }
    }

    /**
     * Blocking; the network request runs on the calling thread, and exceptions from the resource
     * preload propagate. It returns at once while ResourcePreloader still has pending tasks.
     */
    public void preload(Context context) throws Exception {
        Logger.logDebug("InterActiveAdService start dopreload-----------");
        if (ResourcePreloader.getInstance().hasPendingTasks()) {
            return;
        }
        ConfigStore shellConfig = AdConfigHelper.getShellConfig(context);
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        // With a null listener, a failed check is only logged.
        if (!checkAvailability(context, shellConfig, host, null)) {
            // The last page with pop space 3 is the one to preload.
            AdConfig adConfig = null;
            for (AdConfig page : shellConfig.getPages().values()) {
                if (page.getPopSpace() == 3) {
                    adConfig = page;
                }
            }
            if (adConfig != null) {
                Logger.logDebug("preload appwall" + adConfig.getIdStr());
                String placementId = adConfig.getIdStr();
                PlacementInfo placementInfo = new PlacementInfo();
                placementInfo.setPlacementId(placementId);
                Logger.logDebug(String.format("preload placement : %s", placementInfo.toString()));
                AdInfo2 cachedCampaign = getCachedCampaign(context, placementId);
                // Here a campaign whose expireAt equals now still counts as valid, unlike the
                // strict check in loadPlacement.
                if (cachedCampaign != null && System.currentTimeMillis() - cachedCampaign.getExpireAt() <= 0) {
                    Logger.logDebug("preload use cache campaign :" + cachedCampaign.toString());
                } else {
                    // On success the raw response is saved and then read back through the cache.
                    // If the request fails, an expired campaign found above stays in
                    // cachedCampaign, and its resource is still preloaded below.
                    ByteArrayOutputStream campaignStream = requestCampaign(context, placementInfo, host);
                    if (campaignStream != null) {
                        saveCampaigns(context, placementId, campaignStream);
                        cachedCampaign = getCachedCampaign(context, placementId);
                    }
                }
                if (cachedCampaign != null) {
                    if (cachedCampaign.getResources() == null || cachedCampaign.getResources().isEmpty()) {
                        Logger.logDebug("empty resources stop preload");
                        return;
                    }
                    // Only the first resource is preloaded.
                    downloadResource(context, placementId, cachedCampaign.getResources().get(0));
                } else {
                    Logger.logDebug("preload loadCampaign error");
                }
            }
        }
    }

    private void downloadResource(Context context, String placementId, String resource) throws Exception {
        CssPreloader.preloadResource(context, placementId, resource, null);
    }

    // Returns true when the request must not go ahead; the listener, if any, is told why.
    private boolean checkAvailability(Context context, ConfigStore configStore, String host, CacheListener cacheListener) {
        if (configStore == null) {
            if (cacheListener != null) {
                cacheListener.onCacheError("empty init info");
            }
            Logger.logDebug("initinfo is null return");
            return true;
        }
        // The VPN check applies only while the config is not ready; once getReady() is true, a VPN
        // no longer blocks requests.
        if (!configStore.getReady()) {
            if (DeviceStatus.isVpnUsed()) {
                if (cacheListener != null) {
                    cacheListener.onCacheError("vpn not allowed");
                }
                return true;
            }
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (cacheListener != null) {
                cacheListener.onCacheError("network unavailable");
            }
            return true;
        }
        if (TextUtils.isEmpty(host)) {
            Logger.logDebug("empty host");
            if (cacheListener != null) {
                cacheListener.onCacheError("empty host");
            }
            return true;
        }
        return false;
    }

    /**
     * Blocking counterpart of LoadTask, used by preload. It returns the full response buffer only
     * for HTTP 200 with a non-empty body that parses to at least one non-null campaign; every
     * other outcome, exceptions included, yields null.
     */
    private ByteArrayOutputStream requestCampaign(Context context, PlacementInfo placementInfo, String host) {
        HttpURLConnection httpURLConnection = null;
        Logger.logDebug(String.format("loadCampaign : %s", placementInfo.toString()));
        String url = host + "/cl?v=6&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        HashMap hashMap = new HashMap();
        String placementId = placementInfo.getPlacementId();
        hashMap.put("pid", placementId);
        hashMap.put("width", Integer.toString(placementInfo.getWidth()));
        hashMap.put("height", Integer.toString(placementInfo.getHeight()));
        hashMap.put("device_id", deviceParams.getParam("gaid"));
        hashMap.put("con_type", DeviceParams.getConnectionType(context));
        hashMap.put("maker", deviceParams.getParam("device_manufacturer"));
        hashMap.put("model", deviceParams.getParam("model"));
        hashMap.put("brand", deviceParams.getParam("brand"));
        hashMap.put("osv", deviceParams.getParam("os_version"));
        JSONObject requestJson = new JSONObject(hashMap);
        try {
            // The page is looked up through AdConfigHelper rather than the shell config, and a
            // missing page simply omits cids.
            AdConfig page = AdConfigHelper.getPageById(placementId);
            if (page != null) {
                if (page.getMaxImpr() != 0) {
                    requestJson.put("cids", getCampaignCids(context, page));
                }
            }
        } catch (JSONException e) {
            Logger.logDebug("cids error");
        }
        try {
            // The JSON string is encrypted directly, with no gzip step; null from the cipher ends
            // the request before any connection is opened.
            byte[] requestData = AesCipher.encryptString(requestJson.toString());
            Logger.logDebug(requestJson.toString());
            if (requestData == null) {
                Logger.logDebug("build req data error");
                return null;
            }
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestProperty("User-Agent", DeviceParams.getInstance(context).getParam("ua"));
            // 30 s to connect, 60 s to read the response.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(requestData);
            outputStream.flush();
            outputStream.close();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                IOUtil.copy(inputStream, byteArrayOutputStream);
                inputStream.close();
                httpURLConnection.disconnect();
                // The body is decoded only to check it; the caller receives the raw buffer, which
                // saveCampaigns stores.
                String body = byteArrayOutputStream.toString("UTF-8");
                if (TextUtils.isEmpty(body)) {
                    Logger.logDebug("empty body");
                    return null;
                }
                CampaignResponse campaignResponse = parseCampaignList(body);
                if (campaignResponse != null && campaignResponse.getCampaigns().size() > 0) {
                    // pop only checks the parsed copy; the returned buffer still holds the whole
                    // response.
                    AdInfo2 adInfo2 = campaignResponse.getCampaigns().pop();
                    if (adInfo2 != null) {
                        Logger.logDebug("campaign:" + adInfo2.getCampaignId());
                        return byteArrayOutputStream;
                    }
                }
                Logger.logDebug("empty campaign");
                return null;
            }
            // A non-200 status is logged and falls through to return null.
            String status = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
            Logger.logDebug("cl : " + status);
        } catch (Throwable th) {
            Logger.logError("cl error:", th);
        } finally {
            // This runs on every exit, the early returns included.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.getInputStream().close();
                } catch (IOException e) {
                    Logger.logError(" interactive loadAd: ", e);
                }
            }
            IOUtil.close(httpURLConnection);
        }
        return null;
    }

    /**
     * Compresses in memory; on IOException the error is logged and whatever bytes were written so
     * far are returned, so the result is never null.
     */
    static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
            gZIPOutputStream.close();
        } catch (IOException e) {
            Logger.logError("gzip compress error.", e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
