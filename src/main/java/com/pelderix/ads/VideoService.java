/*
 * Resolves and caches video ad campaigns, downloads their video files, and sends playback reports
 * to the ad server. Both load and preload run the same gate checks (shell config, VPN, network,
 * SDK host) before any request, and each reuses an unexpired cached campaign instead of asking the
 * server. A fresh campaign is fetched by loadCampaign as an encrypted POST, and preload saves the
 * raw response through the inherited cache. Videos are looked up first under their URL and then
 * under the URL plus "preload", which is where preload stores its own downloads.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.common.network.NetworkExecutor;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared single instance: the static initializer builds it eagerly and getInstance always returns
 * that object, so the inherited campaign cache is shared by every caller.
 */
public class VideoService extends CampaignCache {

    private static final VideoService instance;

    static {
        instance = new VideoService();
    }

    public static VideoService getInstance() {
        return instance;
    }

    /**
     * Every early exit reports one reason string to the listener, if there is one, and then
     * returns, so the listener hears exactly one outcome from these checks or later from the
     * started task.
     */
    public void load(Context context, PlacementInfo placementInfo, CacheListener cacheListener) {
        Logger.logDebug(String.format("load placement : %s", placementInfo.toString()));
        ConfigStore shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            if (cacheListener != null) {
                cacheListener.onCacheError("empty init info");
            }
            Logger.logDebug("initinfo is null return");
            return;
        }
        // The VPN check applies only while the shell config is not ready; once it reports ready, a
        // VPN no longer blocks loading.
        if (!shellConfig.getReady()) {
            if (DeviceStatus.isVpnUsed()) {
                if (cacheListener != null) {
                    cacheListener.onCacheError("vpn not allowed");
                }
                return;
            }
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (cacheListener != null) {
                cacheListener.onCacheError("network unavailable");
            }
            return;
        }
        AdInfo2 cachedCampaign = getCachedCampaign(context, placementInfo.getPlacementId());
        // A cached campaign is served only while the current time is strictly before its expiry,
        // e.g. expireAt 1000 and now 999 uses the cache, while now 1000 goes to the network.
        if (cachedCampaign != null && System.currentTimeMillis() < cachedCampaign.getExpireAt()) {
            Logger.logDebug("use cache campaign :" + cachedCampaign.getCampaignId());
            if (cacheListener != null) {
                cacheListener.onCampaignCached(cachedCampaign);
            }
            return;
        }
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            Logger.logDebug("empty host");
            if (cacheListener != null) {
                cacheListener.onCacheError("empty host");
            }
            return;
        }
        try {
            // The request runs off the caller's thread; this service, the context, the host and
            // the listener are handed to VideoAdStarter, so results reach the listener
            // asynchronously from that task.
            LoadExecutor.execute(new VideoAdStarter(this, context, placementInfo, host, cacheListener));
        } catch (Exception e) {
            Logger.logDebug("load execute error " + e.toString());
            if (cacheListener != null) {
                cacheListener.onCacheError("execute error");
            }
        }
    }

    /**
     * Unlike load, nothing is reported to a caller; each skipped step is only logged, and the
     * campaign request and the video download both run on the calling thread.
     */
    public void preload(Context context) throws MalformedURLException {
        Logger.logDebug("VideoService start dopreload-----------");
        ConfigStore shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            Logger.logDebug("initinfo is null return");
            return;
        }
        if (!shellConfig.getReady() && DeviceStatus.isVpnUsed()) {
            Logger.logDebug("dopreload vpn not allowed");
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            Logger.logDebug("dopreload network unavailable");
            return;
        }
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            Logger.logDebug("dopreload empty host");
            return;
        }
        ArrayList<String> placementIds = new ArrayList<>();
        Iterator<AdConfig> it = shellConfig.getPages().values().iterator();
        while (it.hasNext()) {
            AdConfig adConfig = it.next();
            // Only pages whose pop space equals 2 are preloaded; every other page in the shell
            // config is skipped.
            if (adConfig.getPopSpace() == 2) {
                placementIds.add(adConfig.getIdStr());
            }
        }
        Logger.logDebug("preload idList size:" + placementIds.size());
        Iterator<String> idIterator = placementIds.iterator();
        while (idIterator.hasNext()) {
            String placementId = idIterator.next();
            PlacementInfo placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(placementId);
            Logger.logDebug(String.format("preload placement : %s", placementInfo.toString()));
            AdInfo2 cachedCampaign = getCachedCampaign(context, placementId);
            // This treats a campaign as fresh while now is at or before expiry, so at now ==
            // expireAt it is kept here although load would refetch it.
            if (cachedCampaign != null && System.currentTimeMillis() - cachedCampaign.getExpireAt() <= 0L) {
                Logger.logDebug("preload use cache campaign :" + cachedCampaign.getCampaignId());
            } else {
                // A null listener keeps loadCampaign silent; the returned buffer holds the whole
                // raw response, which is saved and then read back, so cachedCampaign reflects what
                // the cache parsed rather than the in-memory response.
                ByteArrayOutputStream campaignStream = loadCampaign(context, placementInfo, host, null);
                if (campaignStream != null) {
                    saveCampaigns(context, placementId, campaignStream);
                    cachedCampaign = getCachedCampaign(context, placementId);
                }
            }
            if (cachedCampaign == null) {
                Logger.logDebug("preload loadCampaign error");
                continue;
            }
            // Image and icon fetches are started even when the video turns out to be cached
            // already.
            cacheCampaignFiles(context, cachedCampaign);
            String videoUrl = cachedCampaign.getVideoUrl();
            String cachePath = FileUtil.getCachePath(context, videoUrl);
            if (!TextUtils.isEmpty(cachePath)) {
                Logger.logDebug("use old Video path :" + cachePath);
                continue;
            }
            // preloaded videos are stored under the video url with a "preload" suffix
            String preloadPath = FileUtil.getCachePath(context, videoUrl + "preload");
            if (!TextUtils.isEmpty(preloadPath)) {
                Logger.logDebug("use old preloadVideo path :" + preloadPath);
                continue;
            }
            // The file name is the hash of the URL plus "preload", so later lookups of that
            // suffixed key in preload and downloadAsync find this file; the result is only logged.
            if (DownloadWorker.getInstance().download(FileUtil.getRootFile(context), HashUtil.hashUtf8(videoUrl + "preload"), videoUrl) != null) {
                Logger.logDebug("download preloadVideo file success");
            } else {
                Logger.logDebug("download preloadVideo file error");
            }
        }
    }

    /**
     * Starts loading of the main image and icon through the shared ResourceLoader, skipping a null
     * campaign and empty URLs; no result is waited for.
     */
    private void cacheCampaignFiles(Context context, AdInfo2 campaignInfo) {
        if (campaignInfo == null) {
            return;
        }
        String mainImgUrl = campaignInfo.getMainImgUrl();
        if (!TextUtils.isEmpty(mainImgUrl)) {
            ResourceLoader.getInstance().load(context, mainImgUrl, null);
        }
        String iconUrl = campaignInfo.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ResourceLoader.getInstance().load(context, iconUrl, null);
        }
    }

    /**
     * Returns the full response body as a buffer on success and null on every failure, after
     * telling the listener, if any, either the first parsed campaign or an error string.
     */
    final ByteArrayOutputStream loadCampaign(Context context, PlacementInfo placementInfo, String host, CacheListener cacheListener) {
        Logger.logDebug(String.format("loadCampaign : %s", placementInfo.toString()));
        String url = host + "/cl?v=6&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        Map<String, String> hashMap = new HashMap<>();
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
            AdConfig page = AdConfigHelper.getPageById(placementId);
            // Campaign ids are added only when the page has a nonzero impression cap; a JSON error
            // here is logged and the request is still sent without them.
            if (page != null && page.getMaxImpr() != 0) {
                requestJson.put("cids", getCampaignCids(context, page));
            }
        } catch (JSONException e) {
            Logger.logDebug("cids error");
        }
        HttpURLConnection httpURLConnection = null;
        try {
            // The JSON body is encrypted before sending; a null result stops the request before
            // any connection is opened.
            byte[] requestData = AesCipher.encryptString(requestJson.toString());
            Logger.logDebug(requestJson.toString());
            if (requestData == null) {
                if (cacheListener != null) {
                    cacheListener.onCacheError("build req data error");
                }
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
            // Connection setup may wait up to 30 seconds and each read up to 60 seconds before a
            // timeout exception, which the Throwable catch below turns into "cl error".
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
                String body = byteArrayOutputStream.toString("UTF-8");
                if (TextUtils.isEmpty(body)) {
                    if (cacheListener != null) {
                        cacheListener.onCacheError("empty body");
                    }
                    Logger.logDebug("empty body");
                    return null;
                }
                CampaignResponse campaignResponse = parseCampaignList(body);
                if (campaignResponse != null && campaignResponse.getCampaigns().size() > 0) {
                    // Only one campaign taken from the parsed list is announced to the listener,
                    // while the returned buffer still contains every campaign in the body.
                    AdInfo2 campaignInfo = campaignResponse.getCampaigns().pop();
                    if (campaignInfo != null) {
                        Logger.logDebug("campaign:" + campaignInfo.toString());
                        if (cacheListener != null) {
                            cacheListener.onCampaignCached(campaignInfo);
                        }
                        return byteArrayOutputStream;
                    }
                }
                if (cacheListener != null) {
                    cacheListener.onCacheError("empty campaign");
                }
                Logger.logDebug("empty campaign");
                return null;
            }
            // Any non-OK status becomes the error text, e.g. a 404 reply gives "404 Not Found".
            String error = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
            Logger.logDebug("cl : " + error);
            if (cacheListener != null) {
                cacheListener.onCacheError(error);
            }
            return null;
        } catch (Throwable th) {
            Logger.logError("cl error:", th);
            if (cacheListener != null) {
                cacheListener.onCacheError("cl error");
            }
            return null;
        } finally {
            // This runs on every path, including after the early returns; on a non-OK response
            // getInputStream can throw an IOException, which is printed and ignored so
            // IOUtil.close still runs.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IOUtil.close(httpURLConnection);
        }
    }

    /**
     * The callback gets the first local path found, checking the normal cache key and then the
     * preload key; only when neither exists is a background download started.
     */
    public void downloadAsync(Context context, String videoUrl, CacheCallback cacheCallback) {
        Logger.logDebug(String.format("check video url : %s", videoUrl));
        try {
            String cachePath = FileUtil.getCachePath(context, videoUrl);
            if (!TextUtils.isEmpty(cachePath)) {
                Logger.logDebug(String.format("use cache video path : %s", cachePath));
                if (cacheCallback != null) {
                    cacheCallback.onCached(cachePath);
                }
                return;
            }
            String preloadPath = FileUtil.getCachePath(context, videoUrl + "preload");
            if (TextUtils.isEmpty(preloadPath)) {
                downloadWithPreload(context, videoUrl, cacheCallback);
                return;
            }
            Logger.logDebug(String.format("use cache preloadvideo path : %s", preloadPath));
            if (cacheCallback != null) {
                cacheCallback.onCached(preloadPath);
            }
        } catch (Throwable th) {
            if (cacheCallback != null) {
                // The reported message is whatever the Throwable carries and may be null.
                cacheCallback.onError(th.getMessage());
            }
            Logger.logError("downloadVideo error", th);
        }
    }

    /**
     * The download task receives this service, the URL and the callback and reports through the
     * callback itself; if the executor rejects the task the failure is only logged.
     */
    private void downloadWithPreload(Context context, String videoUrl, CacheCallback cacheCallback) {
        try {
            LoadExecutor.execute(new VideoDownloadTask(this, context, videoUrl, cacheCallback));
        } catch (Exception e) {
            Logger.logDebug("execute error " + e);
        }
    }

    /**
     * Every failure before sending reports onADFail with the same code "2016", whether an id is
     * empty, the host is missing or building the request throws.
     */
    public void reportFinish(Context context, String placementId, String extId, VideoAdListener videoAdListener, boolean completed) {
        if (TextUtils.isEmpty(placementId)) {
            Logger.logDebug("placementId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        if (TextUtils.isEmpty(extId)) {
            Logger.logDebug("extId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        // The payload carries the current time in milliseconds, the placement id and the extId
        // under the short keys t, p and content.
        hashMap.put("t", Long.toString(System.currentTimeMillis()));
        hashMap.put("p", placementId);
        hashMap.put("content", extId);
        NetworkInfo postInfo;
        try {
            String vpcUrl = buildVpcUrl(context);
            if (TextUtils.isEmpty(vpcUrl)) {
                Logger.logDebug("empty url");
                if (videoAdListener != null) {
                    videoAdListener.onADFail("2016");
                }
                return;
            }
            // Binary headers from DeviceParams are attached to the POST; encryption of the JSON
            // happens inside the same try, so any exception there also ends in onADFail.
            postInfo = NetworkInfo.buildPostInfo(vpcUrl, DeviceParams.getInstance(context).getBinaryHeaders(context), null);
            byte[] reqContent = AesCipher.encryptString(new JSONObject(hashMap).toString());
            // A failed encryption is a failure before sending, like the others above.
            if (reqContent == null) {
                throw new IllegalStateException("encrypt error");
            }
            postInfo.setReqContent(reqContent);
        } catch (Throwable th) {
            Logger.logError("networkInfo build error", th);
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        // completed and placementId are only passed through to VideoAdCallback.
        NetworkExecutor.getInstance().doNetRequest(context, postInfo, new VideoAdCallback(this, videoAdListener, placementId, completed));
    }

    /**
     * Returns an empty string when no SDK host is configured, which reportFinish checks; otherwise
     * the app key from AdtAds is added to the query.
     */
    private String buildVpcUrl(Context context) {
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host + "/vpc?v=4&plat=1&sdkv=4.6.0&k=" + AdtAds.getAppKey(context) + "&mv=127";
    }

    public void reportVideoEvent(Context context, String event, String url) {
        try {
            // Events go to the tracking host, not the SDK host used by the other requests.
            String host = AdConfigHelper.getHost(context, HostType.tk);
            if (TextUtils.isEmpty(host)) {
                return;
            }
            // A URL without a query string is skipped, since there are no parameters to carry
            // over.
            if (TextUtils.isEmpty(url) || !url.contains("?")) {
                return;
            }
            // reuse the query string of the given url for the tracking request
            String eventUrl = host + "/videotr" + url.substring(url.indexOf("?")) + "&event=" + event;
            Logger.logDebug(String.format("video event url %s", eventUrl));
            NetworkInfo info = NetworkInfo.buildGetInfo(eventUrl, null, null);
            // Fire and forget: no callback is passed, and exceptions thrown while building or
            // queueing the request are only logged.
            NetworkExecutor.getInstance().doNetRequest(context, info, null);
        } catch (Exception e) {
            Logger.logError("addVideoEvent error", e);
        }
    }

    /**
     * Receives the outcome of downloadAsync: onCached with a local file path, or onError with a
     * message that may be null.
     */
    public interface CacheCallback {
        void onCached(String path);

        void onError(String message);
    }
}
