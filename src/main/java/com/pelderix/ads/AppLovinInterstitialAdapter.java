/*
 * Wraps the AppLovin SDK as an interstitial AdModule. load() builds the SDK from a key in the
 * shell config, takes a preloaded ad from AppLovinInitializer or requests one for zoneId, and
 * creates the dialog with click and playback listeners. Results arrive in adReceived or
 * failedToReceiveAd, which report to the InterstitialAdLoader listener with string codes. show()
 * renders only when isAvailable sees sdk, ad, dialog and the pending flag all set, then clears the
 * flag so the same ad is not shown twice. Playback start reports an impression and may show the
 * Danmaku overlay, and playback end reports the close and hides it.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.impl.sdk.AppLovinInternalSdkSettings;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Loads one interstitial per load() call and shows it from show(); the type id "7" also
 * keys the SDK key read from the shell config.
 */
public class AppLovinInterstitialAdapter extends AdModule implements AppLovinAdLoadListener {
    /**
     * sdk, interstitial and ad are set again by each successful load(), and isAvailable needs all
     * three to be non-null.
     */
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitial;
    private AppLovinAd ad;
    private boolean danmakuEnabled;
    String zoneId;
    AdConfig config;
    // true while a loaded ad is waiting to be shown
    private boolean adPending = false;
    /**
     * Package-private so AppLovinClickListener can call onAdClicked on it; it may be null, so
     * every use here is guarded.
     */
    InterstitialAdLoader listener;


    /**
     * danmakuEnabled comes from config.isAdmuing() and gates every Danmaku overlay call.
     */
    public AppLovinInterstitialAdapter(AdConfig config, String zoneId, InterstitialAdLoader source) {
        super(source);
        this.listener = source;
        this.config = config;
        this.zoneId = zoneId;
        this.danmakuEnabled = config.isAdmuing();
    }

    @Override
    public String getName() {
        // The same "7" is passed to AdManager.handleEvent and Danmaku.show, and the same literal
        // selects the SDK key in load().
        return "7";
    }

