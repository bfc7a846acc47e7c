// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// A load fills unless the ad unit id is null, empty or contains "nofill". show() runs
// opened -> left application (id contains "click") -> closed on the main looper; the ad is then used up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException when no ad unit id is set; here a null id only gives no
     * fill (code 3).
     */
    public void loadAd(AdRequest request) {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdOpened();
            if (adUnitId.contains("click")) {
                listener.onAdLeftApplication();
            }
            listener.onAdClosed();
        });
    }
}
