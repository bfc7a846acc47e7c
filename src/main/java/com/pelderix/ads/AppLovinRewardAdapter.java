/*
 * Adapts an AppLovin incentivized interstitial to the AdProvider2 interface driven by
 * VideoAdManager. load resolves an SDK instance from the shell config's "7" value, creates the
 * interstitial for the zone and preloads it, reporting success or failure to the callback. isReady
 * then gates show, which attaches playback, display and click listeners: playback start reports an
 * impression and may open the Danmaku overlay, playback end notifies the manager and hides it, and
 * hiding the ad preloads again. The sdk and interstitial fields are shared across these calls, so
 * show does nothing useful before a successful load.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Wraps one AppLovin incentivized interstitial for a single zone and reports load, failure, click
 * and finish to the VideoAdManager. When danmakuEnabled is set, a Danmaku overlay is shown during
 * playback.
 */
public class AppLovinRewardAdapter extends AdProvider2 {
    /**
     * Created in load and replaced on each load call; it stays null until then, which isReady
     * relies on.
     */
    private AppLovinIncentivizedInterstitial interstitial;
    AdConfig config;
    VideoAdManager callback;
    boolean danmakuEnabled;
    private AppLovinSdk sdk;
    private String zoneId;

    /**
     * Only stores the arguments; no SDK work happens until load.
     */
    public AppLovinRewardAdapter(AdConfig adConfig, String zoneId, boolean danmakuEnabled, VideoAdManager callback) {
        this.callback = callback;
        this.danmakuEnabled = danmakuEnabled;
        this.config = adConfig;
        this.zoneId = zoneId;
    }

    @Override
    public String getName() {
        // "7" is also the key used to look up the app key in load, so the two must stay the
        // same.
        return "7";
    }

    @Override
    public boolean isReady(String key) {
        // This stays false until load has created both the SDK and the interstitial.
        return this.sdk != null && interstitial != null && interstitial.isAdReadyToDisplay();
    }