    @Override
    public void load(Context ctx) {
        // State is cleared first, so an ad from an earlier load() can never pass isAvailable
        // after a failed reload.
        adPending = false;
        ad = null;

        // A null context stops load before any SDK work; sdk and interstitial keep values from an
        // earlier load, but isAvailable stays false because ad was just cleared.
        if (null == ctx) {
            if (listener != null) {
                listener.onAdFailed(this, "2008");
            }
            Logger.logDebug("Applovin interstitialAd empty context");
            return;
        }

        ConfigStore configStore = AdConfigHelper.getShellConfig(ctx);
        if (null == configStore) {
            if (listener != null) {
                listener.onAdFailed(this, "2009");
            }

            Logger.logDebug("empty shellConfig");
            return;
        }
        // The SDK key is the shell-config value stored under "7", and the SDK instance is fetched
        // with internal settings built from ctx.
        this.sdk = AppLovinSdk.getInstance(configStore.getValues().get("7"), new AppLovinInternalSdkSettings(ctx), ctx);

        // A missing SDK is reported with the same "2009" as a missing shell config, so the
        // listener cannot tell the two apart.
        if (null == sdk) {
            if (null != listener) {
                listener.onAdFailed(this, "2009");
            }
            Logger.logDebug("empty Applovin interstitialAd");
            return;
        }

        AppLovinAdService adService = sdk.getAdService();
        // A preloaded ad reaches adReceived synchronously, before interstitial is created below,
        // so onAdLoaded can fire while isAvailable still returns false.
        AppLovinAd preloadedAd = AppLovinInitializer.dequeue(zoneId);
        if (preloadedAd != null) {
            Logger.logDebug("has preloaded for applovin :" + zoneId);
            adReceived(preloadedAd);
        } else {
            // Without a preloaded ad the request is asynchronous, and the SDK later calls
            // adReceived or failedToReceiveAd on this adapter.
            adService.loadNextAdForZoneId(zoneId, this);
        }

        // A new dialog is created on each load, and its listeners capture this load's ctx along
        // with this adapter's config.
        interstitial = AppLovinInterstitialAd.create(sdk, ctx);
        interstitial.setAdClickListener(new AppLovinClickListener(this, ctx));
        interstitial.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.logDebug("AppLovin-onOpened");

                final String packageName = extractPackageName(appLovinAd);

                // The impression is reported with the package name parsed from the ad, which is
                // empty when parsing fails, the literal 6 as a string, and the config id.
                ATReporter.reportAt(ctx, new JSONObject(), "/at/impr", packageName, Integer.toString(6), config.getIdStr());

                if (danmakuEnabled) {
                    Danmaku.show(ctx, config.getIdStr(), "7", packageName);
                }

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Logger.logDebug("AppLovin-interstitial-onClosed");
                if (null != listener) {
                    listener.onAdClosed();
                }

                // onAdClosed runs first, and hiding the overlay is posted through
                // AdtAds.runOnUiThread.
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (danmakuEnabled) {
                            Danmaku.hide();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void show(Context ctx) {
        if (null == ctx) {
            Logger.logDebug("Applovin-interstitialAd empty context");
            // A null context returns without notifying the listener, unlike the not-ready case
            // below, which reports "2007".
            return;
        }

        if (!isAvailable()) {
            if (null != listener) {
                listener.onAdFailed(this, "2007");
            }
            Logger.logDebug("AppLovin not ready");
            return;
        }

        // The dialog renders the ad held in the field; clearing adPending afterwards makes
        // isAvailable false until another ad is received.
        interstitial.showAndRender(ad);
        adPending = false;
    }

    @Override
    public boolean isAvailable() {
        // Example: after a preloaded ad passes adReceived, ad and adPending are set, but this
        // stays false until interstitial is assigned later in the same load() call.
        return ((sdk != null && ad != null) && (interstitial != null && adPending));
    }

    @Override
    public void destroy() {
        // Only the overlay is hidden; the sdk, dialog and ad references are left as they are.
        if (danmakuEnabled) {
            Danmaku.hide();
        }
    }

    // Reads the text following "details?id=" up to the next quote from the ad's data, via reflection.
    private static String extractPackageName(Object appLovinAd) {
        // Any missing step or caught exception yields this empty string rather than null, so
        // reportAt and Danmaku.show always receive a string.
        String result = "";
        if (null == appLovinAd) {
            return result;
        }

        try {
            // getDeclaredMethod looks only at the exact runtime class, not its superclasses, so if
            // the method is absent it throws and the catch returns the empty result.
            Method getAdServiceMethod = appLovinAd.getClass().getDeclaredMethod("a");
            getAdServiceMethod.setAccessible(true);
            Object adService = getAdServiceMethod.invoke(appLovinAd);
            if (null == adService) {
                return result;
            }

            Method getCorePropertiesMethod = adService.getClass().getDeclaredMethod("a");
            getCorePropertiesMethod.setAccessible(true);
            String str = getCorePropertiesMethod.invoke(adService).toString();

            if (!str.contains("details?id=")) {
                return result;
            }

            int markPos = str.indexOf("details?id=");
            if (markPos == -1) {
                return result;
            }

            // 11 is the length of "details?id="; for text ending in details?id=com.x.y" the
            // substring starts at 'c', the quote sits at index 7, and the result is com.x.y.
            markPos += 11;
            String resultStr = str.substring(markPos, str.length());
            // With no closing quote quotePos is -1, substring throws, and the catch leaves result
            // empty.
            int quotePos = resultStr.indexOf("\"");
            result = resultStr.substring(0, quotePos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void adReceived(AppLovinAd ad) {
        // adPending is set before the checks below, so a rejected ad leaves it true while ad is
        // not assigned, and isAvailable then fails on the null ad.
        adPending = true;
        Logger.logDebug("AppLovin-interstitialad-Loaded");
        if (ad == null) {
            Logger.logDebug("AppLovin-interstitialad-Loaded is not video");
            if (listener != null) {
                listener.onAdFailed(this, "2001");
            }
            return;
        }
        // An ad whose zone differs from zoneId gets the same "2001" as a null ad; TextUtils.equals
        // counts two nulls as equal.
        if (!TextUtils.equals(zoneId, ad.getZoneId())) {
            Logger.logDebug("AppLovin-interstitialad-Loaded is not video");
            if (listener != null) {
                listener.onAdFailed(this, "2001");
            }
            return;
        }
        Logger.logDebug("AppLovin-interstitialad-Loaded video");
        this.ad = ad;

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * Every load failure maps to "2001"; the SDK code is only logged.
     */
    public void failedToReceiveAd(int errorCode) {
        Logger.logDebug("AppLovin-interstitial-failed to load with error code " + errorCode);
        if (null != listener) {
            listener.onAdFailed(this, "2001");
        }
    }
}
