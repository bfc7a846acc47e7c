/*
 * Performs one campaign request off the caller's thread for InterActiveAdService.loadPlacement. It
 * gzips and encrypts the prepared JSON, POSTs it to the given URL, and parses the reply through
 * the service. The outcome goes to the listener, if one was given: onCampaignCached with the first
 * campaign, or onCacheError otherwise.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class LoadTask implements Runnable {
    final InterActiveAdService service;
    final JSONObject requestJson;
    /**
     * May be null; every notification below is guarded.
     */
    final CampaignCache.CacheListener listener;
    final String url;
    final String userAgent;

    LoadTask(InterActiveAdService service, JSONObject requestJson, CampaignCache.CacheListener listener, String url, String userAgent) {
        this.service = service;
        this.requestJson = requestJson;
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
    }

    /**
     * The error messages are "build req data error", "empty body", or "empty campaign"; the last
     * covers no campaign, a non-200 status and any thrown Throwable.
     */
    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            // Encryption wraps the compressed bytes, so the receiver must decrypt before
            // decompressing.
            byte[] encrypt = AesCipher.encrypt(InterActiveAdService.gzipCompress(this.requestJson.toString().getBytes(Constants.UTF_8)));
            Logger.logDebug(this.requestJson.toString());
            if (encrypt == null) {
                if (this.listener != null) {
                    this.listener.onCacheError("build req data error");
                }
                return;
            }
            httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestProperty("User-Agent", this.userAgent);
            httpURLConnection.addRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(encrypt);
            outputStream.flush();
            outputStream.close();
            // On 200 the whole body is buffered before it is decoded as UTF-8.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                IOUtil.copy(inputStream, byteArrayOutputStream);
                inputStream.close();
                httpURLConnection.disconnect();
                String body = byteArrayOutputStream.toString("UTF-8");
                if (TextUtils.isEmpty(body)) {
                    if (this.listener != null) {
                        this.listener.onCacheError("empty body");
                    }
                    return;
                }
                // Parsing goes through the service, so this path and requestCampaign read
                // responses with the same parser.
                CampaignResponse response = this.service.parseCampaignList(body);
                if (response != null && response.getCampaigns().size() > 0) {
                    // Only the first popped campaign is delivered; unlike preload, the response is
                    // not saved to the cache here.
                    AdInfo2 campaign = response.getCampaigns().pop();
                    if (campaign != null) {
                        Logger.logDebug("campaign:" + campaign.getCampaignId());
                        if (this.listener != null) {
                            this.listener.onCampaignCached(campaign);
                        }
                        return;
                    }
                }
                if (this.listener != null) {
                    this.listener.onCacheError("empty campaign");
                }
                return;
            }
            // The status appears only in the log; the listener gets the same "empty campaign"
            // message.
            String status = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
            Logger.logDebug("cl : " + status);
            if (this.listener != null) {
                this.listener.onCacheError("empty campaign");
            }
        } catch (Throwable th) {
            Logger.logError("cl error:", th);
            if (this.listener != null) {
                this.listener.onCacheError("empty campaign");
            }
        } finally {
            // This runs after the early returns too, so the connection is closed on every path.
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.getInputStream().close();
                } catch (IOException e) {
                    Logger.logError(" interactive loadAd: ", e);
                }
            }
            IOUtil.close(httpURLConnection);
        }
    }
}
