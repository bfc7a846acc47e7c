// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// setNativeAd registers the asset views set before it: performClick() on one reports a click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * Wires clicks only, on the asset views set so far; the real SDK also records impressions
     * through this view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        for (View view : new View[]{headlineView, bodyView, iconView, callToActionView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (nativeAd != null) {
                        nativeAd.click();
                    }
                });
            }
        }
    }

    public void destroy() {
        nativeAd = null;
    }
}
