/*
 * Runs the /cl campaign request that PlacementLoader.loadPlacement prepares, on a LoadExecutor
 * thread. It compresses and encrypts the JSON payload, posts it, reads the whole reply as UTF-8
 * text and passes it to the loader's parseCampaignList. A campaign popped from the parsed list
 * goes to onCampaignCached, and the failure paths end in onCacheError with a short reason.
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

/**
 * All fields are set once in the constructor; listener may be null and is checked before each
 * callback.
 */
class ReportTask implements Runnable {
    final PlacementLoader loader;
    final String url;
    final JSONObject payload;
    final CampaignCache.CacheListener listener;
    final String userAgent;

    ReportTask(PlacementLoader loader, JSONObject payload, CampaignCache.CacheListener listener, String url, String userAgent) {
        this.loader = loader;
        this.payload = payload;
        this.listener = listener;
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        HttpURLConnection con = null;
        try {
            // Request body is gzip-compressed, then encrypted
            byte[] data = AesCipher.encrypt(PlacementLoader.gzipCompress(payload.toString().getBytes(Constants.UTF_8)));
            Logger.logDebug(payload.toString());
            if (data == null) {
                if (listener != null) {
                    listener.onCacheError("build req data error");
                }
                return;
            }
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.setRequestProperty("User-Agent", userAgent);
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            con.connect();
            OutputStream os = con.getOutputStream();
            os.write(data);
            os.flush();
            os.close();
            // A non-200 status reports "empty campaign", the same text used when parsing finds
            // nothing or an exception is caught, so the listener cannot tell these cases apart.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.logDebug("cl : " + (con.getResponseCode() + " " + con.getResponseMessage()));
                if (listener != null) {
                    listener.onCacheError("empty campaign");
                }
                return;
            }
            InputStream ris = con.getInputStream();
            // The whole body is buffered in memory, starting from 1024 bytes and growing as
            // needed.
            ByteArrayOutputStream ret = new ByteArrayOutputStream(1024);
            IOUtil.copy(ris, ret);
            ris.close();
            // On this path finally still runs afterwards and calls getInputStream on the
            // connection again; an IOException from that is only printed.
            con.disconnect();
            String body = ret.toString("UTF-8");
            if (TextUtils.isEmpty(body)) {
                if (listener != null) {
                    listener.onCacheError("empty body");
                }
                return;
            }
            CampaignResponse campaignResponse = loader.parseCampaignList(body);
            // Only the campaign returned by the first pop is passed on; any other campaigns in the
            // response are not used here.
            if (campaignResponse != null && campaignResponse.getCampaigns().size() > 0) {
                AdInfo2 campaign = campaignResponse.getCampaigns().pop();
                if (campaign != null) {
                    Logger.logDebug("campaign:" + campaign.getCampaignId());
                    if (listener != null) {
                        listener.onCampaignCached(campaign);
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onCacheError("empty campaign");
            }
        } catch (Throwable t) {
            Logger.logError("cl error:", t);
            if (listener != null) {
                listener.onCacheError("empty campaign");
            }
        } finally {
            if (con != null) {
                try {
                    con.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IOUtil.close(con);
        }
    }
}
