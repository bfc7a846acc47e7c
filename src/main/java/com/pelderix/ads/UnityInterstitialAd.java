/*
 * Connects one Unity Ads placement to an InterstitialAdLoader. load clears the cancellation flag
 * inherited from AdModule, initializes Unity when given an Activity, registers this listener and
 * requests the placement. Unity's callbacks then report loaded, no-fill, clicked and closed to the
 * source loader. The context field is written only by show, so the start and click callbacks use
 * the context of the last show, and it stays null if no show has happened. The listener is removed
 * only in destroy.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one Unity Ads placement per load() call and shows it from show(). Unity calls every
 * listener for every placement, so each callback first checks the placement id.
 */
public class UnityInterstitialAd extends AdModule implements IUnityAdsExtendedListener {
    // Store ids of the campaigns Unity has ready, by Unity placement id; WebViewPackageResolver
    // fills it.
    static final Map<String, String> packageNames = new HashMap<>();
    private String placementId;
    private boolean danmakuEnabled;
    private Context context;
    /**
     * Supplies the id string for impression reports, the admuing flag and the input to the click
     * URL.
     */
    AdConfig config;

    public UnityInterstitialAd(AdConfig config, String placementId, InterstitialAdLoader source) {
        super(source);
        this.config = config;
        this.placementId = placementId;
        this.danmakuEnabled = config.isAdmuing();
    }

    @Override
    public String getName() {
        return "3";
    }

    @Override
    public void load(Context ctx) {
        // The flag is cleared before anything else, including the null check, so a cancel of an
        // earlier load never hides this load's ready callback.
        loadCancelled.set(false);
        if (ctx == null) {
            // A null context fails at once with "2008", and no listener is registered.
            source.onAdFailed(this, "2008");
            return;
        }
        // Unity initializes with an Activity only, and does nothing once it is initialized.
        if (ctx instanceof Activity) {
            UnityAdsInitializer.initialize((Activity) ctx, AdConfigHelper.getShellConfig(ctx));
        }
        // The listener is added even when ctx is not an Activity and Unity was not initialized by
        // this call.
        UnityAds.addListener(this);
        UnityAds.load(placementId);
    }

    @Override
    public void show(Context ctx) {
        // Not ready ends in failure "2007"; the context is left unchanged.
        if (!isAvailable()) {
            source.onAdFailed(this, "2007");
            return;
        }
        // The context is stored before Unity shows, so onUnityAdsStart and onUnityAdsClick find it
        // set.
        this.context = ctx;
        // Unity shows from an Activity only; any other context ends in failure 2005.
        try {
            UnityAds.show((Activity) ctx, placementId);
        } catch (Throwable e) {
            source.onAdFailed(this, "2005");
        }
    }

    @Override
    public boolean isAvailable() {
        return UnityAds.isReady(placementId);
    }

    @Override
    public void destroy() {
        UnityAds.removeListener(this);
        if (danmakuEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        // Results arriving after the load was cancelled are ignored.
        if (TextUtils.equals(zoneId, placementId) && !loadCancelled.get()) {
            source.onAdLoaded(this);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String zoneId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // loadCancelled is not consulted here, so a no-fill arriving after a cancel still reaches
        // onAdFailed with "2001".
        if (TextUtils.equals(zoneId, placementId) && newState == UnityAds.PlacementState.NO_FILL) {
            source.onAdFailed(this, "2001");
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            Logger.logDebug("Unity-interstitial-onOpened");
            // Gives null when no store id is recorded for this placement, and that null is passed
            // on to the report and the overlay.
            String packageName = packageNames.get(placementId);
            ATReporter.reportAt(context, new JSONObject(), "/at/impr", packageName, Integer.toString(2), config.getIdStr());
            if (danmakuEnabled) {
                Danmaku.show(context, config.getIdStr(), "3", packageName);
            }
        }
    }

    @Override
    public void onUnityAdsClick(String zoneId) {
        if (TextUtils.equals(zoneId, placementId)) {
            source.onAdClicked(this);
            // The click reaches the loader first, then AdManager with this unit's name, the
            // placement id and a click URL built from the config and 3.
            AdManager.getInstance().handleEvent(context, getName(), placementId, ClickHandler.buildClickUrl(config, 3));
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
        if (TextUtils.equals(zoneId, placementId)) {
            // The finish state is not examined: completed, skipped and errored finishes all close
            // the ad the same way.
            source.onAdClosed();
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
        Logger.logDebug("UnityAds failed message :" + message);
    }
}
