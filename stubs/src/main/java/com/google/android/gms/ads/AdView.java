// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// A banner with no LayoutParams of its own. A load fills unless the ad unit id is null, empty or
// contains "nofill"; performClick() on the view reports a click. Callbacks run on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        }));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws IllegalStateException when the ad size or ad unit id is unset before loading;
     * this stub checks neither.
     */
    public void loadAd(AdRequest request) {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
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

    public void destroy() {
        listener = null;
    }
}
