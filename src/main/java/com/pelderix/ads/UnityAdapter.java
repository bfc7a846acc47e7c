/*
 * Connects one Unity Ads placement to the VideoAdManager rewarded-video flow. load initializes
 * Unity, registers this object as a Unity listener and requests the placement. Unity's callbacks
 * then report ready, no-fill, start, click and finish to the manager, each tagged with the
 * config's id string. The activity field is written by load and show and read by every callback,
 * so callbacks always carry the activity from the latest of those calls. The finish callback and
 * destroy unregister the listener and hide the danmaku overlay when it is enabled.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one Unity Ads placement as a rewarded video unit and reports load, failure, click and
 * finish to the VideoAdManager. Unity calls every listener for every placement, so each callback
 * first checks the placement id.
 */
public class UnityAdapter extends AdProvider2 implements IUnityAdsExtendedListener {
    // Store ids of the campaigns Unity has ready, by Unity placement id; WebViewPackageResolver
    // fills it.
    static final Map<String, String> packageNames = new HashMap<>();
    /**
     * Source of the id string passed with every manager callback and impression report, and of the
     * admuing flag read in the constructor.
     */
    AdConfig config;
    VideoAdManager callback;
    boolean danmakuEnabled;
    private String placementId;
    /**
     * Null until load gets a non-null activity; callbacks that arrive before then pass null to the
     * manager.
     */
    private Activity activity;

    public UnityAdapter(AdConfig adConfig, String placementId, VideoAdManager callback) {
        this.config = adConfig;
        this.placementId = placementId;
        this.callback = callback;
        // No flag is passed in, so the overlay follows the placement's admuing setting.
        this.danmakuEnabled = adConfig.isAdmuing();
    }

    @Override
    public String getName() {
        // The same "3" is passed as the provider argument of Danmaku.show in onUnityAdsStart.
        return "3";
    }

    @Override
    public void load(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        this.activity = activity;
        // Does nothing once Unity is initialized.
        UnityAdsInitializer.initialize(activity, AdConfigHelper.getShellConfig(activity));
        // The listener is registered before the load is requested, so a ready callback for this
        // placement finds this unit already listening.
        UnityAds.addListener(this);
        UnityAds.load(placementId);
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // When not ready, this only logs and no failure callback is sent.
        if (!isReady(config.getIdStr())) {
            Logger.logDebug("Unity show but not ready");
            return;
        }
        // The activity is replaced only after the readiness check passes, so a refused show leaves
        // the load's activity in place.
        this.activity = activity;
        UnityAds.show(activity, placementId);
    }

    @Override
    public void destroy(Context context) {
        UnityAds.removeListener(this);
        if (danmakuEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady(String pid) {
        // pid is not consulted; readiness is Unity's for this unit's placement.
        return UnityAds.isReady(placementId);
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            Logger.logDebug("Unity-Loaded");
            // The unit passes itself so the manager can tell which of its units became ready.
            callback.onUnitLoaded(activity, this, config.getIdStr());
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Only a move to NO_FILL counts as a failure; every other new state is ignored, and "2001"
        // is the code sent.
        if (TextUtils.equals(zoneId, placementId) && newState == UnityAds.PlacementState.NO_FILL) {
            callback.onUnitFail(activity, this, "2001", config.getIdStr());
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            Logger.logDebug("Unity-onOpened");
            // When no store id has been recorded for this placement, the lookup gives null and
            // null is passed to both the report and the overlay.
            String packageName = packageNames.get(placementId);
            // The impression goes out with an empty JSON body and the string "2" beside the
            // config's id string.
            ATReporter.reportAt(activity, new JSONObject(), "/at/impr", packageName, Integer.toString(2), config.getIdStr());
            if (danmakuEnabled) {
                Danmaku.show(activity, config.getIdStr(), "3", packageName);
            }
        }
    }

    @Override
    public void onUnityAdsClick(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            callback.reportClick(activity, this, config.getIdStr());
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        if (TextUtils.equals(zoneId, placementId)) {
            // A shown unit is dropped by the VideoAdManager, so it stops listening here.
            UnityAds.removeListener(this);
            // Only FinishState.COMPLETED counts as a completed view; a SKIPPED or ERROR finish
            // reaches the manager as not completed.
            callback.notifyAdFinish(activity, config.getIdStr(), result == UnityAds.FinishState.COMPLETED);
            // The hide is handed to AdtAds.runOnUiThread rather than called inline, and
            // danmakuEnabled is read when the runnable runs, not when it is posted.
            AdtAds.runOnUiThread(new Runnable() {
                public void run() {
                    if (danmakuEnabled) {
                        Danmaku.hide();
                    }
                }
            });
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The error carries no placement id, so it cannot be matched to this unit; it is only
        // logged, and the manager gets no onUnitFail from this path.
        Logger.logDebug("UnityAds failed message :" + message);
    }
}
