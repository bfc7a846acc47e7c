// Stand-in for the Google Mobile Ads (AdMob) SDK: only what the project calls.
// A network native ad has no texts and no icon. A click on a view registered by
// UnifiedNativeAdView calls the AdLoader's onAdOpened() and then onAdLeftApplication().
package com.google.android.gms.ads.formats;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private AdListener listener;

    /**
     * The SDK's UnifiedNativeAd is abstract; this stub is concrete and carries the loader's
     * listener for its clicks.
     */
    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public void destroy() {
        listener = null;
    }

    void click() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }
}
