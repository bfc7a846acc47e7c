// Stand-in for the Facebook Audience Network SDK: only what the project calls.
// A banner: a load fills unless the placement id is null, empty or contains "nofill";
// performClick() on the view reports a click. Callbacks run on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is rendered and onLoggingImpression is never called, while Audience Network's banner
     * draws the ad and reports the impression.
     */
    public void loadAd() {
        final boolean fill = placementId != null && !placementId.isEmpty() && !placementId.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> {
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

    public void destroy() {
        listener = null;
    }
}
