// Stand-in for the Facebook Audience Network SDK: only what the project calls.
// A load fills unless the placement id is null, empty or contains "nofill". show() runs
// displayed -> clicked (id contains "click") -> dismissed on the main looper; the ad is then used up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = placementId != null && !placementId.isEmpty() && !placementId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No Activity is opened and onLoggingImpression is never called; Audience Network's show()
     * returns a boolean and reports the impression once the ad is on screen.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onInterstitialDisplayed(this);
            if (placementId.contains("click")) {
                listener.onAdClicked(this);
            }
            listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
