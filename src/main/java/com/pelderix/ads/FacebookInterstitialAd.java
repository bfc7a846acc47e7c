/*
 * Interstitial item with label "2" for the Facebook audience network. The constructor builds the
 * ad object and attaches a FacebookAdListener; load clears the cancel flag and starts loading on
 * the UI thread; show and isAvailable depend on the ad having loaded; destroy frees the ad object.
 * Failures go to the source loader's onAdFailed as "2005", "2007" or "2014".
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialAd extends AdModule {
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(final Context context, AdConfig adConfig, String placementId, InterstitialAdLoader source) {
        super(source);
        // The application context is passed so the ad object does not keep a reference to the
        // caller's Context.
        this.interstitialAd = new InterstitialAd(context.getApplicationContext(), placementId);
        // The listener gets this item, the caller's context, the placement id and the config.
        this.interstitialAd.setAdListener(new FacebookAdListener(this, context, placementId, adConfig));
    }

    @Override // com.pelderix.ads.AdModule
    public String getName() {
        return "2";
    }

    @Override // com.pelderix.ads.AdModule
    public void show(Context context) {
        // show() is called only when an ad is loaded; otherwise code "2007" is reported instead.
        if (isAvailable()) {
            try {
                this.interstitialAd.show();
            } catch (Throwable e) {
                // Throwable covers errors the library raises while showing; "2005" keeps these
                // apart from the "not loaded" case.
                this.source.onAdFailed(this, "2005");
            }
        } else {
            this.source.onAdFailed(this, "2007");
        }
    }

    @Override // com.pelderix.ads.AdModule
    public boolean isAvailable() {
        return this.interstitialAd != null && this.interstitialAd.isAdLoaded();
    }

    @Override // com.pelderix.ads.AdModule
    public void destroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override // com.pelderix.ads.AdModule
    public void load(final Context context) {
        // The flag is cleared before loading so that the listener's onAdLoaded forwards the result
        // to the source's onAdLoaded.
        this.loadCancelled.set(false);
        AdtAds.runOnUiThread(new Runnable() {

            public void run() {
                if (FacebookInterstitialAd.this.interstitialAd != null) {
                    Logger.logDebug("FacebookInterstitial start load");
                    FacebookInterstitialAd.this.interstitialAd.loadAd();
                    return;
                }
                // With no ad object, the load is reported as code "2014".
                FacebookInterstitialAd.this.source.onAdFailed(FacebookInterstitialAd.this, "2014");
            }
        });
    }
}
