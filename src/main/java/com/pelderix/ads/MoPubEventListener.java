package com.pelderix.ads;

import android.view.View;

import com.mopub.nativeads.NativeAd;

class MoPubEventListener implements NativeAd.MoPubNativeEventListener {
    final MoPubNativeAd ad;


    MoPubEventListener(MoPubNativeAd ad) {
        this.ad = ad;
    }

    public void onImpression(View view) {
    }

    /**
     * A click is reported to the owner as a click; impressions are ignored.
     */
    public void onClick(View view) {
        this.ad.owner.onAdClicked(this.ad);
    }
}
