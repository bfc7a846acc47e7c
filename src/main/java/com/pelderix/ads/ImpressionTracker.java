/*
 * Counts and reports ad impressions, at most once per campaign for the life of the single shared
 * instance. Calling display first writes a daily per-placement counter to shared preferences. It
 * then queues one background HTTP request for each impression tracker URL. Only after every URL is
 * queued does it remember the campaign, so later calls with the same campaign return early.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class ImpressionTracker {

    /**
     * Campaigns already reported, matched through AdInfo2's equals and hashCode. Nothing removes
     * entries, so a reported campaign stays skipped until the process ends.
     */
    private final Set<AdInfo2> shownCampaigns = new HashSet<>();

    private ImpressionTracker() {
    }

    public static ImpressionTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void display(Context context, final AdInfo2 adInfo, String placement) {
        Logger.logDebug(String.format("disp placement : %s", placement));
        if (adInfo == null) {
            Logger.logDebug("campaign not exist in click param");
            return;
        }
        // This check runs before the record is saved, so a repeated display does not raise the
        // stored count.
        if (shownCampaigns.contains(adInfo)) {
            Logger.logDebug("campaign has show");
            return;
        }
        // The count is saved before any URL is queued, so it rises even if queuing later fails.
        saveImpressionRecord(context, adInfo, placement);
        Iterator<String> iterator = adInfo.getImpTrackers().iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();

            try {
                requestImpressionUrl(url);
            } catch (Exception e) {
                Logger.logError("dispUrls error", e);
                // Returning here leaves the campaign out of the set, so a later call saves another
                // record and queues every URL again. The HTTP requests themselves run on the
                // executor, so their errors never reach this catch.
                return;
            }
        }
        shownCampaigns.add(adInfo);
    }

    private void requestImpressionUrl(String url) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;

                try {
                    // Any failure while opening or connecting is logged in the catch below and
                    // never reaches display.
                    conn = (HttpURLConnection) new URL(url.trim()).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();
                    Logger.logDebug("impr success :" + conn.getResponseCode() + " " + conn.getResponseMessage());
                } catch (Throwable e) {
                    Logger.logError("impr error :", e);
                } finally {
                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                        } catch (IOException e) {
                            Logger.logError("imprRequest error", e);
                        }
                    }
                    IOUtil.close(conn);
                }
            }
        });
    }

    // Stores a per-day, per-placement impression record for the campaign.
    private void saveImpressionRecord(Context context, AdInfo2 adInfo, String placement) {
        try {
            SharedPreferences prfs = context.getSharedPreferences("c_cache", 0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // The key joins today's yyyyMMdd date, the placement and the campaign id, for example
            // a key ending in _home_42. Counts therefore start over each day and are kept apart
            // per placement.
            String key = sdf.format(new Date()) + "_" + placement + "_" + adInfo.getCampaignId();
            String str = prfs.getString(key, "");
            JSONObject obj;
            if (TextUtils.isEmpty(str)) {
                obj = new JSONObject();
            } else {
                obj = new JSONObject(str);
            }

            obj.put("cid", adInfo.getCampaignId());
            // optInt yields 0 when the field is absent, so the first impression stores 1, the next
            // 2.
            int count = obj.optInt("impr_count");
            obj.put("impr_count", ++count);
            obj.put("last_impr", System.currentTimeMillis());
            SharedPreferences.Editor editor = prfs.edit();
            editor.putString(key, obj.toString());
            editor.apply();
        } catch (Throwable e) {
            Logger.logError("saveClInfo error :", e);
        }
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, which creates
     * exactly one instance.
     */
    private static final class InstanceHolder {
        private static final ImpressionTracker instance = new ImpressionTracker();
    }
}
