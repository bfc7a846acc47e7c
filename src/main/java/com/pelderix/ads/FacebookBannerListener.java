/*
 * Turns Facebook banner callbacks into calls on the owning BannerAd's listener, checking it for
 * null each time, and adds placement and click reports. Impression callbacks are ignored.
 */
package com.pelderix.ads;

import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {
    final String placementId;
    final ViewGroup container;
    final AdConfig slot;
    final BannerAd bannerAd;

    FacebookBannerListener(BannerAd bannerAd, ViewGroup container, String placementId, AdConfig slot) {
        this.bannerAd = bannerAd;
        this.container = container;
        this.placementId = placementId;
        this.slot = slot;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (this.bannerAd.listener != null) {
            // Any load error maps to one fixed code; the Facebook message only goes to the debug
            // log.
            this.bannerAd.listener.onADFail("2001");
        }
        Logger.logDebug("facebook failed :" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (this.bannerAd.listener != null) {
            this.bannerAd.listener.onADReady();
        }
        if (this.container != null) {
            // Reports the same PlacementInfo that loadAndShow filled, so its slot id and size
            // match the ad just loaded; skipped when no container was given.
            PlacementSelector.requestPlacement(this.container.getContext(), this.bannerAd.request, "0", "4");
            PlacementSelector.requestPlacement(this.container.getContext(), this.bannerAd.request, "2", "2");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (this.bannerAd.listener != null) {
            this.bannerAd.listener.onADClick();
        }
        AdManager.getInstance().handleEvent(this.container.getContext(), "2", this.placementId, ClickHandler.buildClickUrl(this.slot, 2), 0, ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
