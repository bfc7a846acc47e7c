package com.pelderix.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener {
    final Context context;
    final String slotId;
    final InterstitialAdLoader loader;
    final AdConfig adconfig;

    FacebookAdListener(InterstitialAdLoader loader, Context context, String placementId, AdConfig adconfig) {
        this.loader = loader;
        this.context = context;
        this.slotId = placementId;
        this.adconfig = adconfig;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.loader.source.tryNext();
    }

    public void onError(Ad ad, AdError adError) {
        Logger.logDebug("Facebook adError:" + adError.getErrorMessage());
        // Every SDK error maps to the single code "2001"; the SDK message only reaches the debug
        // log.
        this.loader.source.onAdFailed(this.loader, "2001");
    }

    public void onAdLoaded(Ad ad) {
        // A loaded ad is forwarded only while the loader's loadCancelled flag is false, which
        // start() clears before each load.
        if (!this.loader.loadCancelled.get()) {
            this.loader.source.onAdLoaded(this.loader);
        }
    }

    public void onAdClicked(Ad ad) {
        // onAdClicked runs on every click, and only interstitial ads also send a type "2" click
        // event with a URL built from the config.
        this.loader.source.onAdClicked(this.loader);
        if (ad instanceof InterstitialAd) {
            AdManager.getInstance().handleEvent(this.context, "2", this.slotId, ClickHandler.buildClickUrl(this.adconfig, 2), 2, ad);
        }
    }

    public void onLoggingImpression(Ad ad) {
    }
}