    /**
     * A null activity is only logged, while a missing shell config or SDK is reported to the
     * callback as "2015" when a callback is set.
     */
    @Override
    public void load(final Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
        } else {
            ConfigStore shellConfig = AdConfigHelper.getShellConfig(activity);
            if (shellConfig == null) {
                if (this.callback != null) {
                    this.callback.onUnitFail(activity, this, "2015", this.zoneId);
                }
                Logger.logDebug("empty shellConfig");
            } else {
                // The app key is read under the same "7" key that getName returns.
                this.sdk = AppLovinSdk.getInstance(shellConfig.getValues().get("7"), new AppLovinSdkSettings(), activity);
                if (this.sdk == null) {
                    if (this.callback != null) {
                        this.callback.onUnitFail(activity, this, "2015", this.zoneId);
                    }
                    Logger.logDebug("empty lovin");
                } else {
                    this.interstitial = AppLovinIncentivizedInterstitial.create(this.zoneId, this.sdk);
                    this.interstitial.preload(new AppLovinAdLoadListener() {
                        public void adReceived(AppLovinAd appLovinAd) {
                            Logger.logDebug("AppLovin-Loaded");
                            // Only video ads count as loaded; any other ad is reported to the
                            // manager as failure "2001".
                            if (appLovinAd != null && appLovinAd.isVideoAd()) {
                                Logger.logDebug("AppLovin-Loaded video");
                                if (AppLovinRewardAdapter.this.callback != null) {
                                    AppLovinRewardAdapter.this.callback.onUnitLoaded(activity, AppLovinRewardAdapter.this, appLovinAd.getZoneId());
                                }
                                return;
                            }
                            Logger.logDebug("AppLovin-Loaded is not video");
                            if (AppLovinRewardAdapter.this.callback != null) {
                                AppLovinRewardAdapter.this.callback.onUnitFail(activity, AppLovinRewardAdapter.this, "2001", appLovinAd.getZoneId());
                            }
                        }

                        // errorCode is only logged; the manager receives "2001" with this
                        // adapter's own zoneId, since no ad object exists here.
                        public void failedToReceiveAd(int errorCode) {
                            Logger.logDebug("AppLovin-failed to load with error code " + errorCode);
                            if (AppLovinRewardAdapter.this.callback == null) {
                                return;
                            }
                            AppLovinRewardAdapter.this.callback.onUnitFail(activity, AppLovinRewardAdapter.this, "2001", AppLovinRewardAdapter.this.zoneId);
                        }
                    });
                }
            }
        }
    }

    // Reads the text following "details?id=" from the object's reflected internal properties.
    private static String extractPackageName(Object ad) {
        // Returns "" rather than null on every failure path, so callers can pass the result
        // straight to reporting.
        if (ad == null) {
            return "";
        }
        String packageName = "";
        try {
            // Both reflective steps look up a declared no-argument method named "a" on the runtime
            // class; getDeclaredMethod does not search superclasses, so if the method is absent it
            // throws and lands in the catch.
            Method getAdServiceMethod = ad.getClass().getDeclaredMethod("a");
            getAdServiceMethod.setAccessible(true);
            Object adService = getAdServiceMethod.invoke(ad);
            if (adService != null) {
                Method getCorePropertiesMethod = adService.getClass().getDeclaredMethod("a");
                getCorePropertiesMethod.setAccessible(true);
                final String str = getCorePropertiesMethod.invoke(adService).toString();
                if (str.contains("details?id=")) {
                    int index = str.indexOf("details?id=");
                    if (index != -1) {
                        // 11 is the length of "details?id=", so the substring starts right after
                        // it; for example `x details?id=com.foo.bar" y` gives `com.foo.bar" y`,
                        // which the next line trims at the quote.
                        packageName = str.substring(index + 11, str.length());
                        // Cuts at the first double quote; with no quote indexOf returns -1 and
                        // substring throws, which the catch turns into "".
                        packageName = packageName.substring(0, packageName.indexOf("\""));
                    }
                }
            }
        } catch (Exception ex) {
            // Any reflection or parsing error yields "" instead of escaping into the playback
            // callback.
            ex.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    @Override
    public void show(final Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // isReady ignores its key argument, so readiness depends only on load having succeeded and
        // the ad being displayable.
        if(this.isReady(this.config.getIdStr()) ) {
            interstitial.show(activity, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    Logger.logDebug("AppLovin-onOpened");
                    // The same package name feeds both the impression report and the overlay, and
                    // it may be "".
                    String packageName = extractPackageName(appLovinAd);
                    ATReporter.reportAt(activity, new JSONObject(), "/at/impr", packageName, Integer.toString(6), config.getIdStr());
                    if(danmakuEnabled) {
                        Danmaku.show(activity, config.getIdStr(), "7", packageName);
                    }
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    Logger.logDebug("AppLovin-onClosed");
                    if (callback != null) {
                        // fullyWatched is passed through unchanged, so the manager's finish
                        // handling rests on the SDK's flag; percentViewed is not used.
                        callback.notifyAdFinish(activity, appLovinAd.getZoneId(), fullyWatched);
                    }
                    // Here the hide is posted to the UI thread, while destroy calls it
                    // directly.
                    AdtAds.runOnUiThread(new Runnable() {
                        public void run() {
                            if(danmakuEnabled)
                                Danmaku.hide();
                        }
                    });
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    // do nothing
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    // Preloads the next ad with no listener, so the manager gets no loaded or
                    // failed callback for it, though isReady turns true once it is displayable.
                    interstitial.preload(null);
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    Logger.logDebug("AppLovin-onClicked");
                    if (callback != null) {
                        callback.reportClick(activity, AppLovinRewardAdapter.this, appLovinAd.getZoneId());
                    }
                }
            });
        } else {
            Logger.logDebug("AppLovin show but not ready");
        }
    }

    /**
     * Only hides the overlay; the interstitial and sdk are kept.
     */
    @Override
    public void destroy(Context activity) {
        if(danmakuEnabled) {
            Danmaku.hide();
        }
    }
}
