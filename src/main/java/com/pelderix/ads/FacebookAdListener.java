package com.pelderix.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
    final Context context;
    final String slotId;
    final FacebookInterstitialAd module;
    final AdConfig adconfig;

    FacebookAdListener(FacebookInterstitialAd module, Context context, String placementId, AdConfig adconfig) {
        this.module = module;
        this.context = context;
        this.slotId = placementId;
        this.adconfig = adconfig;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.module.source.onAdClosed();
    }

    public void onError(Ad ad, AdError adError) {
        Logger.logDebug("Facebook adError:" + adError.getErrorMessage());
        // Every SDK error maps to the single code "2001"; the SDK message only reaches the debug
        // log.
        this.module.source.onAdFailed(this.module, "2001");
    }

    public void onAdLoaded(Ad ad) {
        // A loaded ad is forwarded only while the module's loadCancelled flag is false, which
        // load() clears before each load.
        if (!this.module.loadCancelled.get()) {
            this.module.source.onAdLoaded(this.module);
        }
    }

    public void onAdClicked(Ad ad) {
        // onAdClicked runs on every click, and only interstitial ads also send a type "2" click
        // event with a URL built from the config.
        this.module.source.onAdClicked(this.module);
        if (ad instanceof InterstitialAd) {
            AdManager.getInstance().handleEvent(this.context, "2", this.slotId, ClickHandler.buildClickUrl(this.adconfig, 2), 2, ad);
        }
    }

    public void onLoggingImpression(Ad ad) {
    }
}
