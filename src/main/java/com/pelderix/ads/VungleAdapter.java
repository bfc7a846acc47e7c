/*
 * Connects Vungle placements to the VideoAdManager rewarded-video flow. VunglePub keeps a single
 * set of event listeners, so the static units map holds the latest adapter for each placement id,
 * and both load and show rebuild the whole set from it. load initializes Vungle when the
 * VungleInitializer flag is unset and requests the ad. An availability update becomes a loaded or
 * failed report, onAdStart sends the impression and shows the overlay, and onAdEnd reports a
 * click, if there was one, then the finish.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps one Vungle placement as a rewarded video unit and reports load, failure, click and finish
 * to the VideoAdManager. Vungle keeps one set of event listeners, so every placement's latest unit
 * is set in it on load and show, and each callback first checks the placement id.
 */
public class VungleAdapter extends AdProvider2 implements VungleAdEventListener {
    // the unit that last loaded or showed each Vungle placement id
    private static final Map<String, VungleAdEventListener> units = new ConcurrentHashMap<>();
    AdConfig config;
    VideoAdManager callback;
    boolean danmakuEnabled;
    private String placementId;
    private Activity activity;

    /**
     * Here the overlay flag is passed in, whereas the Unity adapters read it from the config.
     */
    public VungleAdapter(AdConfig adConfig, String placementId, boolean danmakuEnabled, VideoAdManager callback) {
        this.config = adConfig;
        this.placementId = placementId;
        this.danmakuEnabled = danmakuEnabled;
        this.callback = callback;
    }

    @Override
    public String getName() {
        // The same "4" is passed as the provider argument of Danmaku.show in onAdStart.
        return "4";
    }

    @Override
    public void load(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        this.activity = activity;
        if (!VungleInitializer.initialized) {
            VungleInitializer.initVungle(activity, AdConfigHelper.getShellConfig(activity));
        }
        // put replaces any earlier unit for the same placement, so only the newest unit for a
        // placement gets its callbacks while units for other placements stay registered. For
        // example, if units A for p1 and B for p2 are registered and a new unit C loads p1, the
        // set becomes C and B.
        units.put(placementId, this);
        // The array is taken from the map's values, and ConcurrentHashMap allows that iteration
        // while another thread puts.
        VunglePub.getInstance().clearAndSetEventListeners(units.values().toArray(new VungleAdEventListener[0]));
        VunglePub.getInstance().loadAd(placementId);
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // When not ready, this only logs and no failure callback is sent.
        if (!isReady(config.getIdStr())) {
            Logger.logDebug("Vungle show but not ready");
            return;
        }
        this.activity = activity;
        // This unit is registered again before playing in case another unit for the same placement
        // replaced it after this unit's load.
        units.put(placementId, this);
        VunglePub.getInstance().clearAndSetEventListeners(units.values().toArray(new VungleAdEventListener[0]));
        VunglePub.getInstance().playAd(placementId);
    }

    @Override
    public void destroy(Context context) {
        // Neither the units map nor Vungle's listener set is changed here, so this unit keeps
        // receiving events until another unit for its placement replaces it.
        if (danmakuEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady(String pid) {
        // pid is not consulted; readiness is Vungle's for this unit's placement.
        return VunglePub.getInstance().isAdPlayable(placementId);
    }

    @Override
    public void onAdAvailabilityUpdate(String zoneId, boolean isAdAvailable) {
        if (!TextUtils.equals(zoneId, placementId)) {
            return;
        }
        Logger.logDebug("Vungle-availability " + isAdAvailable);
        // An update that reports no ad is treated as a failure with code "2001", the code the
        // Unity adapters use for no-fill.
        if (isAdAvailable) {
            callback.onUnitLoaded(activity, this, config.getIdStr());
        } else {
            callback.onUnitFail(activity, this, "2001", config.getIdStr());
        }
    }

    @Override
    public void onAdStart(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            Logger.logDebug("Vungle-onOpened");
            // Vungle gives no store id, so the impression goes without one.
            ATReporter.reportAt(activity, new JSONObject(), "/at/impr", "", Integer.toString(3), config.getIdStr());
            if (danmakuEnabled) {
                Danmaku.show(activity, config.getIdStr(), "4", "");
            }
        }
    }

    @Override
    public void onAdEnd(String zoneId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        if (!TextUtils.equals(zoneId, placementId)) {
            return;
        }
        Logger.logDebug("Vungle-onClosed");
        // Vungle reports a click only when the ad ends, so the click comes just before the finish.
        if (wasCallToActionClicked) {
            callback.reportClick(activity, this, config.getIdStr());
        }
        // wasSuccessfulView alone decides whether the manager counts the view as completed.
        callback.notifyAdFinish(activity, config.getIdStr(), wasSuccessfulView);
        AdtAds.runOnUiThread(new Runnable() {
            public void run() {
                if (danmakuEnabled) {
                    Danmaku.hide();
                }
            }
        });
    }

    @Override
    public void onUnableToPlayAd(String zoneId, String reason) {
        // Only logged; the manager gets neither a failure nor a finish from this path.
        Logger.logDebug("Vungle unable to play : " + reason);
    }
}
